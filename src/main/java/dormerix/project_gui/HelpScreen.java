/*
 * Shows a single scrollable help page as a modal overlay with a back button. The page text comes
 * from the translation key at m_nPageIndex in m_arrPageTexts and is set once, through UpdatePage
 * in the constructor. onUpdate then auto-scrolls it. onBack closes the screen and returns the
 * parent, a new main menu if there is none, to its idle animation.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class HelpScreen extends UIScreen
{
	protected static final int ID_BUTTON_BACK = 60;
	protected static final int ID_BUTTON_LEFT = 40;
	protected static final int ID_BUTTON_RIGHT = 50;

	protected static final int ID_STATIC_TEXT = 100;

	/**
	 * Only one page exists, so m_nPageIndex must stay 0. The left and right arrows stay hidden
	 * because there is nothing to page through.
	 */
	String m_arrPageTexts[] =
	{
		"TID_HELP_GENERAL_1",
	};

	int m_nPageIndex = 0;
	
	public HelpScreen()
	{
		loadFromFile("/help_view.lrs");

		findByID(ID_BUTTON_BACK).SetChangeSizeOnSelect(1.2f);
		
		findByID(ID_BUTTON_LEFT).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_RIGHT).SetChangeSizeOnSelect(1.2f);

		findByID(ID_BUTTON_LEFT).setVisible(false);
		findByID(ID_BUTTON_RIGHT).setVisible(false);
		
		((UIStaticText)findByID(ID_STATIC_TEXT)).setFontSize(35);
		((UIStaticText)findByID(ID_STATIC_TEXT)).SetClipping(true);
		((UIStaticText)findByID(ID_STATIC_TEXT)).SetInteractive(true);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setAlignment(3);
		
		m_nModalScreen			=	1;

		m_nPageIndex			=	0;

		UpdatePage();
	}

	void UpdatePage()
	{		
		// The key lookup needs m_nPageIndex to be a valid index into m_arrPageTexts; any other
		// value throws an ArrayIndexOutOfBoundsException. The text gets the same leading character
		// used in AboutScreen.
		String sText = "\u00ff" + ApplicationData.lp.getTranslatedString(Options.languageID, m_arrPageTexts[m_nPageIndex]);
		
		((UIStaticText)findByID(ID_STATIC_TEXT)).setText(sText);
	}
	
	public void drawBackground()
	{
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}

	public void onBack()
	{
		// A parent is needed for StartAnimationIdle below, so a main menu is created when there is
		// none.
		if (getParent() == null)
			setParent(new MainMenuScreen());

		SetNextScreen(null);
		readyForClose			=	true;
		StartAnimationOut();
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
		
		((UIStaticText) findByID(ID_STATIC_TEXT)).automateScroll(dt * 30.0f / 1000.0f);
	}
}
