/*
 * Two Robolectric tests. The first wraps GameHost's GL in a recording proxy, so a frame's bound
 * textures reveal whether the achievement popup drew and which header it showed. The second checks
 * CGUserCareer's best-value rules, its powerup price and time tables, and a save, reset and load
 * round trip. GameHost.gl is static, so the GL saved when the test object is built is put back in
 * tearDown for later tests.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.AchievementPopup;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gui.MainMenuScreen;
import dormerix.system.Options;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL11;

@RunWith(RobolectricTestRunner.class)
public class PopupAndCareerTest
{
	/**
	 * Static because the proxy's handler appends to it. Drawn clears it before each measured
	 * frame.
	 */
	static Vector<Integer> m_arrBound = new Vector<Integer>();
	/**
	 * JUnit creates a new instance for each test method, so this captures whatever GL was
	 * installed before the test replaced it.
	 */
	GL11 m_OldGL = GameHost.gl;

	@After
	public void tearDown()
	{
		GameHost.Stop();
		GameHost.gl = m_OldGL;
	}

	static void MainMenu() throws Exception
	{
		GameHost.Start(480, 800);
		GameHost.Tap(100);
		GameHost.Wait(800);
		GameHost.Tap(63);
		GameHost.Wait(5800);
		assertTrue(UIScreen.GetCurrentScreen() instanceof MainMenuScreen);
	}

	/**
	 * Whether the texture under this key was bound in one frame after waiting nTime.
	 */
	static boolean Drawn(int nTime, String szKey)
	{
		// Clears the list and runs exactly one frame, so only that frame's binds count. A key with
		// no texture yet counts as not drawn.
		GameHost.Wait(nTime);
		m_arrBound.clear();
		GameHost.Frame();
		CGTexture texture = TextureManager.FindTexture(szKey);
		return texture != null && m_arrBound.contains(texture.m_nID);
	}

	static String Header(int nID)
	{
		// Builds the key under which Drawn looks up the rendered achievement name: the font size
		// 36 scaled by m_fScale, then the translated name.
		return "font:" + 36.0f * UIScreen.m_fScale + ":" + ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ACHI_NAME_" + nID);
	}

	@Test
	public void achievementPopupShowsEachIdForTwoSecondsInOrder() throws Exception
	{
		GL11 inner = m_OldGL;
		// records the textures bound, to see what a frame drew
		GameHost.gl = (GL11)Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class }, (proxy, method, args) ->
		{
			if (method.getName().equals("glBindTexture"))
				m_arrBound.add((Integer)args[1]);
			// Every call is forwarded, so the wrapped GL still answers the game.
			return method.invoke(inner, args);
		});
		MainMenu();
		assertFalse(AchievementPopup.IsEnabled());
		AchievementPopup.NewAchievement(1);
		AchievementPopup.NewAchievement(2);
		AchievementPopup.NewAchievement(3);
		assertTrue(AchievementPopup.IsEnabled());
		// Here the lookup returns the key unchanged, so Header(n) ends in "TID_ACHI_NAME_n".
		assertEquals("TID_ACHI_NAME_1", ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ACHI_NAME_1"));

		// Each frame is 33 ms, and each Drawn adds its waits plus one frame. Header 1 is seen at
		// about 396 and 1947 ms and header 2 at about 2409 ms, when header 1 has gone. Header 3
		// appears at about 4455 ms, and the popup is gone by 6501 ms, so each queued ID shows for
		// about two seconds in order.
		assertTrue(Drawn(300, "/menu/achievement_popup.png"));
		assertTrue(Drawn(0, Header(1)));
		assertTrue(Drawn(1500, Header(1)));
		assertTrue(Drawn(400, Header(2)));
		assertFalse(Drawn(0, Header(1)));
		assertTrue(Drawn(1500, Header(2)));
		assertTrue(Drawn(400, Header(3)));
		assertTrue(AchievementPopup.IsEnabled());
		assertFalse(Drawn(2000, "/menu/achievement_popup.png"));
		assertFalse(AchievementPopup.IsEnabled());
		assertTrue(UIScreen.GetCurrentScreen() instanceof MainMenuScreen);
	}

	@Test
	public void careerKeepsBestValuesPricesFollowTablesAndLoadReadsSave() throws Exception
	{
		MainMenu();
		assertEquals(0, CGUserCareer.GetLevelScore(12));
		// Score keeps the larger value (50 over 40) and time keeps the smaller (9000 over 12000).
		// The second star call with 5 leaves 1. Index 45 is out of range, so its score stays 0,
		// and the total sums the level scores.
		CGUserCareer.SetLevelScore(12, 50);
		CGUserCareer.SetLevelScore(12, 40);
		CGUserCareer.SetLevelTime(12, 9000);
		CGUserCareer.SetLevelTime(12, 12000);
		CGUserCareer.SetLevelStars(12, 1, 1);
		CGUserCareer.SetLevelStars(12, 1, 5);
		CGUserCareer.SetLevelScore(45, 99);
		assertEquals(50, CGUserCareer.GetLevelScore(12));
		assertEquals(9000, CGUserCareer.GetLevelTime(12));
		assertEquals(1, CGUserCareer.GetLevelStars(12, 1));
		assertEquals(0, CGUserCareer.GetLevelStars(12, 0));
		assertEquals(0, CGUserCareer.GetLevelScore(45));
		assertEquals(50, CGUserCareer.GetTotalScore());

		int p = CGUserCareer.ePowerup_Bomb;
		// A locked powerup reports price 0 and parameters -1.
		assertFalse(CGUserCareer.IsPowerupUnlocked(p));
		assertEquals(0, CGUserCareer.GetNextUpgradePrice(p));
		assertEquals(-1, CGUserCareer.GetCurrentUpgradeParam(p));
		assertEquals(-1, CGUserCareer.GetNextUpgradeParam(p));
		CGUserCareer.UnlockPowerup(p);
		// At level n the next price is table entry n + 1, and the current and next times are
		// entries n and n + 1.
		for (int nLevel = 0; nLevel < 4; nLevel++)
		{
			assertEquals(CGUserCareer.m_arrPowerupPrice[p][nLevel + 1], CGUserCareer.GetNextUpgradePrice(p));
			assertEquals(CGUserCareer.m_arrPowerupTime[p][nLevel], CGUserCareer.GetCurrentUpgradeParam(p));
			assertEquals(CGUserCareer.m_arrPowerupTime[p][nLevel + 1], CGUserCareer.GetNextUpgradeParam(p));
			CGUserCareer.AddPowerupLevel(p);
		}
		// A fifth upgrade and a second unlock both leave level 4. At that level the next price and
		// parameter read 1000000.
		CGUserCareer.AddPowerupLevel(p);
		CGUserCareer.UnlockPowerup(p);
		assertEquals(4, CGUserCareer.GetPowerupLevel(p));
		assertEquals(1000000, CGUserCareer.GetNextUpgradePrice(p));
		assertEquals(CGUserCareer.m_arrPowerupTime[p][4], CGUserCareer.GetCurrentUpgradeParam(p));
		assertEquals(1000000, CGUserCareer.GetNextUpgradeParam(p));

		CGUserCareer.SetAdventureLevel(13);
		CGUserCareer.AddStars(3);
		CGUserCareer.AddPoints(120);
		CGUserCareer.Save();
		// Reset clears memory (score 0), so every value after Load must come from the save. Freeze
		// stays locked because only the bomb was unlocked.
		CGUserCareer.Reset();
		assertEquals(0, CGUserCareer.GetLevelScore(12));
		CGUserCareer.Load();
		assertEquals(50, CGUserCareer.GetLevelScore(12));
		assertEquals(9000, CGUserCareer.GetLevelTime(12));
		assertEquals(1, CGUserCareer.GetLevelStars(12, 1));
		assertEquals(13, CGUserCareer.GetAdventureLevel());
		assertEquals(3, CGUserCareer.GetStars());
		assertEquals(120, CGUserCareer.GetPoints());
		assertEquals(4, CGUserCareer.GetPowerupLevel(p));
		assertFalse(CGUserCareer.IsPowerupUnlocked(CGUserCareer.ePowerup_Freeze));
	}
}
