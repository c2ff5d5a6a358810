/*
 * Shows the settings overlay with music and sound mute toggles and buttons to the about and reset
 * screens. The toggles write straight into the static Options fields on touch-down, while
 * navigation happens on touch-up. The constructor and afterPause both rebuild the check states
 * from Options, so after a pause the display follows Options again.
 */
package dormerix.project_gui;

import android.media.AudioManager;
import dormerix.core.ApplicationData;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class SettingsScreen extends UIScreen
{
	protected static final int ID_BUTTON_BACK = 64;
	protected static final int ID_CHECK_MUSIC = 501;
	protected static final int ID_CHECK_SOUND = 502;
	protected static final int ID_BUTTON_ABOUT = 503;
	protected static final int ID_BUTTON_RESET = 600;
	
	public SettingsScreen()
	{
		loadFromFile("/settings_view.lrs");
		
		findByID(ID_BUTTON_BACK).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_ABOUT).SetChangeSizeOnSelect(1.2f);

		// A checked button means the channel is muted.
		if(Options.MusicOnOff && Options.MusicVolume > 0)
		{
			((UICheckButton)findByID(ID_CHECK_MUSIC)).setCheck(false);
		}
		else
		{
			((UICheckButton)findByID(ID_CHECK_MUSIC)).setCheck(true);
		}
		
		if(Options.SoundOnOff && Options.SoundVolume > 0)
		{
			((UICheckButton)findByID(ID_CHECK_SOUND)).setCheck(false);
		}
		else
		{
			((UICheckButton)findByID(ID_CHECK_SOUND)).setCheck(true);
		}

		// Sets modal level 1, where SoundScreen and SplashScreen use 2, and a black in-transition
		// with none out, timed 200.
		m_nModalScreen = 1;

		SetTransition(eTransitionType_Black, eTransitionType_None, 200);

	}
	
	public void drawBackground()
	{
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}

	public void afterPause()
	{
		// Same mapping as the constructor: a channel counts as on only when its flag is set and
		// its volume is above zero, and it is then shown unchecked.
		if(Options.MusicOnOff && Options.MusicVolume > 0)
		{
			((UICheckButton)findByID(ID_CHECK_MUSIC)).setCheck(false);
		}
		else
		{
			((UICheckButton)findByID(ID_CHECK_MUSIC)).setCheck(true);
		}
		
		if(Options.SoundOnOff && Options.SoundVolume > 0)
		{
			((UICheckButton)findByID(ID_CHECK_SOUND)).setCheck(false);
		}
		else
		{
			((UICheckButton)findByID(ID_CHECK_SOUND)).setCheck(true);
		}
	}
	
	public void onBack()
	{
		if (getParent() == null)
		{
			setParent(new MainMenuScreen());
		}

		getParent().StartAnimationIn();

		UIScreen.SetNextScreen(null);
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}
	
	public boolean onTouchUpAction(int id)
	{
		if (id == ID_BUTTON_ABOUT)
		{
			// Only the about and reset paths play the click; back goes straight to onBack without
			// one.
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
		    UIScreen.SetNextScreen(new AboutScreen());
		    UIScreen.GetNextScreen().setParent(this);
		    readyForClose = true;
		    StartTransitionOut();
		    StartAnimationOut();
		    
		    return true;
		}
		
		else if(id == ID_BUTTON_RESET)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
			UIScreen.SetNextScreen(new ResetAppScreen());
		    UIScreen.GetNextScreen().setParent(this);
		    readyForClose = true;
		    StartTransitionOut();
		    StartAnimationOut();
		    
		    return true;
		}
		
		else if(id == ID_BUTTON_BACK)
		{
			onBack();
			
			return true;
		}
	
		return false;
	}
		
	public boolean onTouchDownAction(int id)
	{
		if (id == ID_CHECK_MUSIC)
		{
			// A checked state means mute, so the flag is cleared and music stopped. Otherwise
			// music is re-enabled at volume 0.5, replacing any earlier volume. Audio focus is then
			// requested for the music stream with no listener, and the menu music starts.
			if(((UICheckButton)findByID(ID_CHECK_MUSIC)).getCheck())
			{
				Options.MusicOnOff = false;
				CGSoundSystem.StopMusic();
			}
			else
			{
				Options.MusicOnOff = true;
				Options.MusicVolume = 0.5f;
				ApplicationData.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				ApplicationData.PlayMusicMenu();
			}

		    return true;
		}
		
		if (id == ID_CHECK_SOUND)
		{
			// Muting only clears the flag. Enabling resets the volume to 0.5 and requests the same
			// music-stream focus as the music toggle.
			if(((UICheckButton)findByID(ID_CHECK_SOUND)).getCheck())
				
			{
				Options.SoundOnOff = false;
			}
			else
			{
				Options.SoundVolume = 0.5f;
				Options.SoundOnOff = true;
				ApplicationData.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			}

		    return true;
		}

		return false;
	}

}
