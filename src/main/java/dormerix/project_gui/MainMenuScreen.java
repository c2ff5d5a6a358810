/*
 * Main menu with four buttons, each of which plays the click sound and leaves the menu. Play opens
 * SelectModeScreen and Settings opens SettingsScreen, both dropping this screen's parent; Help
 * opens HelpScreen with this menu as its parent; Exit asks for confirmation through
 * AbortAppScreen. Back minimizes the app rather than quitting.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;

public class MainMenuScreen extends UIScreen
{
    protected static final int ID_BUTTON_PLAY            = 60;
    protected static final int ID_BUTTON_SETTINGS        = 20;
    protected static final int ID_BUTTON_HELP            = 500;
    protected static final int ID_BUTTON_EXIT            = 64;

    public MainMenuScreen()
    {
        loadFromFile("/main_menu_view.lrs");
        
        // Each button grows to 1.2 times its size while selected.
        findByID(ID_BUTTON_PLAY).SetChangeSizeOnSelect(1.2f);
        findByID(ID_BUTTON_EXIT).SetChangeSizeOnSelect(1.2f);    
        findByID(ID_BUTTON_SETTINGS).SetChangeSizeOnSelect(1.2f);
        findByID(ID_BUTTON_HELP).SetChangeSizeOnSelect(1.2f);
        
        m_nModalScreen = 1;

        // Fades in from black and leaves with no transition, over 200 ms.
        SetTransition(eTransitionType_Black, eTransitionType_None, 200);  
    }

    public void drawBackground()
	{
        Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}

    public void onBack()
    {
        ApplicationData.MinimizeApp();
    }

    /**
     * The confirmation screen is given this menu as parent, and only the animation out is started,
     * with no transition, unlike the other exits.
     */
    void ConfirmExit()
    {
        SetNextScreen(new AbortAppScreen());   
        GetNextScreen().setParent(this);                
        readyForClose = true;
        StartAnimationOut();
    }

    public boolean onTouchUpAction(int ID_Sender)
    {
        if(ID_Sender == ID_BUTTON_PLAY)
        {
            CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
            setParent(null);
            SetNextScreen(new SelectModeScreen());        
            readyForClose = true;
            StartTransitionOut();
            StartAnimationOut();     
            return true;
        }
        else
        if (ID_Sender == ID_BUTTON_SETTINGS)
        {
            CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
            setParent(null);
            SetNextScreen(new SettingsScreen());
            readyForClose = true;
            StartTransitionOut();
            StartAnimationOut();
            return true;
        }
        else if (ID_Sender == ID_BUTTON_HELP)
        {
            // Help keeps this menu as the new screen's parent, unlike Play and Settings, which
            // clear it.
            CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
            SetNextScreen(new HelpScreen());
            GetNextScreen().setParent(this);
            readyForClose = true;
            StartTransitionOut();
            StartAnimationOut();
            return true;
        }
        else if(ID_Sender == ID_BUTTON_EXIT)
        {
            CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
            ConfirmExit();
            return true;
        }
        else return false;

        
    }

    /**
     * No external methods are handled here.
     */
    public void onExternalMethod(int methodID)
    {
    }
}
