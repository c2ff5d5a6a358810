/*
 * Holds process-wide state in static fields and runs one frame for each Step call. startApp loads
 * fonts and options and picks the first screen, and initGame builds the game and loads the career.
 * Step then empties the input queue, advances and draws the game while game mode is on, and steps
 * and renders the screens over it. The music flag records which track was last asked for, so
 * CheckMusic can restart the in-game music.
 */
package dormerix.core;

import android.media.AudioManager;
import android.os.SystemClock;

import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.graphic2d.CGFont;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.AchievementPopup;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.MyGame;
import dormerix.project_gui.LanguageScreen;
import dormerix.project_gui.Logo1Screen;
import dormerix.system.Options;

/**
 * The application's state and its frame: input, game, screens and popups.
 */
public class ApplicationData
{
	public static int screenWidth;
	public static int screenHeight;
	public static LanguagePack lp;
	public static CGFont defaultFont;
	public static AudioManager audioManager;

	private static Game m_Game;
	private static boolean m_bGameMode = false;
	private static boolean m_bInGameMusic = false;
	/**
	 * -1 means no frame has run yet, so the first Step gets a delta of 0 instead of the whole
	 * uptime.
	 */
	private static long m_nLastStepTime = -1;

	public static void startApp()
	{
		loadFonts();
		Options.readConfigurationFromStore();
		// With no stored language choice the language screen comes first; otherwise the logo
		// screen does.
		if (!Options.isLanguageSelected)
			UIScreen.SetCurrentScreen(new LanguageScreen());
		else
			UIScreen.SetCurrentScreen(new Logo1Screen());
	}

	public static void loadFonts()
	{
		defaultFont = new CGFont();
	}

	/**
	 * Every ID gives the one default font.
	 */
	public static CGFont getFontByID(int nID)
	{
		return defaultFont;
	}

	public static void loadLanguages()
	{
		lp = new LanguagePack();
		lp.Load(Options.languageID);
	}

	public static void initGame()
	{
		m_Game = new MyGame();
		m_Game.init();
		CGUserCareer.LoadGlobalParams();
		CGUserCareer.Load();
	}

	public static Game getGame()
	{
		return m_Game;
	}

	public static void setGameMode()
	{
		m_bGameMode = true;
	}

	public static void setMainMenuMode()
	{
		m_bGameMode = false;
	}

	public static long getAppTime()
	{
		return SystemClock.uptimeMillis();
	}

	/**
	 * One frame: queued touches and back key go to the current screen (in game mode a touch it
	 * does not take goes to the game), then the game's logic and drawing, the screens, and the
	 * achievement popup.
	 */
	public static void Step()
	{
		long nNow = getAppTime();
		// Example: frames at 1000 ms and 1016 ms give a delta of 16, and the first frame gives 0.
		int nDeltaTime = m_nLastStepTime < 0 ? 0 : (int)(nNow - m_nLastStepTime);
		m_nLastStepTime = nNow;

		int[] msg;
		// Each message is {x, y, type} from MsgManager, and the loop runs until the queue is
		// empty.
		while ((msg = MsgManager.Poll()) != null)
		{
			UIScreen screen = UIScreen.GetCurrentScreen();
			// A back message goes only to the screen, never to the game, even in game mode.
			if (msg[2] == MsgManager.eBack)
			{
				if (screen != null)
					screen.onBack();
				continue;
			}
			TouchCommand touchCommand = new TouchCommand();
			touchCommand.areaX = msg[0];
			touchCommand.areaY = msg[1];
			touchCommand.onPressed = msg[2];
			// The screen sees each touch first; the game gets it only when no control took it.
			boolean bTaken = screen != null && screen.keyTouchEvent(touchCommand);
			if (!bTaken && m_bGameMode && m_Game != null)
				m_Game.processTouchCommand(touchCommand);
		}

		// The projection is reset every frame so that all drawing uses pixel coordinates. Screens
		// and the popup come after the game, so they are drawn over it.
		Graphic2D.Prepare2DView(screenWidth, screenHeight);
		if (m_bGameMode && m_Game != null)
		{
			m_Game.updateLogic(nDeltaTime);
			m_Game.drawGamePlay();
		}
		UIScreen.Step(nDeltaTime);
		UIScreen.Render();
		AchievementPopup.Step();
	}

	public static void PlayMusicMenu()
	{
		m_bInGameMusic = false;
		CGSoundSystem.PlayMusicMenu();
	}

	public static void PlayMusicInGame()
	{
		m_bInGameMusic = true;
		CGSoundSystem.PlayMusicInGame();
	}

	/**
	 * Starts the in-game music when music is on and it is not already what plays.
	 */
	public static void CheckMusic()
	{
		// Music restarts when menu music was the last request or nothing is playing; nothing
		// happens while music is off.
		if (Options.MusicOnOff && (!m_bInGameMusic || !CGSoundSystem.IsMusicPlayed()))
			PlayMusicInGame();
	}

	public static void quitApp()
	{
		Options.writeConfigurationToStore();
		CGUserCareer.Save();
		// Saves the same data as MainActivity.onPause, then finishes the activity that
		// MainActivity.onCreate stored.
		CGSoundSystem.m_AppActivity.finish();
	}

	public static void MinimizeApp()
	{
		CGSoundSystem.m_AppActivity.moveTaskToBack(true);
	}
}
