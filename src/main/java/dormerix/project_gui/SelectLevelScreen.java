/*
 * Builds the level grid for the galaxy in CGEngine.m_nCurrentGalaxy and starts the chosen level.
 * The constructor clears loaded textures and loads the layout. It then skins the nine level
 * buttons with that galaxy's textures, labels them galaxy-level and enables only those the career
 * has reached. Each level also gets a star image picked from the career's three star slots. A
 * level touch stores the one-based level and hands over to LoadingScreen. Back returns to the
 * parent, or to a new SelectGalaxyScreen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIControl;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class SelectLevelScreen extends UIScreen
{
    protected static final int ID_BUTTON_BACK          	= 15;
    
    protected static final int ID_BUTTON_FIRSTLEVEL    	= 30;

    protected static final int ID_STATIC_FIRSTLEVELTEXT = 60;

    /**
     * Star images sit three IDs apart at 100 + 3 * index, so level 0 uses 100 and level 8 uses
     * 124.
     */
    protected static final int ID_BUTTON_FIRSTLEVELSTAR	= 100;
    
    protected static final int ID_STATIC_STARS_TOTAL	= 401;

    protected static final int ID_STATIC_INFO_TEXT      = 500;

    protected static final int NUM_LEVELS            	= 9;

    protected CGTexture m_pGalaxyTexture;
    
    /**
     * Reassigned on each pass of the star loop, so after the constructor it holds the last level's
     * texture.
     */
    CGTexture starTexture = null;

    public SelectLevelScreen()
    {
    	TextureManager.ClearTextures();
    	
        // Load layout.
        loadFromFile("/level_select_view.lrs");
        
        // Load galaxy texture.
        CGTexture controllsTexture     		  = TextureManager.CreateFilteredTexture("/menu/b_level" + CGEngine.m_nCurrentGalaxy + ".png");
	    CGTexture controllsSelectedTexture    = TextureManager.CreateFilteredTexture("/menu/b_level" + CGEngine.m_nCurrentGalaxy + "_s.png");
	    CGTexture controllsInactiveTexture    = TextureManager.CreateFilteredTexture("/menu/b_level" + CGEngine.m_nCurrentGalaxy + "_i.png");
	    
	    // All nine buttons, IDs 30 to 38, share the same three textures named from the galaxy
	    // number. Galaxy 2, for example, uses /menu/b_level2.png plus its _s and _i variants.
	    for (int j = ID_BUTTON_FIRSTLEVEL; j < ID_BUTTON_FIRSTLEVEL + NUM_LEVELS; ++j)
	    {
		    UIButton tempButton = (UIButton) findByID(j);
			tempButton.changeNormalTextures(controllsTexture);
			tempButton.changeSelectedTextures(controllsSelectedTexture);
			tempButton.changeInactiveTextures(controllsInactiveTexture);	
	    }
    
        for (int i = ID_STATIC_FIRSTLEVELTEXT; i < ID_STATIC_FIRSTLEVELTEXT + NUM_LEVELS; ++i)
        {
        	String name = "";
            if (findByID(i) != null && findByID(i).getType() == UIControl.eTypeStaticText)
            {
                UIStaticText text = (UIStaticText)findByID(i);
                // Both parts of the label are one-based: in galaxy 3, text ID 63 reads 3-4.
                name = "" + CGEngine.m_nCurrentGalaxy + "-" + (i - ID_STATIC_FIRSTLEVELTEXT + 1);
                text.setAlignment(3);
        		text.setFontSize(30.0f); 
        		text.setText(ApplicationData.defaultFont.encodeDynamicString(name));
            }
        }

        int i = ID_BUTTON_FIRSTLEVEL;
        while (i < ID_BUTTON_FIRSTLEVEL + NUM_LEVELS)
        {
	    	// This is the zero-based career index of the button's level. For galaxy 2, button 33
	    	// gives 9 + 3 = 12, so that button is active only when GetAdventureLevel() is at least
	    	// 12.
	    	int adventureLevel = (CGEngine.m_nCurrentGalaxy - 1) * NUM_LEVELS + (i - ID_BUTTON_FIRSTLEVEL);
	    	if (findByID(i) != null)
		    {
	    		findByID(i).setActive(CGUserCareer.GetAdventureLevel() >= adventureLevel);
		    }

            ++i;
        }
        
    	for (i = 0; i < NUM_LEVELS; i++)
    	{
    		int levelStars = 0;
    		// Counts how many of the three star slots hold a value above zero. The count, 0 to 3,
    		// chooses /menu/stars_0.png to /menu/stars_3.png.
    		if (CGUserCareer.GetLevelStars((CGEngine.m_nCurrentGalaxy - 1) * NUM_LEVELS + i, 0) > 0)
            {
            	levelStars++;
            }
            if (CGUserCareer.GetLevelStars((CGEngine.m_nCurrentGalaxy - 1) * NUM_LEVELS + i, 1) > 0)
            {
            	levelStars++;
            }
            if (CGUserCareer.GetLevelStars((CGEngine.m_nCurrentGalaxy - 1) * NUM_LEVELS + i, 2) > 0)
            {
            	levelStars++;
            }
            String starPath = "/menu/stars_" + levelStars + ".png";
            starTexture = TextureManager.CreateFilteredTexture(starPath);

    		((UIImage) (findByID(ID_BUTTON_FIRSTLEVELSTAR + i * 3))).setTexture(starTexture);
    	}
    	
    	UIStaticText text = (UIStaticText) findByID(ID_STATIC_INFO_TEXT);
		text.setAlignment(3);
		text.setFontSize(30.0f);
		text.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_UNLOCK_LEVEL_TEXT"));
		
		String stars = CGUserCareer.GetStars() + "/135";
		text = (UIStaticText) findByID(ID_STATIC_STARS_TOTAL);
		text.setAlignment(3);
		text.setFontSize(35.0f);
		text.setText(ApplicationData.defaultFont.encodeDynamicString(stars));
    }

    public boolean onTouchUpAction(int id)
    {
    	CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
    	
        if (id == (ID_BUTTON_BACK))
        {
        	onBack();
            return true;
        }

        if (id >= ID_BUTTON_FIRSTLEVEL && id < ID_BUTTON_FIRSTLEVEL + NUM_LEVELS)
        {
            // The level is stored one-based within the galaxy, so touching ID 34 sets level 5; the
            // galaxy stays as already stored.
            CGEngine.m_nCurrentLevel = (id - ID_BUTTON_FIRSTLEVEL) + 1;
            // With the parent dropped, a later onBack on this instance would build a fresh
            // SelectGalaxyScreen.
            this.setParent(null);
            UIScreen.SetNextScreen(new LoadingScreen());
            readyForClose = true;
            StartTransitionOut();
            StartAnimationOut();
            return true;
        }
        return false;
    }
    
	public void onBack()
	{
		// A screen opened from SelectGalaxyScreen has that screen as its parent. Otherwise a new
		// one is built here, which rereads the career.
		if (getParent() == null)
		{
			setParent(new SelectGalaxyScreen());
		}
		
		getParent().StartAnimationIn();
		
	    UIScreen.SetNextScreen(null);
	    readyForClose = true;
	    StartTransitionOut();
	    StartAnimationOut();
	}
}
