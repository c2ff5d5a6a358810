/*
 * Runs the in-game pause overlay drawn over the dimmed game. On creation it saves the engine's
 * pause flag, forces a pause and resets the flash time. It sets the music and sound checks so that
 * a checked box means that channel is off. Back and restart open confirmation screens parented to
 * this one. Resume and the back action unpause the game. Touch-down on a check toggles the
 * matching option and its audio. afterPause repeats the check sync so changes made elsewhere show
 * up here.
 */
package dormerix.project_gui;

import android.media.AudioManager;
import dormerix.core.ApplicationData;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class LevelPauseScreen extends UIScreen
{
	protected static final int ID_STATIC_TITLE = 15;
	protected static final int ID_BUTTON_BACK = 40;
	protected static final int ID_BUTTON_RESTART = 50;
	protected static final int ID_BUTTON_RESUME = 60;
	protected static final int ID_CHECK_SOUND = 70;	
	protected static final int ID_CHECK_MUSIC = 80;

	/**
	 * Holds the engine pause flag as it was before this screen forced it to true.
	 */
	private boolean m_bWasPause;
	
	public LevelPauseScreen()
	{
		loadFromFile("/pause_view.lrs");

		findByID(ID_BUTTON_BACK).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_RESUME).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_RESTART).SetChangeSizeOnSelect(1.2f);
		m_nModalScreen = 1;
		
		m_bWasPause = CGEngine.m_bPause;		
		CGEngine.m_bPause = true;		
		bDrawParent = true;
		
		// Checked means off: music counts as on only when enabled with a volume above 0, so
		// enabled music at volume 0 still shows as checked.
		if (Options.MusicOnOff && Options.MusicVolume > 0.0f)
		{
			((UICheckButton) findByID(ID_CHECK_MUSIC)).setCheck(false);
		}
		else
		{
			((UICheckButton) findByID(ID_CHECK_MUSIC)).setCheck(true);
		}

		if (Options.SoundOnOff == true && Options.SoundVolume > 0.0f)
		{
			((UICheckButton) findByID(ID_CHECK_SOUND)).setCheck(false);
		}
		else
		{
			((UICheckButton) findByID(ID_CHECK_SOUND)).setCheck(true);
		}
		
		CGEngine.m_flashTime = 0.0f;
	}

	public void drawBackground()
	{
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}
	
	public void onFocusBack()
	{
		super.onFocusBack();		
		ApplicationData.setGameMode();
	}		
	
	/**
	 * Repeats the constructor's check sync; AboutScreen calls this on its parent before closing.
	 */
	public void afterPause()
	{
		if (Options.MusicOnOff && Options.MusicVolume > 0.0f)
		{
			((UICheckButton) findByID(ID_CHECK_MUSIC)).setCheck(false);
		}
		else
		{
			((UICheckButton) findByID(ID_CHECK_MUSIC)).setCheck(true);
		}

		if (Options.SoundOnOff == true && Options.SoundVolume > 0.0f)
		{
			((UICheckButton) findByID(ID_CHECK_SOUND)).setCheck(false);
		}
		else
		{
			((UICheckButton) findByID(ID_CHECK_SOUND)).setCheck(true);
		}		
	}
	
	
	/**
	 * Does the same as the resume button, without the sound.
	 */
	public void onBack()
	{
		SetNextScreen(null);
		CGEngine.m_bGameActive	=	true;
		CGEngine.m_bPause		=	false;
		readyForClose			=	true;
		StartAnimationOut();

		if (m_bWasPause == false)
			CGEngine.m_bPause = false;
	}

	public boolean onTouchUpAction(int nObjectId)
	{
		if (nObjectId == ID_BUTTON_BACK)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			// Unlike the HUD's pause, the confirmation screen is only stored as next, with this
			// screen as parent, and opens when this screen closes.
			SetNextScreen(new QuitLevelScreen());
			GetNextScreen().setParent(this);
			readyForClose = true;
			StartAnimationOut();
			return true;
		}

		if (nObjectId == ID_BUTTON_RESTART)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			SetNextScreen(new RestartLevelScreen());
			GetNextScreen().setParent(this);
			readyForClose			=	true;
			StartAnimationOut();
			return true;
		}
		
		else if (nObjectId == ID_BUTTON_RESUME)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			SetNextScreen(null);
			CGEngine.m_bGameActive	=	true;
			CGEngine.m_bPause		=	false;
			readyForClose			=	true;
			StartAnimationOut();
			
			if (m_bWasPause == false)
				CGEngine.m_bPause = false;
			
			return true;
		}	
		
		return false;
	}

	
	public boolean onTouchDownAction(int nObjectId)
	{

		if (nObjectId == ID_CHECK_MUSIC)
		{
			// A check that reads true turns music off and stops it. Otherwise music is enabled at
			// volume 0.5, so a volume of 0, which made it count as off, cannot leave it silent.
			// Audio focus is then requested and in-game music started.
			if (((UICheckButton) findByID(ID_CHECK_MUSIC)).getCheck())
			{
				Options.MusicOnOff = false;
				CGSoundSystem.StopMusic();
			}
			else
			{
				Options.MusicOnOff = true;
				Options.MusicVolume = 0.5f;
				ApplicationData.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				ApplicationData.PlayMusicInGame();
			}

			return true;
		}

		else if (nObjectId == ID_CHECK_SOUND)
		{
			if (((UICheckButton) findByID(ID_CHECK_SOUND)).getCheck())
			{
				Options.SoundOnOff = false;
			}
			else
			{
				// Sound gets the same 0.5 volume reset when turned on, and its audio focus request
				// also uses the music stream.
				Options.SoundVolume = 0.5f;
				Options.SoundOnOff = true;
				ApplicationData.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			}
			return true;
		}
		return false;
	}	
}
