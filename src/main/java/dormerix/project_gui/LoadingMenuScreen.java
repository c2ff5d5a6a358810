/*
 * Shows a black screen with a translated loading caption, counts update calls, and on the sixth
 * one opens MainMenuScreen and closes itself. Back and touches are ignored while it runs, and the
 * ticker counts frames, not milliseconds.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.Options;

public class LoadingMenuScreen extends UIScreen
{
    protected static final int ID_STATIC_TEXT           = 32;
        
    public LoadingMenuScreen(boolean bToMainMenu)
    {
		loadFromFile( "/loadinglevel_view.lrs" );
		
		ApplicationData.setMainMenuMode(); //ladujemy zasoby menu		
                
        UIStaticText staticText = (UIStaticText)this.findByID( ID_STATIC_TEXT );
        if(staticText != null)
        {
            staticText.setFontSize(46);
            staticText.setAlignment(3);
            staticText.setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LOADING") );
        }
        
        m_bToMainMenu = bToMainMenu;
                
	    m_nModalScreen = 2;
    }

	int nTicker = 0;
    boolean m_bToMainMenu = true;    
    
	public void drawBackground()
	{		
        //czyszczenie ekranu             
        Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0.0f,0.0f,0.0f,1.0f);
        
        ApplicationData.getFontByID(0).SetSize(40);
        
        String data = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LOADING");
        // The caption sits two default-font heights above y 480; with a height of 40 that is y
        // 400.
        ApplicationData.getFontByID(0).RenderString(data, 400, 480 - ApplicationData.defaultFont.GetHeight() * 2, 3);	
	}	    

	public void onUpdate(int timeElapsed)
	{        
		// This override skips super.onUpdate and advances lifeTime itself.
		lifeTime += timeElapsed;

		nTicker++;
				
        if(!readyForClose)
        {        
            switch(nTicker)
            {
                // The switch happens on the sixth update however long those updates took;
                // readyForClose stops it from being repeated.
                case 6:
                    ApplicationData.setMainMenuMode();
                    SetNextScreen(new MainMenuScreen());
                    readyForClose = true;
                    StartTransitionOut();
                    StartAnimationOut();     
                    setParent(null);                 
                    break;
            }              
        }
	}

    public void onBack()
    {
	}

    public boolean onTouchUpAction(int ID_Sender)
    {
        return false;
    }    
}
