/*
 * Shows one achievement name at a time in a banner and queues any that arrive while a banner is on
 * screen. NewAchievement either starts a banner at once or adds the id to the queue. Step, called
 * each frame, draws the current banner and, once it is older than 2000 ms, starts the next queued
 * id or goes idle. Init must run first, because every later call uses the header text field it
 * creates.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIStaticTextField;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.Options;

import java.util.Vector;

public class AchievementPopup {
    
    /**
     * Pending achievement ids, always taken from index 0, so they play in arrival order.
     */
    private static Vector<ListInt> infoList = new Vector<ListInt>();
    /**
     * App time at which the current banner started; 0 means no banner, which IsEnabled, Step and
     * NewAchievement all test.
     */
    private static long startTime = 0;
    
    private static CGTexture backTexture = null;
    
    private static float m_width;
    private static float m_height;
    private static float m_xpos;
    private static float m_ypos;
    
    private static String text = "";
    private static UIStaticTextField textField;
    private static UIStaticTextField textFieldHeader;
    
    
    static public void Init() {
        startTime = 0;
        backTexture = TextureManager.CreateFilteredTexture("/menu/achievement_popup.png");
        
        m_width = 512;
        m_height = 64;
        m_xpos = 144;
        m_ypos = 480 - 64;
        
        textFieldHeader = new UIStaticTextField(m_xpos, m_ypos, m_width, m_height);
        textFieldHeader.SetTextAlignment(3);
    }
    
    public static boolean IsEnabled() {
        return (startTime > 0);
    }
    
    public static void Step() {
        if (startTime > 0) {
            long deltaTime = ApplicationData.getAppTime() - startTime;
            // After 2000 ms the banner is replaced or hidden, so Render only ever sees deltaTime
            // from 0 to 2000.
            if (deltaTime > 2000) {
                if (infoList.size() > 0) {
                    int id = infoList.elementAt(0).nValue;
                    infoList.removeElementAt(0);
                    // Restarts the timer, so each queued id gets its own full 2000 ms.
                    NewAchievementInfoInternal(id);
                } else {
                    startTime = 0;
                }
            } else {
                Render(deltaTime);    
            }
        }
    }
    
    public static void NewAchievement(int id) {
        if (startTime > 0) {
            ListInt info = new ListInt();
            info.nValue = id;
            infoList.addElement(info);
        } else {
            NewAchievementInfoInternal(id);
        }
    }
    
    private static void NewAchievementInfoInternal(int id) {
        startTime = ApplicationData.getAppTime();

        // Ids of 100 or more still restart the timer but keep the previous text.
        if (id < 100) {
            text = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ACHI_NAME_" + id);
            textFieldHeader.setFontSize(36.f);
            textFieldHeader.setText(text);
        }
    }
    
    private static void Render(long deltaTime) {
        float alpha = 1.0f;
        
        // fade in, then fade out after 2500 ms
        if (deltaTime <= 300) {
            alpha = deltaTime/300.0f;
        } else {
            if (deltaTime > 2500) {
                if (deltaTime <= 2500+300) {
                    alpha = 1.0f - (deltaTime-2500)/300.0f;
                } else {
                    alpha = 0.0f;
                }
            }
        }
        
        // Nothing is drawn below half opacity, so the banner appears about 150 ms into the 300 ms
        // fade-in.
        if (alpha >=  0.5f) {
            Graphic2D.DrawRegion(backTexture, CGEngine.m_fScreenOffsetX+(m_xpos)*CGEngine.m_fEngineScale, CGEngine.m_fScreenOffsetY+(m_ypos)*CGEngine.m_fEngineScale, 0,0,  CGEngine.m_fScreenOffsetX+(m_xpos+m_width)*CGEngine.m_fEngineScale,CGEngine.m_fScreenOffsetY+(m_ypos+m_height)*CGEngine.m_fEngineScale, 1,1);
            
            // Text alpha peaks at 0.75 of 255, which is 191.
            textFieldHeader.draw(255, 255, 255, (int)(alpha * 0.75f * 255));
        }
    }
    
}
