package host;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.baltoro.pixelsnake.MainActivity;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIControl;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.CGTexture;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gui.HudScreen;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Options;
import dormerix.system.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the GL thread and the player under Robolectric: builds the Activity, drives its
 * OpenGLRenderer with the GL stand-in (one frame = 33 ms of the clock), and feeds touches and the
 * back key. Run with -Dscript=FILE: lines "tap X Y", "down X Y", "move X Y", "up X Y", "back",
 * "wait MS", "dump"; prints "screen: NAME" whenever the current screen changes.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost
{
	public static final int eFrameTime = 33;

	public static ActivityController<MainActivity> controller;
	public static MainActivity activity;
	public static OpenGLRenderer view;
	public static GL11 gl = GLStandIn.Create();
	static String m_szLastScreen;

	/**
	 * Starts the app as on a fresh install: statics back to their first values, then the
	 * Activity and its first surface.
	 */
	public static void Start(int nWidth, int nHeight) throws Exception
	{
		Set(OpenGLRenderer.class, "firstTimeInit", true);
		Set(ApplicationData.class, "m_Game", null);
		Set(ApplicationData.class, "m_bInGameMusic", false);
		Set(ApplicationData.class, "m_nLastStepTime", -1L);
		ApplicationData.setMainMenuMode();
		UIScreen.SetCurrentScreen(null);
		UIScreen.SetNextScreen(null);
		Options.isLanguageSelected = false;
		Options.languageID = 0;
		Options.MusicOnOff = false;
		Options.SoundOnOff = false;
		Options.MusicVolume = 1.0f;
		Options.SoundVolume = 1.0f;
		CGEngine.m_bGameActive = false;
		CGEngine.m_bPause = false;
		CGEngine.m_nCurrentMode = 0;
		HudScreen.leftPressed = false;
		HudScreen.rightPressed = false;
		CGSoundSystem.StopMusic();
		Platform.STEP_DELTA_TIME_IN_MS = 0;
		m_szLastScreen = null;

		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = (OpenGLRenderer)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		view.onSurfaceCreated(gl, null);
		view.onSurfaceChanged(gl, nWidth, nHeight);
		Frame();
	}

	public static void Stop()
	{
		controller.pause().stop().destroy();
	}

	public static void Frame()
	{
		ShadowSystemClock.advanceBy(Duration.ofMillis(eFrameTime));
		view.onDrawFrame(gl);
		UIScreen screen = UIScreen.GetCurrentScreen();
		String szName = screen == null ? "none" : screen.getClass().getSimpleName();
		if (!szName.equals(m_szLastScreen))
			System.out.println("screen: " + szName);
		m_szLastScreen = szName;
	}

	public static void Wait(int nTime)
	{
		for (int t = 0; t < nTime; t += eFrameTime)
			Frame();
	}

	public static void Touch(int nAction, int x, int y)
	{
		MotionEvent event = MotionEvent.obtain(0, 0, nAction, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		Frame();
	}

	public static void Tap(int x, int y)
	{
		Touch(MotionEvent.ACTION_DOWN, x, y);
		Touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Taps the centre of the current screen's control.
	 */
	public static void Tap(int nID)
	{
		UIControl control = UIScreen.GetCurrentScreen().findByID(nID);
		Tap((int)(control.m_fX + control.m_fW / 2), (int)(control.m_fY + control.m_fH / 2));
	}

	public static void Back()
	{
		activity.onBackPressed();
		Frame();
	}

	/**
	 * The current screen's visible controls, one a line: id, kind, rectangle, texture, text.
	 */
	public static String Dump()
	{
		StringBuilder sb = new StringBuilder();
		for (UIControl c : UIScreen.GetCurrentScreen().m_arrControls)
		{
			if (!c.m_bVisible)
				continue;
			CGTexture texture = c.GetTexture();
			sb.append(c.m_nID + " " + c.getClass().getSimpleName() + " " + (int)c.m_fX + "," + (int)c.m_fY + " " + (int)c.m_fW + "x" + (int)c.m_fH + " " + (texture == null ? "-" : texture.m_szPath) + " " + c.m_szText.replace('\u00ff', '|') + "\n");
		}
		return sb.toString();
	}

	static void Set(Class<?> owner, String szField, Object value) throws Exception
	{
		Field field = owner.getDeclaredField(szField);
		field.setAccessible(true);
		field.set(null, value);
	}

	@Test
	public void run() throws Exception
	{
		String szScript = System.getProperty("script");
		if (szScript == null)
			return;
		Start(Integer.getInteger("width", 480), Integer.getInteger("height", 800));
		for (String szLine : Files.readAllLines(Paths.get(szScript)))
		{
			String[] w = szLine.trim().split("\\s+");
			if (w[0].equals("tap"))
				Tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
			else if (w[0].equals("down") || w[0].equals("move") || w[0].equals("up"))
				Touch(w[0].equals("down") ? MotionEvent.ACTION_DOWN : w[0].equals("up") ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, Integer.parseInt(w[1]), Integer.parseInt(w[2]));
			else if (w[0].equals("back"))
				Back();
			else if (w[0].equals("wait"))
				Wait(Integer.parseInt(w[1]));
			else if (w[0].equals("dump"))
				System.out.print(Dump());
		}
		Stop();
	}
}
