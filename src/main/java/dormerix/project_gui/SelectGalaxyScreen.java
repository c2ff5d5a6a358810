/*
 * Builds the galaxy picker for the arcade path from the career record and routes touches from it.
 * The constructor loads the layout. For each world index i it locks or unlocks button
 * ID_BUTTON_GALAXY1 + i, shows or hides star icon ID_STAR1 + i and fills label
 * ID_STATIC_STARS_WORLD + i, so the layout must hold all three for every world. A galaxy touch
 * stores the one-based galaxy in CGEngine and opens SelectLevelScreen with this screen as its
 * parent, and that screen's onBack returns here.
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

public class SelectGalaxyScreen extends UIScreen
{
	/**
	 * Controls are found by ID offsets. Buttons sit at 10 + i and labels at 20 + i, so more than
	 * ten worlds would make button IDs run into label IDs.
	 */
	protected static final int ID_BUTTON_BACK = 30;
	
	protected static final int ID_BUTTON_GALAXY1 = 10;
	
	protected static final int ID_STAR1         = 40;
	
	protected static final int ID_STATIC_STARS_WORLD = 20;
	
	protected static final int ID_STATIC_STARS_TOTAL= 401;
	
	protected static final int ID_STATIC_INFO_TEXT	= 500;	
	
	public SelectGalaxyScreen()
	{
		loadFromFile("/world_select_view.lrs");

		for(int i = 0; i < CGEngine.eNumWorlds; ++i)
		{
			String name = "";

			// A galaxy is unlocked once the adventure level reaches its first level (9 levels per galaxy).
			if (CGUserCareer.GetAdventureLevel() >= (i * CGEngine.eLevelsPerWorld))
			{
				// Locked galaxies keep the empty name, so their label stays blank. The denominator
				// is fixed text: 27 is nine levels times the three stars counted per level in
				// SelectLevelScreen.
				name = CGUserCareer.GetStarsInWorld(i) + "/27";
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
			text.setFontSize(30);
			text.setText(ApplicationData.defaultFont.encodeDynamicString(name));
		}
		
		UIStaticText text = (UIStaticText) findByID(ID_STATIC_INFO_TEXT);
		text.setAlignment(3);
		text.setFontSize(30.0f);
		text.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_UNLOCK_WORLD_TEXT"));
		
		// The denominator is fixed text and does not follow CGEngine.eNumWorlds.
		String stars = CGUserCareer.GetStars() + "/135";
		text = (UIStaticText) findByID(ID_STATIC_STARS_TOTAL);
		text.setAlignment(3);
		text.setFontSize(35.0f);
		text.setText(ApplicationData.defaultFont.encodeDynamicString(stars));
	}
	
	public void onBack()
	{
		// With no parent, a new MainMenuScreen is built so there is always a screen to animate in.
		// Clearing the next screen marks this as the back path, unlike the forward paths, which
		// set one.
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
		
		for (int i = 0; i < CGEngine.eNumWorlds; i++)
		{
			if (id == ID_BUTTON_GALAXY1 + i)
		    {
		        readyForClose = true;
		        // The galaxy is stored one-based, so touching ID 12 gives i = 2 and galaxy 3. It
		        // must be set before SelectLevelScreen is built, because that constructor reads it
		        // to pick textures.
		        CGEngine.m_nCurrentGalaxy = i + 1;
		        UIScreen.SetNextScreen(new SelectLevelScreen());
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
