/*
 * Lets the player choose the app language from up to six buttons, which map in order to language
 * IDs 0 through 5. Each button stores the ID in Options, reloads the language data and marks the
 * language as chosen. It then moves on to SoundScreen with a transition and an out-animation. The
 * sixth button is hidden, so only IDs 0 to 4 can be picked while it stays hidden.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.system.Options;

public class LanguageScreen extends UIScreen
{
	protected static final int ID_BUTTON_LANGUAGE1 = 100;
	protected static final int ID_BUTTON_LANGUAGE2 = 101;
	protected static final int ID_BUTTON_LANGUAGE3 = 102;
	protected static final int ID_BUTTON_LANGUAGE4 = 103;
	protected static final int ID_BUTTON_LANGUAGE5 = 104;
	protected static final int ID_BUTTON_LANGUAGE6 = 105;	
	
	public LanguageScreen()
	{
		loadFromFile("/language_view.lrs");

		// The transition out is black over 200 units; there is none on entry.
		SetTransition(eTransitionType_None, eTransitionType_Black, 200);
		
		findByID(ID_BUTTON_LANGUAGE6).setVisible(false);
		
		m_nModalScreen = 2;
	}


	public boolean onTouchUpAction(int nObjectId)
	{
		if (nObjectId == ID_BUTTON_LANGUAGE1)
		{
			// The branches differ only in the ID stored. languageID is assigned before
			// loadLanguages runs, and isLanguageSelected is set only after the reload. Adding a
			// language needs a new constant, a new branch and a visible button in the layout.
			Options.languageID		=	0;
			ApplicationData.loadLanguages();

			Options.isLanguageSelected = true;
			SetNextScreen(new SoundScreen());
			readyForClose		=	true;
			StartTransitionOut();			
			StartAnimationOut();
			return true;
		}
		else if (nObjectId == ID_BUTTON_LANGUAGE2)
		{
			Options.languageID			=	1;
			ApplicationData.loadLanguages();

			Options.isLanguageSelected = true;
			SetNextScreen(new SoundScreen());
			readyForClose			=	true;
			StartTransitionOut();						
			StartAnimationOut();
			return true;
		}

		else if (nObjectId == ID_BUTTON_LANGUAGE3)
		{
			Options.languageID			=	2;
			ApplicationData.loadLanguages();

			Options.isLanguageSelected = true;
			SetNextScreen(new SoundScreen());
			readyForClose			=	true;
			StartTransitionOut();						
			StartAnimationOut();
			return true;
		}
		
		else if (nObjectId == ID_BUTTON_LANGUAGE4)
		{
			Options.languageID		=	3;
			ApplicationData.loadLanguages();

			Options.isLanguageSelected = true;
			SetNextScreen(new SoundScreen());
			readyForClose			=	true;
			StartTransitionOut();						
			StartAnimationOut();
			return true;
		}	
		else if (nObjectId == ID_BUTTON_LANGUAGE5)
		{
			Options.languageID		=	4;
			ApplicationData.loadLanguages();

			Options.isLanguageSelected = true;
			SetNextScreen(new SoundScreen());
			readyForClose			=	true;
			StartTransitionOut();						
			StartAnimationOut();
			return true;
		}
		
		else if (nObjectId == ID_BUTTON_LANGUAGE6)
		{
			// This branch can only run if the hidden sixth button is shown again.
			Options.languageID		=	5;
			ApplicationData.loadLanguages();

			Options.isLanguageSelected = true;
			SetNextScreen(new SoundScreen());
			readyForClose			=	true;
			StartTransitionOut();						
			StartAnimationOut();
			return true;
		}		
		
		return false;
	}
}
