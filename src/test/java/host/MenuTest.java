/*
 * End-to-end menu tests that start the whole app through GameHost on a 480x800 screen. They act by
 * tapping control IDs, pressing Back and waiting a given number of milliseconds. Then they check
 * the current screen, Options, the career and the sounds played. Language buttons map to language
 * indexes by ID, 100 to 0 and 102 to 2. tearDown stops the host after every test.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.baltoro.pixelsnake.R;

import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIControl;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gui.AboutScreen;
import dormerix.project_gui.AbortAppScreen;
import dormerix.project_gui.HelpScreen;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.ResetAppScreen;
import dormerix.project_gui.SelectGalaxyScreen;
import dormerix.project_gui.SelectModeScreen;
import dormerix.project_gui.SelectSurvivalScreen;
import dormerix.project_gui.SettingsScreen;
import dormerix.system.Options;
import dormerix.system.SoundEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	@After
	public void tearDown()
	{
		GameHost.Stop();
	}

	static UIScreen Screen()
	{
		return UIScreen.GetCurrentScreen();
	}

	// Fresh install to the main menu: a language button, then the sound prompt's answer.
	static void ToMainMenu(int nLanguage, int nAnswer) throws Exception
	{
		GameHost.Start(480, 800);
		GameHost.Tap(nLanguage);
		GameHost.Wait(800);
		GameHost.Tap(nAnswer);
		GameHost.Wait(5800);
		assertTrue(Screen() instanceof MainMenuScreen);
	}

	static void TapWait(int nID)
	{
		GameHost.Tap(nID);
		// 700 ms lets a screen change finish before the caller asserts on the new screen.
		GameHost.Wait(700);
	}

	static void BackWait()
	{
		GameHost.Back();
		GameHost.Wait(700);
	}

	static boolean Checked(int nID)
	{
		// Casts the control, so nID must name a check button on the current screen.
		return ((UICheckButton)Screen().findByID(nID)).getCheck();
	}

	static Object Field(Class<?> owner, Object object, String szName) throws Exception
	{
		Field field = owner.getDeclaredField(szName);
		field.setAccessible(true);
		// Reads a private field; a null object reads a static field, as for the SoundEngine pool.
		return field.get(object);
	}

	static float Scroll(UIControl text) throws Exception
	{
		// Reflection returns the scroll position boxed as a Float.
		return (Float)Field(UIStaticText.class, text, "m_fScrollPos");
	}

	@Test
	public void mainMenuButtonsOpenTheirScreens() throws Exception
	{
		ToMainMenu(100, 63);
		TapWait(60);
		assertTrue(Screen() instanceof SelectModeScreen);
		BackWait();
		TapWait(20);
		assertTrue(Screen() instanceof SettingsScreen);
		BackWait();
		TapWait(500);
		assertTrue(Screen() instanceof HelpScreen);
		BackWait();
		TapWait(64);
		assertTrue(Screen() instanceof AbortAppScreen);
		// 63 on the exit prompt returns to the main menu without finishing the activity.
		TapWait(63);
		assertTrue(Screen() instanceof MainMenuScreen);
		assertFalse(GameHost.activity.isFinishing());

		BackWait();
		// Back on the main menu moves the task to the background instead of finishing.
		assertTrue(shadowOf(GameHost.activity).isTaskMovedToBack());
		assertFalse(GameHost.activity.isFinishing());
		assertTrue(Screen() instanceof MainMenuScreen);
		TapWait(64);
		// 64 then 61 confirms exit and finishes the activity.
		TapWait(61);
		assertTrue(GameHost.activity.isFinishing());
	}

	@Test
	public void settingsSwitchOptionsShowAboutAndResetCareer() throws Exception
	{
		ToMainMenu(100, 63);
		CGUserCareer.SetAdventureLevel(12);
		CGUserCareer.AddStars(5);
		CGUserCareer.SetLevelScore(3, 250);
		CGUserCareer.SetLevelStars(3, 0, 1);
		TapWait(20);
		// Both boxes start checked after answer 63, and a checked box means the option is off.
		// Unchecking 501 turns music on at half volume, and each tap on 502 sets SoundOnOff to the
		// opposite of its check.
		assertTrue(Checked(501));
		assertTrue(Checked(502));
		GameHost.Tap(501);
		assertFalse(Checked(501));
		assertTrue(Options.MusicOnOff);
		assertEquals(0.5f, Options.MusicVolume, 0);
		GameHost.Tap(502);
		assertFalse(Checked(502));
		assertTrue(Options.SoundOnOff);
		GameHost.Tap(502);
		assertTrue(Checked(502));
		assertFalse(Options.SoundOnOff);

		TapWait(503);
		assertTrue(Screen() instanceof AboutScreen);
		UIControl credits = Screen().findByID(100);
		assertTrue(credits.m_szText.contains(StartTest.Lang(0, "GAME_TITLE")));
		float fScroll = Scroll(credits);
		GameHost.Wait(1000);
		// Over 1000 ms the credits must scroll by more than 1.
		assertNotEquals(fScroll, Scroll(credits), 1);
		TapWait(60);
		assertTrue(Screen() instanceof SettingsScreen);
		// Returning from About keeps the check states set before it.
		assertFalse(Checked(501));
		assertTrue(Checked(502));

		TapWait(600);
		assertTrue(Screen() instanceof ResetAppScreen);
		// 61 confirms the reset prompt and wipes the career set up above.
		TapWait(61);
		assertTrue(Screen() instanceof SettingsScreen);
		assertEquals(0, CGUserCareer.GetAdventureLevel());
		assertEquals(0, CGUserCareer.GetStars());
		assertEquals(0, CGUserCareer.GetLevelScore(3));
		assertEquals(0, CGUserCareer.GetLevelStars(3, 0));
		BackWait();
		assertTrue(Screen() instanceof MainMenuScreen);
	}

	@Test
	public void helpShowsScrollingTextInChosenLanguage() throws Exception
	{
		ToMainMenu(102, 63);
		TapWait(500);
		assertTrue(Screen() instanceof HelpScreen);
		UIControl text = Screen().findByID(100);
		// Button 102 picks language index 2, so the help text comes from that language's strings.
		assertEquals("\u00ff" + StartTest.Lang(2, "TID_HELP_GENERAL_1"), text.m_szText);
		float fScroll = Scroll(text);
		GameHost.Wait(1000);
		assertNotEquals(fScroll, Scroll(text), 1);
		BackWait();
		assertTrue(Screen() instanceof MainMenuScreen);
	}

	@Test
	public void modeSelectOpensArcadeAndSurvivalLists() throws Exception
	{
		ToMainMenu(100, 63);
		TapWait(60);
		TapWait(31);
		assertTrue(Screen() instanceof SelectSurvivalScreen);
		// 31 picks survival (mode 1) and 30 picks arcade (mode 0) before their lists open.
		assertEquals(1, CGEngine.m_nCurrentMode);
		BackWait();
		assertTrue(Screen() instanceof SelectModeScreen);
		TapWait(30);
		assertTrue(Screen() instanceof SelectGalaxyScreen);
		assertEquals(0, CGEngine.m_nCurrentMode);
		BackWait();
		assertTrue(Screen() instanceof SelectModeScreen);
		BackWait();
		assertTrue(Screen() instanceof MainMenuScreen);
	}

	@Test
	public void clickSoundAndMusicFollowTheOptions() throws Exception
	{
		// Gives every media source default info so the music player can prepare under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Answer 61 to the sound prompt leaves music playing and clicks on.
		ToMainMenu(100, 61);
		assertTrue(CGSoundSystem.IsMusicPlayed());
		// The pool is private, so it is read by reflection to see which sounds played.
		ShadowSoundPool pool = shadowOf((SoundPool)Field(SoundEngine.class, null, "m_SoundPool"));
		pool.clearPlayed();
		TapWait(20);
		assertTrue(pool.wasResourcePlayed(R.raw.menu));

		GameHost.Tap(501);
		assertFalse(CGSoundSystem.IsMusicPlayed());
		GameHost.Tap(501);
		assertTrue(CGSoundSystem.IsMusicPlayed());
		// One tap on 502 turns clicks off, so opening About plays no menu sound.
		GameHost.Tap(502);
		pool.clearPlayed();
		TapWait(503);
		assertTrue(Screen() instanceof AboutScreen);
		assertFalse(pool.wasResourcePlayed(R.raw.menu));
	}
}
