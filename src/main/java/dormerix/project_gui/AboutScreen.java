/*
 * Shows the credits as a modal overlay with a single back button. The constructor builds the text
 * from the translated title and version strings and makes the text box clipped and interactive. It
 * sets a negative scroll start, and onUpdate then scrolls the text at a fixed rate each frame.
 * onBack lets the parent refresh through afterPause before this screen closes.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class AboutScreen extends UIScreen
{	
	protected static final int ID_BUTTON_BACK = 60;

	protected static final int ID_STATIC_TEXT = 100;	
	
	public AboutScreen()
	{
		loadFromFile("/credits_view.lrs");

		findByID(ID_BUTTON_BACK).SetChangeSizeOnSelect(1.2f);
		
		UIStaticText staticText		=	(UIStaticText)findByID(ID_STATIC_TEXT);
		staticText.setFontSize(40);
		
		String sText				=	"";
		
		// Each translated line is preceded by the same leading character, which is the form
		// HelpScreen also uses for its page text.
		sText						+=	"\u00ff";
		sText						+=	ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_TITLE");
		sText						+=	"\u00ff";
		sText						+=	ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_VERSION");
		
		staticText.setText(sText);
		
		m_nModalScreen				=	1;

		// Objects 40 and 50 may be missing from this layout, so they are looked up and hidden only
		// when found.
		if (findByID(40) != null)
			findByID(40).setVisible(false);
		if (findByID(50) != null)
			findByID(50).setVisible(false);

		
		
		((UIStaticText)findByID(ID_STATIC_TEXT)).SetClipping(true);
		((UIStaticText)findByID(ID_STATIC_TEXT)).SetInteractive(true);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setAlignment(17);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setMultiLineScrollPos(-findByID(ID_STATIC_TEXT).getHeight());
	}

	
	public void drawBackground()
	{
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}
	
	public void onBack()
	{
		if (getParent() == null)
			setParent(new MainMenuScreen());
		
		// The parent gets afterPause before closing; LevelPauseScreen uses this hook to re-sync
		// its sound and music checks.
		getParent().afterPause();
		
		SetNextScreen(null);
		readyForClose				=	true;
		StartAnimationOut();
        StartTransitionOut();
		getParent().StartAnimationIdle();
	}

	
	public boolean onTouchUpAction(int nObjectId)
	{
		if (nObjectId == ID_BUTTON_BACK)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);			
			onBack();
			return true;
		}
		
		return false;
	}
	
	public void onUpdate(int dt)
	{
		super.onUpdate(dt);

		((UIStaticText)findByID(ID_STATIC_TEXT)).automateScroll(dt*30.0f/1000.0f);

	}
	
}
