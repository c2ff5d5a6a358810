/*
 * Robolectric tests that drive the gameplay statics directly. They load real level files through
 * CGEngine and move a Snake and the engine with explicit millisecond steps. They build result
 * screens to check stars, scores and progress, round-trip the Options and career stores, read a
 * hand-built world map and step screen transitions. Tests share static state, so setUp resets the
 * engine, the career and the particle lists first.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core.MissionParams;
import dormerix.core.RandSync;
import dormerix.core_gui.UIScreen;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gui.LevelWinScreen;
import dormerix.project_gui.SurvivalWinScreen;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Options;

import host.GLStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest
{
	@Before
	public void setUp()
	{
		// BGStore and SoundEngine reach the app's files and resources through this context.
		FileManager.m_Context = RuntimeEnvironment.getApplication();
		OpenGLRenderer.GL = GLStandIn.Create();
		Options.SoundOnOff = false;
		Options.languageID = 0;
		// Creates the template and live-object containers that particle calls read.
		CGDynamicObj.Initialize();
		CGEngine.m_bGameActive = true;
		CGEngine.m_bPause = false;
		// Clears stars, scores and progress so results from earlier tests do not carry over.
		CGUserCareer.Reset();
	}

	/**
	 * RestartLevel loads the level chosen by these three statics, so they must be set before it.
	 */
	static void Level(int nMode, int nGalaxy, int nLevel)
	{
		CGEngine.m_nCurrentMode = nMode;
		CGEngine.m_nCurrentGalaxy = nGalaxy;
		CGEngine.m_nCurrentLevel = nLevel;
		CGEngine.RestartLevel();
	}

	static void EmptyBoard()
	{
		// A 13x16 board of open '0' tiles, the same size the level files produce.
		Board.tilesH = 13;
		Board.tilesV = 16;
		Board.obstacles = new char[13][16];
		for (char[] column : Board.obstacles)
			Arrays.fill(column, '0');
	}

	@Test
	public void levelFilesSetStarsSpeedsAndWalledBoard()
	{
		// Arcade galaxy 3 level 1 sets its own star thresholds, item count and speed multipliers,
		// plus a full wall border.
		Level(0, 3, 1);
		assertArrayEquals(new int[] { 5, 9, 13 }, CGLevelStats.itemsForStar);
		assertArrayEquals(new int[] { 40, 70, 100 }, CGLevelStats.percentForStar);
		assertEquals(2, CollectableObject.itemsOnBoard);
		assertEquals(1.2f, Snake.speedMod, 1e-6f);
		assertEquals(1.15f, Snake.turnSpeedMod, 1e-6f);
		// Inside the border only '0' and '3' tiles and exactly six walls may appear.
		int nWalls = 0;
		for (int i = 0; i < 13; i++)
			for (int j = 0; j < 16; j++)
			{
				char c = Board.obstacles[i][j];
				if (i == 0 || j == 0 || i == 12 || j == 15)
					assertEquals('1', c);
				else if (c == '1')
					nWalls++;
				else
					assertTrue(c == '0' || c == '3');
			}
		assertEquals(6, nWalls);
		assertEquals('1', Board.obstacles[6][5]);
		assertEquals('1', Board.obstacles[5][10]);
		assertEquals('1', Board.obstacles[9][9]);

		Level(0, 1, 1);
		assertArrayEquals(new int[] { 1, 3, 5 }, CGLevelStats.itemsForStar);
		assertEquals('1', Board.obstacles[4][7]);
		Level(1, 2, 1);
		assertArrayEquals(new int[] { 1, 3, 5 }, CGLevelStats.itemsForStar);
		assertEquals(2, CollectableObject.itemsOnBoard);
		assertEquals(1.1f, Snake.speedMod, 1e-6f);
		assertEquals(1.07f, Snake.turnSpeedMod, 1e-6f);
		assertEquals('1', Board.obstacles[0][8]);
		// The start point used by the snake test, with radius 12, is clear on this survival board.
		assertFalse(Board.CheckCollision(60, 580, 12));
	}

	@Test
	public void onlyWallAndSolidTilesCollideWithinRadius()
	{
		EmptyBoard();
		Board.obstacles[5][5] = '1';
		Board.obstacles[8][5] = '2';
		Board.obstacles[2][5] = '3';
		// Moving y from 221.9 to 222.1, or x from 329 to 331 at radius 0, flips the result, so
		// these pairs pin the exact edges of the blocked tiles.
		assertTrue(Board.CheckCollision(200, 221.9f, 12));
		assertFalse(Board.CheckCollision(200, 222.1f, 12));
		assertTrue(Board.CheckCollision(329, 200, 0));
		assertFalse(Board.CheckCollision(331, 200, 0));
		assertFalse(Board.CheckCollision(80, 200, 12));
		assertFalse(Board.CheckCollision(140, 140, 20));
	}

	@Test
	public void snakeGrowsTwelveAt40PerSecondAndDiesCirclingIntoItself()
	{
		Snake.speedMod = 1;
		Snake.turnSpeedMod = 1;
		EmptyBoard();
		CGEngine.m_bGameOver = false;
		Snake snake = new Snake();
		snake.Init(60, 580, 60);
		snake.Start();
		// AddLength queues 12 units that grow at 40 per second, so 100 ms adds 4 (60 to 64).
		snake.AddLength();
		snake.Update(100);
		assertEquals(64, snake.m_fLength, 1e-4f);
		// 250 ms more would add 10, but growth stops at the 12 queued, giving 72.
		snake.Update(250);
		assertEquals(72, snake.m_fLength, 1e-4f);
		snake.Update(100);
		assertEquals(72, snake.m_fLength, 1e-4f);
		// Each 300 ms step completes one 12-unit growth: 72 + 9 * 12 = 180.
		for (int i = 0; i < 9; i++)
		{
			snake.AddLength();
			snake.Update(300);
			snake.Render();
		}
		assertEquals(180, snake.m_fLength, 1e-3f);
		assertFalse(CGEngine.m_bGameOver);
		// Turning the same way every 33 ms frame must end the game within 150 frames, with result
		// -1.
		for (int i = 0; i < 150 && !CGEngine.m_bGameOver; i++)
		{
			snake.OnAction(1);
			snake.Update(33);
			snake.Render();
		}
		assertTrue(CGEngine.m_bGameOver);
		assertEquals(-1, CGEngine.m_nGameResult);
	}

	static void Eat()
	{
		CollectableObject item = CollectableObject.arrObjects.elementAt(0);
		// Placing the item on the head and stepping one frame makes the engine collect it.
		item.m_fPosX = CGEngine.m_Snake.GetHeadPosX();
		item.m_fPosY = CGEngine.m_Snake.GetHeadPosY();
		CGEngine.Update(33);
	}

	@Test
	public void eatingAddsCoinScoreLengthAndEndsArcadeAtTarget()
	{
		Level(0, 1, 1);
		// No item exists at 900 ms and one exists at 1100 ms, so the first item appears in
		// between.
		CGEngine.Update(900);
		assertEquals(0, CollectableObject.arrObjects.size());
		CGEngine.Update(200);
		assertEquals(1, CollectableObject.arrObjects.size());
		// items lie at random places: put one on the snake's head
		Eat();
		assertEquals(1, CGLevelStats.m_nCoins);
		assertEquals(1, CGLevelStats.m_nScore);
		assertEquals(1, CollectableObject.arrObjects.size());
		CGEngine.Update(100);
		assertEquals(64, CGEngine.m_Snake.m_fLength, 1e-4f);
		for (int i = 0; i < 3; i++)
			Eat();
		assertFalse(CGEngine.m_bGameOver);
		// Level 1-1 needs 5 items for its top star; the fifth pickup ends the game with result -1
		// and clears the board.
		Eat();
		assertEquals(5, CGLevelStats.m_nCoins);
		assertTrue(CGEngine.m_bGameOver);
		assertEquals(-1, CGEngine.m_nGameResult);
		assertEquals(0, CollectableObject.arrObjects.size());

		// Survival does not end at a coin count: after 7 pickups the game runs on with two items
		// on the board.
		Level(1, 2, 1);
		CGEngine.Update(1100);
		for (int i = 0; i < 7; i++)
			Eat();
		assertEquals(7, CGLevelStats.m_nCoins);
		assertFalse(CGEngine.m_bGameOver);
		assertEquals(2, CollectableObject.arrObjects.size());
	}

	static UIScreen Result(int nMode, int nGalaxy, int nLevel, int nCoins)
	{
		CGEngine.m_nCurrentGalaxy = nGalaxy;
		CGEngine.m_nCurrentLevel = nLevel;
		// Fixed thresholds 2, 4 and 6 make the star count depend only on nCoins; building the
		// screen records the result.
		CGLevelStats.itemsForStar = new int[] { 2, 4, 6 };
		CGLevelStats.SetCoins(nCoins);
		CGLevelStats.SetScore(nCoins);
		return nMode == 0 ? new LevelWinScreen() : new SurvivalWinScreen();
	}

	/**
	 * True only when every listed control ID is visible.
	 */
	static boolean Visible(UIScreen screen, int... arrIDs)
	{
		for (int nID : arrIDs)
			if (!screen.findByID(nID).m_bVisible)
				return false;
		return true;
	}

	@Test
	public void resultScreensStoreStarsOnceUnlockNextAndKeepBestScore()
	{
		ApplicationData.screenWidth = 480;
		ApplicationData.screenHeight = 800;
		ApplicationData.loadFonts();
		ApplicationData.loadLanguages();
		int[] arrSaved = CGLevelStats.itemsForStar;
		UIScreen screen = Result(0, 2, 4, 4);
		// 4 coins reach the second threshold, giving 2 stars. Level index 12 has star 1 set and
		// star 2 not, and progress moves to 13.
		assertEquals(2, CGUserCareer.GetStars());
		assertEquals(1, CGUserCareer.GetLevelStars(12, 1));
		assertEquals(0, CGUserCareer.GetLevelStars(12, 2));
		assertEquals(13, CGUserCareer.GetAdventureLevel());
		assertTrue(Visible(screen, 120, 121, 60, 50));
		assertFalse(Visible(screen, 122) || Visible(screen, 700));
		assertEquals("4/6", screen.findByID(17).m_szText);
		assertEquals("Level complete!", screen.findByID(16).m_szText);

		Result(0, 2, 4, 6);
		// Two identical 6-coin results add one new star between them: the total goes from 2 to 3,
		// and world index 1 holds all 3.
		screen = Result(0, 2, 4, 6);
		assertEquals(3, CGUserCareer.GetStars());
		assertEquals(3, CGUserCareer.GetStarsInWorld(1));
		assertTrue(Visible(screen, 122, 3, 600, 624));

		// Replaying an earlier level, or failing with 1 coin below the first threshold, leaves
		// progress at 13.
		Result(0, 1, 3, 6);
		assertEquals(13, CGUserCareer.GetAdventureLevel());
		screen = Result(0, 3, 1, 1);
		assertEquals("Level failed", screen.findByID(16).m_szText);
		assertEquals(13, CGUserCareer.GetAdventureLevel());
		assertTrue(Visible(screen, 700));
		assertFalse(Visible(screen, 60) || Visible(screen, 120));

		// From progress 44, 2 coins on galaxy 5 level 9 move progress to 45 and show control 60; 6
		// coins on the same level hide it.
		CGUserCareer.SetAdventureLevel(44);
		assertTrue(Visible(Result(0, 5, 9, 2), 60, 700));
		assertEquals(45, CGUserCareer.GetAdventureLevel());
		assertFalse(Visible(Result(0, 5, 9, 6), 60));

		// Survival keeps the best score per galaxy index, so 15 then 10 leaves 15, while points
		// add both runs to 25.
		screen = Result(1, 3, 1, 15);
		assertEquals(15, CGUserCareer.GetLevelScore(2));
		assertEquals("15", screen.findByID(18).m_szText);
		screen = Result(1, 3, 1, 10);
		assertEquals(15, CGUserCareer.GetLevelScore(2));
		assertEquals("10", screen.findByID(16).m_szText);
		assertEquals("15", screen.findByID(18).m_szText);
		assertFalse(Visible(screen, 3) || Visible(screen, 60));
		assertEquals(25, CGUserCareer.GetPoints());

		Level(0, 1, 1);
		CGEngine.EventWin();
		CGEngine.Update(1000);
		assertTrue(UIScreen.GetCurrentScreen() instanceof LevelWinScreen);
		// The current screen and the star thresholds are shared statics, so both are put back for
		// later tests.
		UIScreen.SetCurrentScreen(null);
		CGLevelStats.itemsForStar = arrSaved;
	}

	static File Store(String szName)
	{
		return new File(FileManager.m_Context.getFilesDir(), szName);
	}

	/**
	 * Keeps only the first nBytes of a store file to check how readers handle cut-off data.
	 */
	static void Truncate(String szName, int nBytes) throws Exception
	{
		byte[] arrBytes = Files.readAllBytes(Store(szName).toPath());
		Files.write(Store(szName).toPath(), Arrays.copyOf(arrBytes, nBytes));
	}

	@Test
	public void storesReadWhatWasWrittenAndResetOnTruncatedFile() throws Exception
	{
		Options.isLanguageSelected = true;
		Options.languageID = 3;
		Options.MusicOnOff = true;
		Options.SoundOnOff = false;
		Options.Vibration = true;
		Options.writeConfigurationToStore();
		Options.isLanguageSelected = false;
		Options.languageID = 0;
		Options.SoundOnOff = true;
		Options.Vibration = false;
		// Every written option reads back except MusicOnOff, which comes back false.
		assertTrue(Options.readConfigurationFromStore());
		assertTrue(Options.isLanguageSelected);
		assertEquals(3, Options.languageID);
		assertFalse(Options.SoundOnOff);
		assertTrue(Options.Vibration);
		assertFalse(Options.MusicOnOff);

		Truncate("Options", 3);
		Options.MusicOnOff = true;
		// A 3-byte Options file fails to read and sets music off, sound on and vibration off.
		assertFalse(Options.readConfigurationFromStore());
		assertFalse(Options.MusicOnOff);
		assertTrue(Options.SoundOnOff);
		assertFalse(Options.Vibration);
		Options.SoundOnOff = false;

		CGUserCareer.SetAdventureLevel(9);
		CGUserCareer.SetLevelScore(1, 40);
		CGUserCareer.Save();
		Truncate("UserCareer", 100);
		// A career file cut to 100 bytes loads as zero progress, a zero level score and a locked
		// first power-up.
		CGUserCareer.Load();
		assertEquals(0, CGUserCareer.GetAdventureLevel());
		assertEquals(0, CGUserCareer.GetLevelScore(1));
		assertFalse(CGUserCareer.IsPowerupUnlocked(0));
	}

	static void Name(DataOutputStream out, String szText) throws Exception
	{
		// Writes the length as an int, then one byte per char, so names must be single-byte text.
		out.writeInt(szText.length());
		out.writeBytes(szText);
	}

	static void Template(DataOutputStream out, String szTexture, String szTexture2, int nMirrored, int nStartFrame, float fParam) throws Exception
	{
		// Writes fields in TmpWorldObject order: names, 40x30 size, mirror byte, 4 frames on a 2x2
		// grid at 50 ms, stop delay 1, start frame, move rate 1.5, collision 7, flags 1 and 0,
		// then params fParam to fParam + 4.
		Name(out, szTexture);
		Name(out, szTexture2);
		out.writeInt(40);
		out.writeInt(30);
		out.writeByte(nMirrored);
		for (int n : new int[] { 4, 2, 2, 50, 1, nStartFrame })
			out.writeInt(n);
		out.writeFloat(1.5f);
		for (int n : new int[] { 7, 1, 0 })
			out.writeInt(n);
		for (int i = 0; i < 5; i++)
			out.writeFloat(fParam + i);
	}

	@Test
	public void worldMapCopiesTemplatesIntoObjectsAndReadsMission() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Two templates, then ten layers of which only layer 3 holds objects, then two mission
		// key/value pairs.
		out.writeInt(2);
		Template(out, "rock.png", "", 1, 0, 0.5f);
		Template(out, "tree.png", "tree2.png", 2, 1, 10);
		for (int nLayer = 0; nLayer < 10; nLayer++)
		{
			out.writeInt(nLayer == 3 ? 1 : 0);
			if (nLayer != 3)
				continue;
			out.writeInt(2);
			// Each object is a template index byte, x and y ints and two edit-parameter strings:
			// the tree at (700, 40), then the rock at (100, 200).
			out.writeByte(1);
			out.writeInt(700);
			out.writeInt(40);
			Name(out, "a=1");
			Name(out, "");
			out.writeByte(0);
			out.writeInt(100);
			out.writeInt(200);
			Name(out, "");
			Name(out, "b");
		}
		out.writeInt(2);
		Name(out, "goal");
		Name(out, "10");
		Name(out, "time");
		Name(out, "");
		// A leftover entry that Load must clear.
		TmpWorldObjectsDataBase.Add(new TmpWorldObject());
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));

		WorldMap map = new WorldMap();
		// Seeding makes the tree's random start frame repeatable.
		RandSync.SetStartValue(4);
		assertEquals(1, map.Load(in));
		// Nothing left unread shows that the reader and the layout above agree byte for byte.
		assertEquals(0, in.available());
		assertEquals(0, TmpWorldObjectsDataBase.m_vector.size());
		assertNull(map.GetLayer(2).m_arrObjects);
		WorldLayerPiece objects = map.GetLayer(3).m_arrObjects;
		assertEquals(2, objects.GetObjectsSize());
		WorldObject tree = objects.GetObject(0), rock = objects.GetObject(1);
		assertEquals(700, tree.m_fX, 0);
		assertEquals(40, tree.m_fY);
		assertEquals("tree2.png", tree.m_TextureName[1]);
		assertEquals("a=1", tree.m_arrEditParam[0]);
		// Mirror values come out swapped from the template bytes: the tree's template 2 gives 1
		// and the rock's 1 gives 2.
		assertEquals(1, tree.m_nMirror);
		// Tree params are 10 + i, so index 3 is 13; rock params are 0.5 + i, so index 4 is 4.5.
		assertEquals(13, tree.m_arrParams[3], 0);
		// The tree's template start frame 1 yields a frame in 0..3 within its 4-frame animation;
		// the rock's 0 stays 0.
		assertTrue(tree.m_nStartFrame >= 0 && tree.m_nStartFrame < 4);
		assertTrue(tree.m_nCurrentTime >= 0 && rock.m_nCurrentTime >= 0);
		assertEquals("rock.png", rock.m_TextureName[0]);
		assertEquals("b", rock.m_arrEditParam[1]);
		assertEquals(2, rock.m_nMirror);
		assertEquals(0, rock.m_nStartFrame);
		assertEquals(40, rock.m_fW);
		assertEquals(30, rock.m_fH);
		assertEquals(7, rock.m_nCollisionID);
		assertEquals(1.5f, rock.m_fMoveByX, 0);
		assertEquals(4.5f, rock.m_arrParams[4], 0);
		// Mission params are private and read by reflection; an empty value is kept as an empty
		// string.
		Field field = MissionParams.class.getDeclaredField("m_Params");
		field.setAccessible(true);
		Hashtable<?, ?> params = (Hashtable<?, ?>)field.get(map.m_Mission);
		assertEquals("10", params.get("goal"));
		assertEquals("", params.get("time"));

		map.GeneratePieces(512);
		// With 512-wide pieces, the rock at x 100 falls in piece 0 and the tree at x 700 in piece
		// 1.
		assertEquals(2, map.GetLayer(3).GetPiecesSize());
		assertEquals(rock, map.GetLayer(3).GetLayerPiece(0).GetObject(0));
		assertEquals(tree, map.GetLayer(3).GetLayerPiece(1).GetObject(0));
		// Both objects carry collision ID 7; the rock, in the first piece, is the one returned.
		assertEquals(rock, map.FindObjectByID(7));
		assertNull(map.FindObjectByID(8));
		assertNull(map.FindByTextureName("rock.png", 2));

		// 1.5 units a second, at 33 ms a frame
		CGEngine.m_nUpdateDeltaTime = 33;
		for (int i = 0; i < 20; i++)
			rock.Render();
		// 20 frames of 33 ms are 0.66 s, and 1.5 * 0.66 moves the rock from 100 to 100.99.
		assertEquals(100.99f, rock.m_fX, 1e-3f);
	}

	static class Screen extends UIScreen
	{
		/**
		 * Counts onFocusBack calls so the test can check that the parent is refocused once.
		 */
		int m_nFocusBack = 0;

		@Override
		public void onUpdate(int nDeltaTime)
		{
		}

		@Override
		public void onFocusBack()
		{
			super.onFocusBack();
			m_nFocusBack++;
		}
	}

	@Test
	public void screensSwitchAfterTheirOutTransitionAndReturnToParent()
	{
		Screen first = new Screen(), second = new Screen();
		UIScreen.SetCurrentScreen(first);
		first.SetTransition(UIScreen.eTransitionType_Black, UIScreen.eTransitionType_Black, 300);
		first.readyForClose = true;
		second.setParent(first);
		UIScreen.SetNextScreen(second);
		// The 300 ms black transition has not finished at 250 ms but has by 350 ms, when the
		// queued screen becomes current.
		first.StartTransitionOut();
		first.StartAnimationOut();
		UIScreen.Step(250);
		assertEquals(first, UIScreen.GetCurrentScreen());
		UIScreen.Step(100);
		assertEquals(second, UIScreen.GetCurrentScreen());
		assertNull(UIScreen.GetNextScreen());

		second.readyForClose = true;
		// With no next screen queued, closing returns to the parent between 150 and 250 ms; the
		// parent gets onFocusBack and has readyForClose cleared.
		second.StartAnimationOut();
		UIScreen.Step(150);
		assertEquals(second, UIScreen.GetCurrentScreen());
		UIScreen.Step(100);
		assertEquals(first, UIScreen.GetCurrentScreen());
		assertEquals(1, first.m_nFocusBack);
		assertFalse(first.readyForClose);
		// A further 500 ms must not move away from the parent.
		UIScreen.Step(500);
		assertEquals(first, UIScreen.GetCurrentScreen());
		UIScreen.SetCurrentScreen(null);
	}

	@Test
	public void randSyncRepeatsFromTheSameStartValue()
	{
		int[] arrFirst = new int[20], arrSecond = new int[20];
		RandSync.Init();
		// Init followed by the same negative start value must replay the same mixed run of
		// nextInt() and nextInt(7).
		RandSync.SetStartValue(-321);
		for (int i = 0; i < 20; i++)
			arrFirst[i] = i % 2 == 0 ? RandSync.nextInt() : RandSync.nextInt(7);
		RandSync.Init();
		RandSync.SetStartValue(-321);
		for (int i = 0; i < 20; i++)
			arrSecond[i] = i % 2 == 0 ? RandSync.nextInt() : RandSync.nextInt(7);
		assertArrayEquals(arrFirst, arrSecond);
		// Bounded draws stay in [0, 3).
		for (int i = 0; i < 200; i++)
		{
			int n = RandSync.nextInt(3);
			assertTrue(n >= 0 && n < 3);
		}
	}
}
