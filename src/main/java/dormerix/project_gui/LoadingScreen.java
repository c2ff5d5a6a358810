/*
 * Loads the game map in stages spread across update calls while a black loading screen is shown.
 * It calls startLoading on the second update, makes four stepLoading calls on the fourth and calls
 * endLoading on the sixth, after which it closes. It sets no next screen itself and detaches from
 * its parent when done. Back and touches are ignored.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.Options;

public class LoadingScreen extends UIScreen
{
    protected static final int ID_STATIC_TEXT           = 32;
        
    public LoadingScreen()
    {
		loadFromFile( "/loadinglevel_view.lrs" );
		
		ApplicationData.setMainMenuMode(); //ladujemy zasoby menu		
                
        UIStaticText staticText = (UIStaticText)this.findByID( ID_STATIC_TEXT );
        if(staticText != null)
        {
            staticText.setFontSize(40);
            staticText.setAlignment(3);
            staticText.setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LOADING") );
        }
        
	    m_nModalScreen = 2;
    }

	int nTicker = 0;
    
	public void drawBackground()
	{		
        //czyszczenie ekranu             
        Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0.0f,0.0f,0.0f,1.0f);
        
        ApplicationData.getFontByID(0).SetSize(40);
        
        String data = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LOADING");
        // Font 0 is sized, but the vertical offset uses defaultFont's height: two heights above y
        // 480.
        ApplicationData.getFontByID(0).RenderString(data, 400, 480 - ApplicationData.defaultFont.GetHeight() * 2, 3);	
	}	    

	public void onUpdate(int timeElapsed)
	{        
		lifeTime += timeElapsed;

		// Counts update calls, not time, so how fast the stages run depends on the frame rate.
		nTicker++;
				
        if(!readyForClose)
        {        
            switch(nTicker)
            {
                // Updates 1, 3 and 5 do nothing, so each loading stage falls on its own update,
                // and start, steps and end run in that order.
                case 2:
                    ApplicationData.getGame().startLoading("/map1.lrs");
                    break;
                case 4:
                    ApplicationData.getGame().stepLoading("/map1.lrs");
                    ApplicationData.getGame().stepLoading("/map1.lrs");
                    ApplicationData.getGame().stepLoading("/map1.lrs");
                    ApplicationData.getGame().stepLoading("/map1.lrs");
                    break;
                case 6:
                    ApplicationData.getGame().endLoading("/map1.lrs");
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
