/*
 * Shows a loading text, starts the game a few frames in, then moves to MainMenuScreen. nTicker
 * counts onUpdate calls. At exactly 20 it initialises the game and sets main menu mode. From 25
 * on, it waits for lifeTime to reach 4000, starts the menu music if none is playing and opens the
 * menu.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class SplashScreen extends UIScreen
{
    protected static final int ID_STATIC_TEXT = 200;
    int nTicker = 0;
    UIStaticText st = null;
	public SplashScreen()
	{
    	// Fonts and languages load before the layout so the translated loading text below can be
    	// set.
    	ApplicationData.loadFonts();
        
        // Languages
        ApplicationData.loadLanguages();

		loadFromFile("/splash_view.lrs");
		
		st = (UIStaticText) findByID(ID_STATIC_TEXT);
		if(st != null)
		{
			st.setFontSize(40);
			st.setAlignment(3);
		    st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LOADING"));
		}
		
		m_nModalScreen = 2;
		SetTransition(eTransitionType_Black, eTransitionType_Black, 200);		
	}
	
	public void onBack()
	{
		ApplicationData.quitApp();
	}

	public void onUpdate(int time)
	{	
		super.onUpdate(time);
		++nTicker;

		if (readyForClose)
		{
			return;
		}

		// Initialise the game a few frames after the splash is shown.
		if(nTicker == 20)
		{
			ApplicationData.initGame();
			
			CGEngine.m_bGameActive = false;
		
			ApplicationData.setMainMenuMode();
		}
		
		// The tick-25 gate keeps the switch behind the one-time initialisation at tick 20, even
		// when a touch has already pushed lifeTime past 4000.
		if(nTicker >= 25)
		{
			if(lifeTime >= 4000)
			{
		        if(!CGSoundSystem.IsMusicPlayed())
		        {
					ApplicationData.PlayMusicMenu();
		        }

				UIScreen.SetNextScreen(new MainMenuScreen());
			    readyForClose = true;
			    StartTransitionOut();
			    StartAnimationOut();
			}
		}
	}
	
	public boolean onTouchUpAction(int id)
	{
	    return false;
	}

	// A touch skips the remaining splash time.
	public boolean keyTouchEvent(TouchCommand e)
	{
		// Adding 5000 lifts any non-negative lifeTime past the 4000 threshold in one touch.
		lifeTime += 5000;
		return true;
	}
		
	public void paint()
	{
	    Graphic2D.SetColor(0);
	    Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
	
	    drawControlls();
	    drawTransition();
	}
}
