/*
 * Builds the end-of-level results overlay in its constructor and routes its buttons to the next
 * screen. The constructor turns galaxy and level into a flat level index and counts stars by
 * comparing collected coins with each entry of CGLevelStats.itemsForStar. It saves any star not
 * yet stored in CGUserCareer, raises the unlocked adventure level when at least one star was
 * earned, and picks which buttons and images show. The gameComplete flag it sets decides later
 * whether Next leads to GameCompleteScreen or to the following level.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class LevelWinScreen extends UIScreen
{
    protected static final int ID_BUTTON_SELECTLEVEL     = 40;
    protected static final int ID_BUTTON_RETRY_SMALL     = 50;
    protected static final int ID_BUTTON_RETRY_BIG       = 700;
    protected static final int ID_BUTTON_NEXT            = 60;

    protected static final int ID_STATIC_INFO            = 15;
    protected static final int ID_STATIC_STATUS          = 16;    
    protected static final int ID_STATIC_ITEMS_TEXT      = 17;
    
    protected static final int ID_IMAGE_STAR1            = 120;
    protected static final int ID_IMAGE_STAR2            = 121;
    protected static final int ID_IMAGE_STAR3            = 122;            
    
    /**
     * Set only by the run that first unlocks past the final level of the final world; read when
     * Next is pressed.
     */
    boolean gameComplete = false;

    public LevelWinScreen ()
    {
        loadFromFile("/score1_view.lrs");
        bDrawParent = true;
        m_nModalScreen = 1;
        
        
        // Zero-based flat index across worlds; for example, with eLevelsPerWorld at 10, galaxy 2
        // level 3 gives (2-1)*10 + (3-1) = 12.
        int currentLevelIndex = ((CGEngine.m_nCurrentGalaxy - 1) * CGEngine.eLevelsPerWorld) + (CGEngine.m_nCurrentLevel - 1);
        int numItemsCollected = CGLevelStats.m_nCoins;
        
        UIStaticText staticText = (UIStaticText)findByID(ID_STATIC_INFO);
        staticText.setFontSize(35.0f);
        staticText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ARCADE") + ApplicationData.defaultFont.encodeDynamicString(" " + CGEngine.m_nCurrentGalaxy + "-" + CGEngine.m_nCurrentLevel));        
        
        staticText = (UIStaticText)findByID(ID_STATIC_ITEMS_TEXT);
        staticText.setFontSize(40.0f);
        staticText.setAlignment(10);        
        // Shows collected coins against the last threshold in itemsForStar, so the array must have
        // at least one entry or this indexing throws.
        staticText.setText(ApplicationData.defaultFont.encodeDynamicString(numItemsCollected + "/" + CGLevelStats.itemsForStar[CGLevelStats.itemsForStar.length-1]));
        
        // Counts every threshold reached rather than finding the highest one, so order does not
        // matter: with thresholds 10, 20, 30 and 25 coins the count is 2.
        int numStarsAcquired = 0;
        for(int i = 0; i < CGLevelStats.itemsForStar.length; i++)
            if (numItemsCollected >= CGLevelStats.itemsForStar[i])
                numStarsAcquired += 1;
       
        
        // Each of the three star slots is saved and added to the career total only when earned now
        // and not already stored, so replaying a level never counts a star twice.
        if(numStarsAcquired > 0 && CGUserCareer.GetLevelStars(currentLevelIndex, 0) == 0)
        {
            CGUserCareer.SetLevelStars(currentLevelIndex, 0, +1);
            CGUserCareer.AddStars(+1);
        }
        if(numStarsAcquired > 1 && CGUserCareer.GetLevelStars(currentLevelIndex, 1) == 0)
        {
            CGUserCareer.SetLevelStars(currentLevelIndex, 1, +1);
            CGUserCareer.AddStars(+1);
        }    
        if(numStarsAcquired > 2 && CGUserCareer.GetLevelStars(currentLevelIndex, 2) == 0)
        {
            CGUserCareer.SetLevelStars(currentLevelIndex, 2, +1);
            CGUserCareer.AddStars(+1);
        }    
        
        //pokaz gwiazdki
        for(int i = 0; i < CGLevelStats.itemsForStar.length; i++)
            findByID(ID_IMAGE_STAR1 + i).setVisible(i < numStarsAcquired);
                 
        //napis statusu poziomu
        staticText = (UIStaticText)findByID(ID_STATIC_STATUS);
        staticText.setFontSize(35.0f);
        
        if(numStarsAcquired > 0)
        {
            // Progress only moves forward: a replay of an earlier level leaves the stored
            // adventure level alone, and gameComplete is set only when this run is the one that
            // unlocks past the final level.
            if(CGUserCareer.GetAdventureLevel() < currentLevelIndex + 1)
            {
                CGUserCareer.SetAdventureLevel(currentLevelIndex + 1);
                if(CGEngine.m_nCurrentGalaxy == CGEngine.eNumWorlds && CGEngine.m_nCurrentLevel == CGEngine.eLevelsPerWorld)
                {
                    gameComplete = true;
                }
                
            }
            CGSoundSystem.Play(CGSoundSystemEnums.eApplause, false);
            staticText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LEVELCOMP"));
        }
        else
        {
            staticText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LEVELFAIL"));
        }
        
        // True whenever the level after this one is unlocked, whether on this run or earlier; then
        // Next and the small retry show, otherwise only the big retry.
        boolean isNew = CGUserCareer.GetAdventureLevel() > currentLevelIndex;
        
        findByID(ID_BUTTON_NEXT).setVisible(isNew);
        findByID(ID_BUTTON_RETRY_SMALL).setVisible(isNew);
        findByID(ID_BUTTON_RETRY_BIG).setVisible(!isNew);
        
        // On the final level there is no next level to load, so Next appears only when
        // gameComplete was set on this run, and only the big retry is offered.
        if (CGEngine.m_nCurrentGalaxy == CGEngine.eNumWorlds && CGEngine.m_nCurrentLevel == CGEngine.eLevelsPerWorld )
        {
            findByID(ID_BUTTON_NEXT).setVisible(gameComplete);
            findByID(ID_BUTTON_RETRY_SMALL).setVisible(false);
            findByID(ID_BUTTON_RETRY_BIG).setVisible(true);
        }        
                
        // Further decorations are shown in tiers by star count; each ID must exist in the layout,
        // since findByID results are used without a null check.
        findByID(300).setVisible(numStarsAcquired > 0);
        findByID(310).setVisible(numStarsAcquired > 0);
        
        findByID(301).setVisible(numStarsAcquired > 1);
        findByID(311).setVisible(numStarsAcquired > 1);
    
        findByID(3).setVisible(numStarsAcquired > 2);
        findByID(4).setVisible(numStarsAcquired > 2);
        findByID(7).setVisible(numStarsAcquired > 2);
        
        findByID(302).setVisible(numStarsAcquired > 2);
        findByID(312).setVisible(numStarsAcquired > 2);
        for (int i = 600; i < 625; i++)
            findByID( i ).setVisible( numStarsAcquired > 2 );
    }

    public void onFocusBack()
    {
        super.onFocusBack();
        ApplicationData.setGameMode();
    }
    
    public void onBack()
    {
        onTouchUpAction(ID_BUTTON_SELECTLEVEL);
	}

    /**
     * Presses that arrive before the screen has lived 500 ms return false and do nothing, and this
     * also covers back presses. Every exit branch sets readyForClose, names the next screen and
     * starts both the transition and the animation out.
     */
    public boolean onTouchUpAction(int ID_Sender)
    {    
        // koniec animacji
        if (lifeTime < 500)
            return false;

        CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
        // Level select keeps this screen's parent, unlike retry and next, and switches to menu
        // mode and menu music before leaving.
        if(ID_Sender == ID_BUTTON_SELECTLEVEL)
        {
            readyForClose = true;
            ApplicationData.setMainMenuMode();
            ApplicationData.PlayMusicMenu();
            SetNextScreen(new SelectLevelScreen());
            StartTransitionOut();
            StartAnimationOut();	
            return true;
        }
        else
        if(ID_Sender == ID_BUTTON_RETRY_SMALL || ID_Sender == ID_BUTTON_RETRY_BIG )
        {
            readyForClose = true;
            setParent(null);
            SetNextScreen(new LoadingScreen());
            StartTransitionOut();
            StartAnimationOut();	
            return true;
        }
        else
        if(ID_Sender == ID_BUTTON_NEXT)
        {
            readyForClose = true;
            setParent(null);
            // nastepny level
            if(gameComplete)
            {
                SetNextScreen(new GameCompleteScreen());        
            }
            else
            {
                // The engine's level counter is advanced before LoadingScreen is created.
                CGEngine.IncCurrentLevel();
                SetNextScreen(new LoadingScreen());            
            }
            StartTransitionOut();
            StartAnimationOut();	
            return true;
        }
        else
            return false;

    }
}
