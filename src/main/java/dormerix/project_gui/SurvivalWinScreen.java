/*
 * Shows the result of a finished survival level and routes the player onward. The constructor
 * loads the layout and compares this run's score with the stored best for the current galaxy. A
 * strictly higher score is saved and applauded. Depending on that comparison, different layout
 * elements are hidden. The constructor then fills in the four labels and adds the run's points to
 * the career. Button presses arrive in onTouchUpAction, which either returns to survival level
 * selection or reloads through LoadingScreen.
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

public class SurvivalWinScreen extends UIScreen
{
	protected final static int ID_STATIC_INFO = 15;
	protected final static int ID_STATIC_SCORE = 16;
	protected final static int ID_STATIC_HIGHSCORE_TEXT = 17;
	protected final static int ID_STATIC_HIGHSCORE = 18;
	
	protected final static int ID_BUTTON_SELECTLEVEL = 40;
	protected final static int ID_BUTTON_RETRY = 50;
	protected final static int ID_BUTTON_NEXT = 60;
	
	public SurvivalWinScreen()
	{
		this.loadFromFile("/score_survival_view.lrs");
	
		this.bDrawParent = true;
		this.m_nModalScreen = 1;
		
		// Career scores are stored at the galaxy number minus one, so galaxy 3 reads and writes
		// slot 2.
		int nScore = CGUserCareer.GetLevelScore(CGEngine.m_nCurrentGalaxy - 1);
		int nNewScore = CGLevelStats.m_nScore;
		// Only a strictly higher score replaces the stored best, and a tie takes the else branch.
		// Example: stored 120, run 150 saves 150 and sets nScore to 150, so both score labels show
		// 150.
		if(nScore < nNewScore)
		{
			CGUserCareer.SetLevelScore(CGEngine.m_nCurrentGalaxy - 1, nNewScore);
			CGSoundSystem.Play(CGSoundSystemEnums.eApplause, false);
			
			this.findByID(10).setVisible(false);
			nScore = nNewScore;
		}
		else
		{
			// Without a new best, elements 3, 4 and 7 are hidden, while element 10, which the
			// branch above hides, stays visible.
			this.findByID(3).setVisible(false);
			this.findByID(4).setVisible(false);
			this.findByID(7).setVisible(false);
			// hide the statistic entries
			for(int i = 600; i < 625; i++)
				this.findByID(i).setVisible(false);
		}
		UIStaticText text = (UIStaticText)this.findByID(ID_STATIC_INFO);
		text.setFontSize(35);
		text.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURVIVAL") + ApplicationData.defaultFont.encodeDynamicString(" " + CGEngine.m_nCurrentGalaxy));
		
		text = (UIStaticText)this.findByID(ID_STATIC_HIGHSCORE_TEXT);
		text.setFontSize(35);
		text.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TOPSCORE"));
	
		text = (UIStaticText)this.findByID(ID_STATIC_SCORE);
		text.setFontSize(50);
		text.setAlignment(10);
		// Numbers go through encodeDynamicString before display, as the galaxy number does in the
		// title.
		text.setText(ApplicationData.defaultFont.encodeDynamicString("" + nNewScore));

		text = (UIStaticText)this.findByID(ID_STATIC_HIGHSCORE);
		text.setFontSize(50);
		text.setAlignment(10);
		text.setText(ApplicationData.defaultFont.encodeDynamicString("" + nScore));
		
		// Points are added after every run, whether or not it set a new best.
		CGUserCareer.AddPoints(nNewScore);
		
		// The next button is hidden whenever this screen is built, so the layout offers only level
		// select and retry.
		findByID(ID_BUTTON_NEXT).setVisible(false);
	}
	
	@Override
	public void onFocusBack()
	{
		super.onFocusBack();
		ApplicationData.setGameMode();	
	}

	@Override
	public void onBack()
	{
		// Back is treated as pressing level select, so it gets the same lifeTime guard and menu
		// sound.
		onTouchUpAction(ID_BUTTON_SELECTLEVEL);
	}

	@Override
	public boolean onTouchUpAction(int id)
	{
		// Until lifeTime reaches 500, every touch, including back, is refused and reported as not
		// handled.
		if(lifeTime < 500.0f)
			return false;
		
		CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
		
		if(id == ID_BUTTON_SELECTLEVEL)
		{
			readyForClose = true;
			ApplicationData.setMainMenuMode();	
			ApplicationData.PlayMusicMenu();
			// The next screen is queued before the transitions start.
			UIScreen.SetNextScreen(new SelectSurvivalScreen());
			StartTransitionOut();
			StartAnimationOut();
			return true;
		}
		else if(id == ID_BUTTON_RETRY)
		{
			readyForClose = true;
			// Retry and next detach the parent before reloading; level select keeps it.
			setParent(null);
			UIScreen.SetNextScreen(new LoadingScreen());
			StartTransitionOut();
			StartAnimationOut();
			return true;
		}
		else if(id == ID_BUTTON_NEXT)
		{
			// The level is advanced before LoadingScreen is created, so the load picks up the next
			// level.
			CGEngine.IncCurrentLevel();
			readyForClose = true;
			setParent(null);
			UIScreen.SetNextScreen(new LoadingScreen());
			StartTransitionOut();
			StartAnimationOut();
			return true;
		}
		return false;
	}
}
