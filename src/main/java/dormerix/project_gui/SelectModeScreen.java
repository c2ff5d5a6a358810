/*
 * Shows the two play-mode buttons with translated captions and routes touches from them. The
 * arcade button records arcade mode in CGEngine and opens SelectGalaxyScreen. The survival button
 * records survival mode and opens SelectSurvivalScreen. Each new screen gets this one as its
 * parent, so its back action returns here. Back from this screen returns to the parent, or to a
 * new MainMenuScreen if none was set.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class SelectModeScreen extends UIScreen
{
	protected static final int ID_BUTTON_BACK = 15;

	protected static final int ID_BUTTON_MODE1 = 30;
	
	protected static final int ID_BUTTON_MODE2 = 31;
	
	protected static final int ID_TEXT_MODE1 = 60;
	
	protected static final int ID_TEXT_MODE2 = 61;

	public SelectModeScreen()
	{
		loadFromFile("/mode_select_view.lrs");
		
		findByID(ID_BUTTON_MODE1).SetChangeSizeOnSelect(1.1f);
		findByID(ID_BUTTON_MODE2).SetChangeSizeOnSelect(1.1f);
		
		UIStaticText text1 = (UIStaticText)findByID(ID_TEXT_MODE1);
		text1.setAlignment(3);
		text1.setFontSize(30);
		text1.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ARCADE"));
		
		UIStaticText text2 = (UIStaticText)findByID(ID_TEXT_MODE2);
		text2.setAlignment(3);
		text2.setFontSize(30);
		text2.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURVIVAL"));
	}
	
	public void onBack()
	{
		// Falls back to a new MainMenuScreen so there is always a parent to animate in. Clearing
		// the next screen marks this as a return rather than a move forward.
		if (getParent() == null)
		{
			setParent(new MainMenuScreen());
		}

		getParent().StartAnimationIn();
		
		UIScreen.SetNextScreen(null);
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}
	
	public boolean onTouchUpAction(int id)
	{
		CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
		
		if (id == ID_BUTTON_MODE1)
		{
		    // The mode is stored before the next screen is built, so it is already set when that
		    // screen's constructor runs.
		    readyForClose = true;
		    // Arcade mode
		    CGEngine.m_nCurrentMode = CGEngine.eModeArcade;		    
		    UIScreen.SetNextScreen(new SelectGalaxyScreen());
		    UIScreen.GetNextScreen().setParent(this);
		    StartTransitionOut();
		    StartAnimationOut();
		    
		    return true;
		}
		
		if (id == ID_BUTTON_MODE2)
		{
			readyForClose = true;
			// Survival mode
			CGEngine.m_nCurrentMode = CGEngine.eModeSurvival;
			UIScreen.SetNextScreen(new SelectSurvivalScreen());
			UIScreen.GetNextScreen().setParent(this);
			StartTransitionOut();
			StartAnimationOut();
			
			return true;
		}
		
		if (id == ID_BUTTON_BACK)
		{
			onBack();
			
			return true;
		}
		
		return false;
	}
}
