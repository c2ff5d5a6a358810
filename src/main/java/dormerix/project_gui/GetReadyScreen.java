/*
 * Shows a translated tap-to-start prompt with a black transition in. There is no touch handler
 * here, so the game HUD starts only through onBack. onBack creates a HudScreen, makes this screen
 * its parent and makes it current right away.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.system.Options;

public class GetReadyScreen extends UIScreen
{
	public static final int ID_BUTTON_START			=	100;	
	public static final int ID_GET_READY_TEXT		=	102;	
	
	public GetReadyScreen()
	{
		loadFromFile("/get_ready_view.lrs");
		
		SetTransition(eTransitionType_Black, eTransitionType_None, 300);
		
		UIStaticText staticText	=	(UIStaticText)findByID(ID_GET_READY_TEXT);
		staticText.setFontSize(46.0f);		
		staticText.setAlignment(3);

		String sText			=	ApplicationData.lp.getTranslatedString(Options.languageID, "ID_START_TAP");		
		staticText.setText(sText);

		m_nModalScreen			=	0;
	}
	
	public void onBack()
	{
		// Order matters: the HUD is stored as next, given this screen as parent, and made current.
		// Next is then cleared, so closing this screen does not open another one.
		SetNextScreen(new HudScreen());
		GetNextScreen().setParent(this);
		SetCurrentScreen(GetNextScreen());		
		SetNextScreen(null);
		readyForClose			=	true;
	}
	
	public void drawBackground()
	{	
		
	}
	
	public void onUpdate(int dt)
	{
		super.onUpdate(dt);
	}
	
	
	
	public String getName()
	{
		return "GetReadyScreen";
	}

}
