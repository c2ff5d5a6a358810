/*
 * Builds the survival galaxy picker and starts play straight from it. For each world index i, it
 * locks or unlocks button ID_BUTTON_GALAXY1 + i and icon ID_STAR1 + i with the same career test as
 * the arcade galaxy screen. Unlocked worlds are labelled with GetLevelScore(i). A galaxy touch
 * stores the one-based galaxy and opens LoadingScreen with this screen as parent, leaving
 * CGEngine.m_nCurrentLevel unchanged.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class SelectSurvivalScreen extends UIScreen
{
    protected static final int ID_BUTTON_BACK = 30;
	
	protected static final int ID_BUTTON_GALAXY1 = 10;
	
	protected static final int ID_STAR1         = 40;
	
	protected static final int ID_STATIC_STARS_WORLD = 20;
	
	protected static final int ID_STATIC_INFO_TEXT	= 500;

	public SelectSurvivalScreen()
	{
		loadFromFile("/level_survival_view.lrs");

		for(int i = 0; i < CGEngine.eNumWorlds; ++i)
		{
			String name = "";

			// A galaxy is unlocked once the adventure level reaches its first level (9 levels per galaxy).
			if (CGUserCareer.GetAdventureLevel() >= (i * CGEngine.eLevelsPerWorld))
			{
				// Shows the score stored under the world index i; locked worlds keep an empty
				// label.
				name = "" + CGUserCareer.GetLevelScore(i);
				findByID(ID_STAR1 + i).setVisible(true);
				((UIButton)findByID(ID_BUTTON_GALAXY1 + i)).setActive(true);
			}
			else 
			{
				findByID(ID_STAR1 + i).setVisible(false);
				((UIButton)findByID(ID_BUTTON_GALAXY1 + i)).setActive(false); 
			}
			
			findByID(ID_BUTTON_GALAXY1 + i).SetChangeSizeOnSelect(1.1f);
			
			UIStaticText text = (UIStaticText)findByID(ID_STATIC_STARS_WORLD + i);
			text.setAlignment(3);
			text.setFontSize(35);
			text.setText(ApplicationData.defaultFont.encodeDynamicString(name));
		}
		
		UIStaticText text = (UIStaticText) findByID(ID_STATIC_INFO_TEXT);
		text.setAlignment(3);
		text.setFontSize(30.0f);
		text.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_UNLOCK_SURVIVAL_TEXT"));
	}
	
	public void onBack()
	{
		if (getParent() == null)
		{
			// SelectModeScreen sets itself as parent when it opens this screen, so this fallback
			// is used only when no parent was set.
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
		
		for (int i = 0; i < CGEngine.eNumWorlds; i++)
		{
			if (id == ID_BUTTON_GALAXY1 + i)
		    {
		        readyForClose = true;
		        // Touching ID 11 gives i = 1 and stores galaxy 2.
		        CGEngine.m_nCurrentGalaxy = i + 1;
		        UIScreen.SetNextScreen(new LoadingScreen());
		        UIScreen.GetNextScreen().setParent(this);
		        StartTransitionOut();
		        StartAnimationOut();
		        
		        return true;
		    }
		}
		
		if (id == ID_BUTTON_BACK)
		{
			onBack();
			
			return true;
		}
		
		return false;
	}	
}
