/*
 * Shows the game-complete message as a modal overlay over the parent. It has one exit, the
 * select-level button, which the back action also uses. Leaving switches the app to main-menu
 * mode, starts the menu music and transitions to SelectLevelScreen. Touches are ignored during the
 * screen's first 500 units of lifeTime.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class GameCompleteScreen extends UIScreen
{	
	protected static final int ID_STATIC_INFO = 60;
	protected static final int ID_BUTTON_SELECTLEVEL = 50;	

	
	public GameCompleteScreen()
	{
		loadFromFile("/congratulations_view.lrs");
		
		bDrawParent					=	true;
		
		m_nModalScreen				=	1;
		
		UIStaticText staticText		=	(UIStaticText)findByID(ID_STATIC_INFO);
		staticText.setFontSize(35);
		staticText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_GAME_COMPLETE"));
		staticText.setAlignment(3);
	}

	public void onFocusBack()
	{
		super.onFocusBack();		
		// Getting focus back puts the app back in game mode.
		ApplicationData.setGameMode();		
	}	
	
	public void onBack()
	{
		// Back goes through the same handler as the button, so it is also blocked by the lifeTime
		// guard.
		onTouchUpAction(ID_BUTTON_SELECTLEVEL);
	}
	
	public boolean onTouchUpAction(int nObjectId)
	{

		// An early tap or back press does nothing until lifeTime reaches 500, and no sound plays
		// for it.
		if (lifeTime < 500.0f)
			return false;
		
		
		// After the guard, the menu sound plays for any object ID, even one that is not handled
		// below.
		CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
		
		if (nObjectId == ID_BUTTON_SELECTLEVEL)
		{			
			readyForClose			=	true;
			
			ApplicationData.setMainMenuMode();
			ApplicationData.PlayMusicMenu();
			SetNextScreen(new SelectLevelScreen());
			StartTransitionOut();
			StartAnimationOut();
			return true;
		}
		
		return false;
	}	
}
