/*
 * Yes/no dialog over the running level asking whether to retry it. Yes clears the engine's active
 * and pause flags, detaches from the parent and opens LoadingScreen, which loads the map again. No
 * and back call the parent's afterPause and close with no next screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class RestartLevelScreen extends UIScreen
{
    protected static final int ID_BUTTON_YES            = 61;
    protected static final int ID_BUTTON_NO             = 63;
    
    protected static final int ID_STATIC_TEXT           = 60;

    public RestartLevelScreen()
    {
        loadFromFile("/yesno_view.lrs");

        m_nModalScreen = 1;  
        bDrawParent = true;

        UIStaticText text = (UIStaticText)findByID(ID_STATIC_TEXT);
        text.setFontSize(35.0f);
        text.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURE_RETRY"));
        text.setAlignment(3);


        // zmiana transitiona czyszczacego w tle
        SetTransition(eTransitionType_None, eTransitionType_Black, 300);
    }   

    public void drawBackground()
	{
        //czyszczenie ekranu 
        Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}

    /**
     * The parent must be set, as afterPause is called on it before closing.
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
            // LoadingScreen sets menu mode again in its own constructor.
            ApplicationData.setMainMenuMode();							

            CGEngine.m_bGameActive = false;	
            CGEngine.m_bPause = false;

            // Unlike No, Yes drops the parent instead of calling afterPause on it.
            setParent(null);
            

            SetNextScreen(new LoadingScreen());

            readyForClose = true;
            StartTransitionOut();
            StartAnimationOut();

            return true;
        }
        else
        if (ID_Sender == ID_BUTTON_NO)
        {
            CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
            onBack();
            return true;
        }
        else
            return false;
    }
}
