/*
 * Drives the game under Robolectric through GameHost, covering galaxy and level select, loading,
 * arcade play and results, survival, and pause. Each test starts a fresh app and passes the start
 * prompts in Menu. It then taps controls by ID and advances the clock in 33 ms frames, checking
 * the current screen's controls and static state of the engine, career and options. Get and Put
 * reach private fields by reflection, which lets Feed move spawned items onto the snake's head.
 * Screen and Control read whichever screen is current, so they only work after Menu, and their
 * results depend on the waits before them.
 */
package host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import com.baltoro.pixelsnake.R;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIControl;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.CollectableObject;
import dormerix.project_gameplay.Snake;
import dormerix.system.Options;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Vector;

/**
 * Galaxy and level select, loading, arcade play and result, survival, pause.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest
{
	/**
	 * Stopping the Activity after each test lets the next Start build a new one; the statics it
	 * leaves behind are reset by Start.
	 */
	@After
	public void tearDown()
	{
		GameHost.Stop();
	}

	/**
	 * Taps control 100 on the first screen, then answers the sound prompt. StartTest shows that 61
	 * turns music and sound on and 63 turns them off; the 5800 ms wait covers the roughly 4700 ms
	 * the splash needs to reach MainMenuScreen.
	 */
	static void Menu(boolean bSound) throws Exception
	{
		// Robolectric's MediaPlayer plays only sources it has media info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		GameHost.Start(480, 800);
		GameHost.Tap(100);
		// Tap(int) resolves the ID on the screen current at call time, so the next screen must
		// already be open before its control is tapped.
		GameHost.Wait(800);
		GameHost.Tap(bSound ? 61 : 63);
		GameHost.Wait(5800);
	}

	/**
	 * Taps each ID in order with 800 ms between them, so each tap finds its control on the screen
	 * the previous tap opened.
	 */
	static void Go(int... arrIDs)
	{
		for (int nID : arrIDs)
		{
			GameHost.Tap(nID);
			GameHost.Wait(800);
		}
	}

	static String Screen()
	{
		// Callers compare this with names such as "HudScreen"; with no current screen it throws
		// NullPointerException.
		return UIScreen.GetCurrentScreen().getName();
	}

	/**
	 * Runs frames until the named screen is current or nTime has passed, then reports which. With
	 * nTime 800 that is at most 25 frames (t = 0, 33, … 792). It returns false rather than
	 * failing, so callers wrap it in assertTrue.
	 */
	static boolean Until(String szName, int nTime)
	{
		for (int t = 0; t < nTime && !Screen().equals(szName); t += GameHost.eFrameTime)
			GameHost.Frame();
		return Screen().equals(szName);
	}

	static UIControl Control(int nID)
	{
		return UIScreen.GetCurrentScreen().findByID(nID);
	}

	static String Texture(int nID)
	{
		return Control(nID).GetTexture().m_szPath;
	}

	/**
	 * A Class owner means a static field of that class; any other owner means an instance field.
	 * getDeclaredField only searches the exact class given, so inherited fields are not found.
	 */
	static Object Get(Object owner, String szField) throws Exception
	{
		Field field = (owner instanceof Class ? (Class<?>)owner : owner.getClass()).getDeclaredField(szField);
		field.setAccessible(true);
		return field.get(owner instanceof Class ? null : owner);
	}

	/**
	 * Sets instance fields only, looked up on the owner's runtime class; setAccessible allows
	 * private fields.
	 */
	static void Put(Object owner, String szField, Object value) throws Exception
	{
		Field field = owner.getClass().getDeclaredField(szField);
		field.setAccessible(true);
		field.set(owner, value);
	}

	static boolean GameMode() throws Exception
	{
		// The loading test shows this flag is false while LoadingScreen is up and true once
		// HudScreen opens.
		return (Boolean)Get(ApplicationData.class, "m_bGameMode");
	}

	static MediaPlayer Music() throws Exception
	{
		// The pause test shows this field is null after music is switched off and holds a playing
		// player once it is back on.
		return (MediaPlayer)Get(CGSoundSystem.class, "musicPlayer");
	}

	static void Level(int nGalaxy, int nLevel)
	{
		// Reaches level select through 60, 30 and the galaxy control, then taps the level. The
		// 2000 ms wait covers the LoadingScreen in between.
		Go(60, 30, nGalaxy);
		GameHost.Tap(nLevel);
		assertTrue(Until("HudScreen", 2000));
	}

	// item positions are random: each item is placed on the snake's head, where it is eaten
	static void Feed(int nCount) throws Exception
	{
		for (int i = 0; i < nCount; i++)
		{
			// Waits up to 100 frames (3300 ms) for an item to spawn. If none appears, the
			// elementAt(0) below throws ArrayIndexOutOfBoundsException.
			for (int t = 0; t < 100 && ((Vector<?>)Get(CollectableObject.class, "arrObjects")).isEmpty(); t++)
				GameHost.Frame();
			Object item = ((Vector<?>)Get(CollectableObject.class, "arrObjects")).elementAt(0);
			Put(item, "m_fPosX", CGEngine.m_Snake.GetHeadPosX());
			Put(item, "m_fPosY", CGEngine.m_Snake.GetHeadPosY());
			// One frame lets the engine see the item under the head and eat it before the loop
			// waits for the next spawn.
			GameHost.Frame();
		}
	}

	// holds a HUD button for nTime ms or until the HUD closes
	static void Hold(int nID, int nTime)
	{
		UIControl control = Control(nID);
		// Touches the centre of the control, as GameHost.Tap does.
		int x = (int)(control.m_fX + control.m_fW / 2), y = (int)(control.m_fY + control.m_fH / 2);
		GameHost.Touch(MotionEvent.ACTION_DOWN, x, y);
		// Stops early once the HUD is replaced, so a crash ends the hold before nTime.
		for (int t = 0; t < nTime && Screen().equals("HudScreen"); t += GameHost.eFrameTime)
			GameHost.Frame();
		// The release is sent even when the screen has changed, so the HUD's press is never left
		// down.
		GameHost.Touch(MotionEvent.ACTION_UP, x, y);
	}

	static void AssertStars(int nStars)
	{
		// Result-screen controls 120 to 122 must be visible for exactly the first nStars. For
		// example, nStars 2 means 120 and 121 are shown and 122 is hidden.
		for (int i = 0; i < 3; i++)
			assertEquals("star " + i, i < nStars, Control(120 + i).m_bVisible);
	}

	@Test
	public void galaxySelectUnlocksByAdventureLevel() throws Exception
	{
		Menu(false);
		// Adventure level 9 unlocks galaxies 1 and 2, as the loop below checks. Stars on level
		// index 0 count for galaxy 1 and on indices 9 and 10 for galaxy 2. This gives "1/27" and
		// "2/27", where 27 is 9 levels times 3 stars. The total "3/135" (5 × 27) comes from
		// AddStars.
		CGUserCareer.SetAdventureLevel(9);
		CGUserCareer.SetLevelStars(0, 0, 1);
		CGUserCareer.SetLevelStars(9, 0, 1);
		CGUserCareer.SetLevelStars(9, 1, 1);
		CGUserCareer.AddStars(3);
		Go(60, 30);
		assertEquals("SelectGalaxyScreen", Screen());
		for (int i = 0; i < 5; i++)
		{
			assertEquals("galaxy " + i, i < 2, Control(10 + i).m_bActive);
			assertEquals("star icon " + i, i < 2, Control(40 + i).m_bVisible);
		}
		assertEquals("1/27", Control(20).m_szText);
		assertEquals("2/27", Control(21).m_szText);
		assertEquals("", Control(22).m_szText);
		assertEquals("3/135", Control(401).m_szText);
		// A tap on a locked galaxy leaves the screen unchanged; only the unlocked control 11 opens
		// level select, for galaxy 2.
		Go(12);
		assertEquals("SelectGalaxyScreen", Screen());
		Go(11);
		assertEquals("SelectLevelScreen", Screen());
		assertEquals(2, CGEngine.m_nCurrentGalaxy);
	}

	@Test
	public void levelSelectShowsNineLevelsWithStars() throws Exception
	{
		Menu(false);
		// Adventure level 11 unlocks level indices 9 to 11, the first three of galaxy 2. Stars are
		// set per star index, so level 2-1 gets 3 stars and 2-2 gets 1.
		CGUserCareer.SetAdventureLevel(11);
		for (int i = 0; i < 3; i++)
			CGUserCareer.SetLevelStars(9, i, 1);
		CGUserCareer.SetLevelStars(10, 0, 1);
		Go(60, 30, 11);
		assertEquals("SelectLevelScreen", Screen());
		for (int i = 0; i < 9; i++)
		{
			assertEquals("2-" + (i + 1), Control(60 + i).m_szText);
			assertEquals("level " + i, i < 3, Control(30 + i).m_bActive);
		}
		assertEquals("/menu/b_level2.png", Texture(30));
		// Star textures sit three IDs apart (100, 103, 106) for levels 2-1 to 2-3.
		assertEquals("/menu/stars_3.png", Texture(100));
		assertEquals("/menu/stars_1.png", Texture(103));
		assertEquals("/menu/stars_0.png", Texture(106));
		Go(33);
		assertEquals("SelectLevelScreen", Screen());
		// Level control 32 is the third one, so m_nCurrentLevel counts from 1 within the galaxy.
		GameHost.Tap(32);
		assertTrue(Until("LoadingScreen", 800));
		assertEquals(2, CGEngine.m_nCurrentGalaxy);
		assertEquals(3, CGEngine.m_nCurrentLevel);
	}

	@Test
	public void loadingReadsLevelAndOpensHudInGameMode() throws Exception
	{
		Menu(true);
		CGUserCareer.SetAdventureLevel(9);
		// Clearing the map first means the assertNotNull below proves that loading built it.
		CGEngine.m_WorldMap = null;
		Go(60, 30, 11);
		GameHost.Tap(30);
		assertTrue(Until("LoadingScreen", 800));
		assertFalse(GameMode());
		assertTrue(Until("HudScreen", 1500));
		assertTrue(GameMode());
		assertTrue(CGEngine.m_bGameActive);
		assertNotNull(CGEngine.m_WorldMap);
		// Star thresholds, speed and music track as read for level 2-1.
		assertArrayEquals(new int[] {2, 6, 9}, CGLevelStats.itemsForStar);
		assertEquals(1.1f, Snake.speedMod, 0.001f);
		assertEquals(R.raw.gameplay2, Shadows.shadowOf(Music()).getSourceResId());
		assertTrue(Music().isPlaying());
	}

	@Test
	public void arcadeSnakeMovesTurnsEatsAndCrashes() throws Exception
	{
		Menu(false);
		// Level 1-1. The head starts at x 60 and moves up, so y falls, and no item exists until
		// about a second has passed.
		Level(10, 30);
		float y = CGEngine.m_Snake.GetHeadPosY();
		assertEquals(60, CGEngine.m_Snake.GetHeadPosX(), 0.01f);
		assertTrue(y < 580);
		assertTrue(((Vector<?>)Get(CollectableObject.class, "arrObjects")).isEmpty());
		GameHost.Wait(1000);
		assertEquals(1, ((Vector<?>)Get(CollectableObject.class, "arrObjects")).size());
		assertEquals(60, CGEngine.m_Snake.GetHeadPosX(), 0.01f);
		assertTrue(CGEngine.m_Snake.GetHeadPosY() < y - 50);
		// Holding 402 briefly turns the head left. Holding it longer drives the snake into a
		// crash, which ends the run with 0 stars.
		Hold(402, 300);
		assertTrue(CGEngine.m_Snake.GetHeadPosX() < 58);
		Hold(402, 5000);
		assertEquals("LevelWinScreen", Screen());
		AssertStars(0);
		GameHost.Wait(600);
		// Control 700 is the one a zero-star result shows, and it restarts the level.
		GameHost.Tap(700);
		assertTrue(Until("HudScreen", 2000));
		Hold(403, 300);
		assertTrue(CGEngine.m_Snake.GetHeadPosX() > 62);
		assertEquals(60, (Float)Get(CGEngine.m_Snake, "m_fLength"), 0.01f);
		assertEquals("/menu/star_empty.png", Texture(312));
		Feed(1);
		GameHost.Wait(400);
		// One eaten item adds 12 to the length (60 to 72) and one coin. Five items give 3 stars
		// here, so bar control 200 reaches 1/5 = 0.2 and only the first star icon fills.
		assertEquals(72, (Float)Get(CGEngine.m_Snake, "m_fLength"), 0.01f);
		assertEquals(1, CGLevelStats.m_nCoins);
		assertEquals(0.2f, (Float)Get(Control(200), "m_fRight"), 0.001f);
		assertEquals("/menu/img_star.png", Texture(312));
		assertEquals("/menu/star_empty.png", Texture(316));
		Feed(4);
		assertTrue(Until("LevelWinScreen", 1500));
		AssertStars(3);
	}

	@Test
	public void arcadeResultStoresStarsAndUnlocks() throws Exception
	{
		Menu(false);
		Level(10, 30);
		// Three items give 2 stars. Stars are stored per star index, so index 1 is set and index 2
		// is not. Adventure level 1 unlocks the next level.
		Feed(3);
		Hold(402, 5000);
		assertEquals("LevelWinScreen", Screen());
		AssertStars(2);
		assertEquals(1, CGUserCareer.GetLevelStars(0, 1));
		assertEquals(0, CGUserCareer.GetLevelStars(0, 2));
		assertEquals(2, CGUserCareer.GetStars());
		assertEquals(1, CGUserCareer.GetAdventureLevel());
		assertTrue(Control(60).m_bVisible && Control(50).m_bVisible);
		assertFalse(Control(700).m_bVisible);
		// A tap made right after the result appears is ignored; after 600 ms the same control
		// acts. The other result taps therefore follow Wait(600).
		GameHost.Tap(50);
		GameHost.Wait(600);
		assertEquals("LevelWinScreen", Screen());
		GameHost.Tap(50);
		assertTrue(Until("LoadingScreen", 800));
		assertTrue(Until("HudScreen", 1500));
		Feed(1);
		Hold(402, 5000);
		AssertStars(1);
		// One star on a replay leaves the total at 2, because the better result is kept.
		assertEquals(2, CGUserCareer.GetStars());
		GameHost.Wait(600);
		GameHost.Tap(60);
		assertTrue(Until("HudScreen", 2000));
		assertEquals(2, CGEngine.m_nCurrentLevel);
		// A 0-star run on the next level unlocks nothing. It shows 700 instead of 60, the control
		// that leads on to the next level.
		Hold(402, 5000);
		AssertStars(0);
		assertEquals(1, CGUserCareer.GetAdventureLevel());
		assertTrue(Control(700).m_bVisible);
		assertFalse(Control(60).m_bVisible);
		GameHost.Wait(600);
		GameHost.Tap(40);
		assertTrue(Until("SelectLevelScreen", 800));
		assertEquals("/menu/stars_2.png", Texture(100));
		assertTrue(Control(31).m_bActive);
		assertFalse(Control(32).m_bActive);
		// Index 44 is the last level (5 galaxies × 9 = 45, indices 0 to 44). Galaxy control 14 and
		// level control 38 open it, and control 60 after winning leads to GameCompleteScreen.
		CGUserCareer.SetAdventureLevel(44);
		GameHost.Back();
		assertTrue(Until("SelectGalaxyScreen", 800));
		Go(14);
		GameHost.Tap(38);
		assertTrue(Until("HudScreen", 2000));
		Feed(25);
		assertTrue(Until("LevelWinScreen", 1500));
		assertEquals(45, CGUserCareer.GetAdventureLevel());
		assertTrue(Control(60).m_bVisible);
		GameHost.Wait(600);
		GameHost.Tap(60);
		assertTrue(Until("GameCompleteScreen", 800));
	}

	@Test
	public void survivalRunsUntilCrashAndKeepsBestScore() throws Exception
	{
		Menu(false);
		// Survival has no progress bar, so control 200 is hidden.
		Go(60, 31);
		GameHost.Tap(10);
		assertTrue(Until("HudScreen", 2000));
		assertFalse(Control(200).m_bVisible);
		for (int i = 0; i < 8; i++)
		{
			Feed(1);
			// The 330 ms between items lets the snake move on and grow between meals.
			GameHost.Wait(330);
		}
		// circling right brings the grown snake's head onto its own body
		Hold(403, 5000);
		assertEquals("SurvivalWinScreen", Screen());
		// Controls 16 and 18 show this run's score and the best one. A later run of 1 keeps the
		// best at 8, while the points accumulate to 9.
		assertEquals("8", Control(16).m_szText);
		assertEquals("8", Control(18).m_szText);
		assertEquals(8, CGUserCareer.GetLevelScore(0));
		assertEquals(8, CGUserCareer.GetPoints());
		GameHost.Wait(600);
		GameHost.Tap(50);
		assertTrue(Until("HudScreen", 2000));
		Feed(1);
		Hold(402, 5000);
		assertEquals("SurvivalWinScreen", Screen());
		assertEquals("1", Control(16).m_szText);
		assertEquals("8", Control(18).m_szText);
		assertEquals(8, CGUserCareer.GetLevelScore(0));
		assertEquals(9, CGUserCareer.GetPoints());
		GameHost.Wait(600);
		GameHost.Tap(40);
		assertTrue(Until("SelectSurvivalScreen", 800));
		// Survival select shows the stored best score.
		assertEquals("8", Control(20).m_szText);
	}

	@Test
	public void pauseResumesRestartsAndQuits() throws Exception
	{
		// Sound is switched on so that the music checks below have a player to inspect.
		Menu(true);
		Level(10, 30);
		GameHost.Tap(100);
		GameHost.Wait(300);
		assertEquals("LevelPauseScreen", Screen());
		assertTrue(CGEngine.m_bPause);
		float y = CGEngine.m_Snake.GetHeadPosY();
		GameHost.Wait(300);
		// While paused, frames do not move the snake at all, so the tolerance is 0.
		assertEquals(y, CGEngine.m_Snake.GetHeadPosY(), 0.0f);
		GameHost.Tap(60);
		assertTrue(Until("HudScreen", 800));
		assertFalse(CGEngine.m_bPause);
		GameHost.Wait(600);
		assertTrue(CGEngine.m_Snake.GetHeadPosY() < y - 20);
		y = CGEngine.m_Snake.GetHeadPosY();
		// The back key pauses the game just as HUD control 100 does.
		GameHost.Back();
		assertEquals("LevelPauseScreen", Screen());
		assertTrue(CGEngine.m_bPause);
		assertFalse(((UICheckButton)Control(80)).getCheck());
		// Turning music off with 80 releases the player. Turning it on again creates one that
		// plays; 70 switches the sound effects separately.
		GameHost.Tap(80);
		assertFalse(Options.MusicOnOff);
		assertNull(Music());
		GameHost.Tap(70);
		assertFalse(Options.SoundOnOff);
		GameHost.Tap(80);
		assertTrue(Options.MusicOnOff);
		assertTrue(Music().isPlaying());
		GameHost.Tap(50);
		assertTrue(Until("RestartLevelScreen", 800));
		GameHost.Tap(61);
		assertTrue(Until("LoadingScreen", 800));
		assertTrue(Until("HudScreen", 1500));
		assertFalse(CGEngine.m_bPause);
		// After a restart the head is back near its start, which is lower on screen than where the
		// earlier run had moved it.
		assertTrue(CGEngine.m_Snake.GetHeadPosY() > y + 20);
		GameHost.Back();
		GameHost.Tap(40);
		assertTrue(Until("QuitLevelScreen", 800));
		GameHost.Tap(61);
		// Quitting passes through LoadingMenuScreen and leaves both game mode and the active flag
		// off.
		assertTrue(Until("LoadingMenuScreen", 800));
		assertTrue(Until("MainMenuScreen", 1500));
		assertFalse(GameMode());
		assertFalse(CGEngine.m_bGameActive);
	}
}
