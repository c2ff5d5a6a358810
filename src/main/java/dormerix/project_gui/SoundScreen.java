/*
 * Asks on a full black screen whether to turn sound on, then moves to SplashScreen. The
 * constructor saves the current Options before loading the layout. Yes enables music and sound at
 * volume 0.5 and plays a click. No, or back, turns both off. Both answers initialise
 * CGSoundSystemEnums and delete /menu/splash.png from the texture manager if it is loaded, then
 * open SplashScreen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class SoundScreen extends UIScreen
{
 	protected static final int ID_BUTTON_NO = 63;
	protected static final int ID_BUTTON_YES = 61;
	protected static final int ID_STATIC_TEXT = 60;
	
	public SoundScreen()
	{
	    Options.writeConfigurationToStore();
		loadFromFile("/sound_view.lrs");
		m_nModalScreen = 2;
		findByID(ID_BUTTON_YES).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_NO).SetChangeSizeOnSelect(1.2f);
		UIStaticText text = (UIStaticText) findByID(ID_STATIC_TEXT);
		text.setFontSize(40);
		text.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ENABLESOUND"));
		SetTransition(eTransitionType_Black, eTransitionType_Black, 300);
	}
	
	public void onBack()
	{
		ButtonNo();
	}
	public void drawBackground()
	{
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0xFF000000);
	}
	
	public boolean onTouchUpAction(int id)
	{
		if (id == ID_BUTTON_YES)
		{
			// Initialised on both answers, before the option flags change.
			CGSoundSystemEnums.initialize();
			Options.MusicOnOff = true;
			Options.SoundOnOff = true;
			Options.MusicVolume = 0.5f;
			Options.SoundVolume = 0.5f;
			
            CGTexture splashTexture = TextureManager.FindTexture("/menu/splash.png");
			if(splashTexture != null)
            {
            	TextureManager.DeleteTexture(splashTexture);
            }
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			UIScreen.SetNextScreen(new SplashScreen());
		    readyForClose = true;
		    StartTransitionOut();
		    StartAnimationOut();
		    
		    return true;
		}
		else if (id == ID_BUTTON_NO)
		{
			ButtonNo();

		    return true;
		}
		return false;
	}
	
	void ButtonNo()
	{
		// Back and No both call here. This guard stops a repeat press from building another
		// SplashScreen once the screen is already closing.
		if (readyForClose)
		{
			return;
		}
		
		CGSoundSystemEnums.initialize();
		Options.MusicOnOff = false;
		Options.SoundOnOff = false;
		
        CGTexture splashTexture = TextureManager.FindTexture("/menu/splash.png");
		if(splashTexture != null)
		{
			TextureManager.DeleteTexture(splashTexture);
		}
        UIScreen.SetNextScreen(new SplashScreen());
		readyForClose = true;
	    StartTransitionOut();
	    StartAnimationOut();
	}
}
