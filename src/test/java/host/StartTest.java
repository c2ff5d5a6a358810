/*
 * Checks the start sequence: a language prompt on the first start, and on later starts two logo
 * screens, the sound prompt, the splash and the main menu. It also checks which options and career
 * values persist. Restart stops the Activity and starts a new one inside a test. Start resets the
 * in-memory options, so any value seen after Restart was loaded by the new start. Lang reads
 * translations straight from the asset files, and on-screen text is compared with them.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gui.LanguageScreen;
import dormerix.project_gui.Logo1Screen;
import dormerix.project_gui.Logo2Screen;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.SelectGalaxyScreen;
import dormerix.project_gui.SoundScreen;
import dormerix.project_gui.SplashScreen;
import dormerix.system.Options;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class StartTest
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

	static String Lang(int nLanguage, String szKey) throws Exception
	{
		// Returns the text after "KEY=" from lang_N.txt, or null if the key is absent. The path is
		// relative to the working directory.
		for (String szLine : Files.readAllLines(Paths.get("src/main/assets/lang/lang_" + nLanguage + ".txt"), StandardCharsets.UTF_8))
			if (szLine.startsWith(szKey + "="))
				return szLine.substring(szKey.length() + 1);
		return null;
	}

	static void Restart() throws Exception
	{
		// Stop must come first, because Start replaces the controller and the old Activity would
		// otherwise never be destroyed.
		GameHost.Stop();
		GameHost.Start(480, 800);
	}

	// From a later start: skips both logos by touches and answers the sound prompt.
	static void SkipLogos(int nAnswer)
	{
		// Each touch skips one logo screen; 700 ms lets the next screen open before the prompt
		// answer is tapped.
		GameHost.Tap(5, 5);
		GameHost.Wait(700);
		GameHost.Tap(5, 5);
		GameHost.Wait(700);
		GameHost.Tap(nAnswer);
		GameHost.Wait(800);
	}

	@Test
	public void firstStartAsksLanguageLaterStartsShowLogos() throws Exception
	{
		GameHost.Start(480, 800);
		assertTrue(Screen() instanceof LanguageScreen);
		// Control 101 selects language 1, and the sound prompt then shows that language's text.
		GameHost.Tap(101);
		GameHost.Wait(800);
		assertTrue(Screen() instanceof SoundScreen);
		assertEquals(1, Options.languageID);
		assertTrue(Options.isLanguageSelected);
		assertEquals(Lang(1, "TID_ENABLESOUND"), Screen().findByID(60).m_szText);

		Restart();
		assertTrue(Screen() instanceof Logo1Screen);
		assertEquals(1, Options.languageID);
		// Logo1 lasts past 2000 ms, Logo2 is up by 3100 ms, and the sound prompt by 6400 ms.
		GameHost.Wait(2000);
		assertTrue(Screen() instanceof Logo1Screen);
		GameHost.Wait(1100);
		assertTrue(Screen() instanceof Logo2Screen);
		GameHost.Wait(3300);
		assertTrue(Screen() instanceof SoundScreen);

		Restart();
		GameHost.Tap(5, 5);
		GameHost.Wait(700);
		assertTrue(Screen() instanceof Logo2Screen);
		// Back on either logo screen finishes the Activity.
		GameHost.Back();
		assertTrue(GameHost.activity.isFinishing());

		Restart();
		GameHost.Back();
		assertTrue(GameHost.activity.isFinishing());

		Restart();
		// other music already plays: the prompt is skipped and the game stays silent
		shadowOf(ApplicationData.audioManager).setIsMusicActive(true);
		GameHost.Tap(5, 5);
		GameHost.Wait(700);
		GameHost.Tap(5, 5);
		GameHost.Wait(700);
		// Both logos were skipped and the app went straight to the splash, with no sound prompt.
		assertTrue(Screen() instanceof SplashScreen);
		assertFalse(Options.MusicOnOff);
		assertFalse(Options.SoundOnOff);
	}

	@Test
	public void soundPromptYesTurnsAllOnAtHalfVolumeNoTurnsAllOff() throws Exception
	{
		GameHost.Start(480, 800);
		GameHost.Tap(100);
		GameHost.Wait(800);
		GameHost.Tap(61);
		GameHost.Wait(800);
		assertTrue(Screen() instanceof SplashScreen);
		assertTrue(Options.MusicOnOff);
		assertTrue(Options.SoundOnOff);
		// Yes sets both volumes to 0.5, although Start left them at 1.0.
		assertEquals(0.5f, Options.MusicVolume, 0);
		assertEquals(0.5f, Options.SoundVolume, 0);

		Restart();
		// music is always read back off: both on, so that No has something to switch off
		Options.MusicOnOff = true;
		Options.SoundOnOff = true;
		SkipLogos(63);
		assertTrue(Screen() instanceof SplashScreen);
		assertFalse(Options.MusicOnOff);
		assertFalse(Options.SoundOnOff);
	}

	@Test
	public void splashInitsGameThenOpensMainMenu() throws Exception
	{
		GameHost.Start(480, 800);
		GameHost.Tap(100);
		GameHost.Wait(800);
		GameHost.Tap(63);
		// Counting 33 ms frames from the prompt answer, the game object is still null at about 429
		// ms and exists by about 1452 ms. The splash still shows at about 3762 ms and gives way to
		// MainMenuScreen by about 4785 ms.
		GameHost.Wait(400);
		assertTrue(Screen() instanceof SplashScreen);
		assertEquals(Lang(0, "TID_LOADING"), Screen().findByID(200).m_szText);
		assertNull(ApplicationData.getGame());
		GameHost.Wait(1000);
		assertNotNull(ApplicationData.getGame());
		GameHost.Wait(2300);
		assertTrue(Screen() instanceof SplashScreen);
		GameHost.Wait(1000);
		assertTrue(Screen() instanceof MainMenuScreen);

		Restart();
		SkipLogos(63);
		// On a later start, a touch on the splash cuts its wait, and the main menu appears within
		// 1300 ms.
		GameHost.Tap(5, 5);
		GameHost.Wait(1300);
		assertTrue(Screen() instanceof MainMenuScreen);
	}

	@Test
	public void optionsAndCareerAreStoredAndReadAtNextStart() throws Exception
	{
		GameHost.Start(480, 800);
		GameHost.Tap(101);
		GameHost.Wait(800);
		GameHost.Tap(61);
		GameHost.Wait(5800);
		assertTrue(Screen() instanceof MainMenuScreen);
		CGUserCareer.SetAdventureLevel(9);
		CGUserCareer.AddStars(2);
		Restart();
		// Clearing the career after the new start means the values checked after the splash come
		// from the save. The language and sound flag were likewise read back, since Start had
		// reset them.
		CGUserCareer.Reset();
		assertTrue(Screen() instanceof Logo1Screen);
		assertEquals(1, Options.languageID);
		assertTrue(Options.SoundOnOff);

		SkipLogos(63);
		GameHost.Wait(5000);
		assertEquals(9, CGUserCareer.GetAdventureLevel());
		assertEquals(2, CGUserCareer.GetStars());
		GameHost.Tap(60);
		GameHost.Wait(700);
		GameHost.Tap(30);
		GameHost.Wait(700);
		assertTrue(Screen() instanceof SelectGalaxyScreen);
		// The loaded adventure level 9 unlocks galaxy 2 but not galaxy 3, matching PlayTest's
		// galaxy test.
		assertTrue(((UIButton)Screen().findByID(11)).m_bActive);
		assertFalse(((UIButton)Screen().findByID(12)).m_bActive);
	}
}
