/*
 * Yes/no dialog drawn over the running level that asks whether to quit. Yes returns to the main
 * menu through LoadingMenuScreen and clears the engine's active and pause flags. No and back call
 * the parent's afterPause and close with no next screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class QuitLevelScreen extends UIScreen
{
    protected static final int ID_BUTTON_YES            = 61;
    protected static final int ID_BUTTON_NO             = 63;
    
    protected static final int ID_STATIC_TEXT           = 60;

    public QuitLevelScreen()
    {
        loadFromFile("/yesno_view.lrs");
        bDrawParent = true;
        m_nModalScreen = 1;        
        
        UIStaticText text = (UIStaticText)findByID(ID_STATIC_TEXT);
        text.setFontSize(35.0f);
        text.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURE_QUIT_ANDROID"));
        text.setAlignment(3);


        // zmiana transitiona czyszczacego w tle
        SetTransition(eTransitionType_None, eTransitionType_Black, 300);				
    }

    /**
     * The parent must be set, since afterPause is called on it before the dialog closes with no
     * next screen.
     */
    public void onBack()
    {
        // wylacznik pause
        getParent().afterPause();

        SetNextScreen(null);
        readyForClose = true;
        StartAnimationOut();		
    }

    public boolean onTouchUpAction(int ID_Sender)
    {
        if(ID_Sender == ID_BUTTON_YES)
        {
            CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);

            ApplicationData.setMainMenuMode();							
            ApplicationData.PlayMusicMenu();

            SetNextScreen(new LoadingMenuScreen(true));
            readyForClose = true;
            StartAnimationOut();     
            StartTransitionOut();

            // Both flags are cleared so the engine is left neither active nor paused.
            CGEngine.m_bGameActive = false;	
            CGEngine.m_bPause = false;

            return true;
        }
        else
        if(ID_Sender == ID_BUTTON_NO)
        {
            CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
            onBack();
            return true;
        }
        else
            return false;
    }
}
