/*
 * Shows a modal dialog asking the player to confirm leaving the app, using the shared yes/no
 * layout with a translated prompt. Yes plays the menu sound and quits the app. No and the back
 * action both go through onBack. onBack closes the dialog without opening another screen and
 * returns the parent to its idle animation. If the dialog has no parent, a new main menu becomes
 * its parent first.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class AbortAppScreen extends UIScreen
{
	protected static final int ID_STATIC_TEXT = 60;
	protected static final int ID_BUTTON_YES = 61;
	protected static final int ID_BUTTON_NO = 63;	
	
	public AbortAppScreen()
	{
		loadFromFile("/yesno_view.lrs");

		findByID(ID_BUTTON_YES).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_NO).SetChangeSizeOnSelect(1.2f);
		m_nModalScreen				=	1;
		bDrawParent					=	true;
		
		UIStaticText staticText		=	(UIStaticText)findByID(ID_STATIC_TEXT);
		staticText.setFontSize(35);
		staticText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURE_EXIT"));
		staticText.setAlignment(17);
	}
	
	public void drawBackground()
	{
		// The high byte 0x88 gives a part-transparent black, so the parent drawn behind
		// (bDrawParent) stays visible but dimmed.
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}
	
	public void onBack()
	{
		// getParent() is used at the end of this method, so a parent must exist before that call.
		if (getParent() == null)
			setParent(new MainMenuScreen());
		
		SetNextScreen(null);
		readyForClose				=	true;
		StartAnimationOut();
		getParent().StartAnimationIdle();
	}

	
	public boolean onTouchUpAction(int nObjectId)
	{
		if (nObjectId == ID_BUTTON_YES)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			ApplicationData.quitApp();
			return true;
		}
		else if (nObjectId == ID_BUTTON_NO)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);			
			onBack();
			return true;
		}
		
		return false;
	}
}
