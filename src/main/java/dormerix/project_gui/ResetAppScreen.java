/*
 * Yes/no dialog over its parent asking whether to reset the game. Yes wipes the user career and
 * achievements and then closes exactly as No does. No and back call the parent's afterPause and
 * close with no next screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class ResetAppScreen extends UIScreen
{
    protected static final int ID_BUTTON_YES            = 61;
    protected static final int ID_BUTTON_NO             = 63;
    
    protected static final int ID_STATIC_TEXT           = 60;

    public ResetAppScreen()
    {
        loadFromFile("/yesno_view.lrs");

        // Both buttons grow to 1.2 times their size while selected.
        findByID(ID_BUTTON_YES).SetChangeSizeOnSelect(1.2f);
        findByID(ID_BUTTON_NO).SetChangeSizeOnSelect(1.2f);    

        m_nModalScreen = 1;        
        bDrawParent = true;

        UIStaticText text = (UIStaticText)findByID(ID_STATIC_TEXT);
        text.setFontSize(35.0f);
        text.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURE_RESETGAME"));
        text.setAlignment(3);
    }

    public void drawBackground()
    {		
        //czyszczenie ekranu 
        Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
    }

    /**
     * Needs a parent, since afterPause is called on it; this is also the shared close path for
     * both buttons.
     */
    public void onBack()
    {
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
            // Both resets finish before onBack, so progress is already empty when afterPause runs
            // on the parent.
            CGUserCareer.Reset();
            CGAchievements.Reset();
            onBack();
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
