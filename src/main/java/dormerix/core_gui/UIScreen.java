/*
 * Manages screens built from layout files, keeping one current screen and an optional queued next
 * screen in static fields. Step updates the current screen and advances its transition and
 * animation clocks. When the screen has set readyForClose and both out phases have ended, control
 * passes to the queued screen, or else to the parent, which is told through onFocusBack. Render
 * draws the current screen after any parents it asks for, and keyTouchEvent turns raw touches into
 * selection, scrolling, and down and up actions that subclasses override.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Log;
import dormerix.core.TouchCommand;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.FileManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * A screen built from a layout file. One screen is current; a closing screen hands over to the
 * next screen, or else back to its parent, once its transition and animation out have ended.
 */
public class UIScreen
{
	public static final int eTransitionType_None = 0;
	public static final int eTransitionType_Black = 1;

	/**
	 * Length in ms of the controls' fade in and fade out.
	 */
	protected static final int eAnimationTime = 200;
	protected static final int ePhaseIdle = 0;
	protected static final int ePhaseIn = 1;
	protected static final int ePhaseOut = 2;

	/**
	 * The layout's 480x800 design is scaled by m_fScale and centred on the screen.
	 */
	public static float m_fScale = 1.0f;
	/**
	 * The offsets centre the scaled design. They and m_fScale are static, so the last layout
	 * loaded sets them for every screen.
	 */
	public static float m_fOffsetX = 0;
	public static float m_fOffsetY = 0;

	private static UIScreen m_CurrentScreen = null;
	/**
	 * A pending switch target; it takes effect only once the current screen is ready to close and
	 * finished.
	 */
	private static UIScreen m_NextScreen = null;

	/**
	 * A subclass sets this to ask Step to switch away once the out phases end.
	 */
	public boolean readyForClose = false;
	public long lifeTime = 0;
	public int m_nModalScreen = 0;
	public boolean bDrawParent = false;
	public Vector<UIControl> m_arrControls = new Vector<UIControl>();

	protected UIScreen m_Parent = null;
	protected UIControl m_Selected = null;
	protected int m_nLastTouchY;
	protected int m_nTransitionIn = eTransitionType_None;
	protected int m_nTransitionOut = eTransitionType_None;
	protected int m_nTransitionTime = 0;
	/**
	 * A new screen starts in the in phases with clocks at 0, so its controls fade in and a black
	 * transition clears over m_nTransitionTime.
	 */
	protected int m_nTransitionPhase = ePhaseIn;
	protected int m_nTransitionClock = 0;
	protected int m_nAnimationPhase = ePhaseIn;
	protected int m_nAnimationClock = 0;

	public static void SetNextScreen(UIScreen screen)
	{
		m_NextScreen = screen;
	}

	public static UIScreen GetNextScreen()
	{
		return m_NextScreen;
	}

	public static void SetCurrentScreen(UIScreen screen)
	{
		m_CurrentScreen = screen;
	}

	public static UIScreen GetCurrentScreen()
	{
		return m_CurrentScreen;
	}

	/**
	 * Updates the current screen, runs its transition and animation, and switches screens once a
	 * closing screen has finished them.
	 */
	public static void Step(int nDeltaTime)
	{
		UIScreen screen = m_CurrentScreen;
		if (screen == null)
			return;
		screen.onUpdate(nDeltaTime);
		// The clocks run in every phase; only the Start methods reset them.
		screen.m_nTransitionClock += nDeltaTime;
		screen.m_nAnimationClock += nDeltaTime;
		// Stops if onUpdate already replaced the current screen, or if this screen is not ready or
		// is still fading out.
		if (screen != m_CurrentScreen || !screen.readyForClose || !screen.IsOutFinished())
			return;
		// A queued next screen wins over the parent. With neither, the finished screen stays
		// current.
		if (m_NextScreen != null)
		{
			m_CurrentScreen = m_NextScreen;
			m_NextScreen = null;
		}
		else if (screen.m_Parent != null)
		{
			m_CurrentScreen = screen.m_Parent;
			// The parent becomes active again, and its controls fade back in if they had faded
			// out.
			m_CurrentScreen.onFocusBack();
		}
	}

	/**
	 * Draws the current screen, over its parents where it asks for them.
	 */
	public static void Render()
	{
		if (m_CurrentScreen != null)
			m_CurrentScreen.RenderWithParents();
	}

	protected void RenderWithParents()
	{
		// The recursion draws the farthest ancestor first, so each child is painted over its
		// parent, as long as each asks for it.
		if (bDrawParent && m_Parent != null)
			m_Parent.RenderWithParents();
		paint();
	}

	protected boolean IsOutFinished()
	{
		// Each side counts as done when it is not fading out, when there is no out transition, or
		// when its clock has reached its length. A screen that never started fading out is done at
		// once.
		boolean bTransitionDone = m_nTransitionPhase != ePhaseOut || m_nTransitionOut == eTransitionType_None || m_nTransitionClock >= m_nTransitionTime;
		boolean bAnimationDone = m_nAnimationPhase != ePhaseOut || m_nAnimationClock >= eAnimationTime;
		return bTransitionDone && bAnimationDone;
	}

	public void SetTransition(int nIn, int nOut, int nTime)
	{
		m_nTransitionIn = nIn;
		m_nTransitionOut = nOut;
		m_nTransitionTime = nTime;
	}

	public void StartTransitionOut()
	{
		m_nTransitionPhase = ePhaseOut;
		m_nTransitionClock = 0;
	}

	public void StartAnimationOut()
	{
		m_nAnimationPhase = ePhaseOut;
		m_nAnimationClock = 0;
	}

	public void StartAnimationIn()
	{
		m_nAnimationPhase = ePhaseIn;
		m_nAnimationClock = 0;
	}

	public void StartAnimationIdle()
	{
		m_nAnimationPhase = ePhaseIdle;
	}

	public void setParent(UIScreen parent)
	{
		m_Parent = parent;
	}

	public UIScreen getParent()
	{
		return m_Parent;
	}

	/**
	 * Reads a layout: one control a line, "type id x y w h texture texture2 texture3 text", in the
	 * 480x800 design ("-" for no texture).
	 */
	public void loadFromFile(String szPath)
	{
		// Example: a 720x1280 screen gives a scale of min(1.5, 1.6) = 1.5, so the design becomes
		// 720x1200, offset 0 across and 40 px down.
		m_fScale = Math.min(ApplicationData.screenWidth / 480.0f, ApplicationData.screenHeight / 800.0f);
		m_fOffsetX = (ApplicationData.screenWidth - 480 * m_fScale) / 2;
		m_fOffsetY = (ApplicationData.screenHeight - 800 * m_fScale) / 2;
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(FileManager.OpenFile(szPath), "UTF-8"));
			String szLine;
			while ((szLine = reader.readLine()) != null)
			{
				if (szLine.trim().length() == 0 || szLine.startsWith("#"))
					continue;
				// The limit of 10 keeps spaces inside the text, which is everything after the
				// ninth field.
				String[] arrFields = szLine.split(" ", 10);
				int nType = Integer.parseInt(arrFields[0]);
				// Any type other than the first three becomes a static text.
				UIControl control = nType == UIControl.eTypeButton ? new UIButton() : nType == UIControl.eTypeCheckButton ? new UICheckButton() : nType == UIControl.eTypeImage ? new UIImage() : new UIStaticText();
				control.m_nType = nType;
				control.m_nID = Integer.parseInt(arrFields[1]);
				control.m_fX = m_fOffsetX + Integer.parseInt(arrFields[2]) * m_fScale;
				control.m_fY = m_fOffsetY + Integer.parseInt(arrFields[3]) * m_fScale;
				control.m_fW = Integer.parseInt(arrFields[4]) * m_fScale;
				control.m_fH = Integer.parseInt(arrFields[5]) * m_fScale;
				// Fields 6 to 8 fill texture slots 0 to 2.
				for (int i = 0; i < 3; i++)
					if (!arrFields[6 + i].equals("-"))
						control.m_arrTextures[i] = TextureManager.CreateFilteredTexture(arrFields[6 + i]);
				if (arrFields.length > 9)
					control.m_szText = arrFields[9];
				m_arrControls.addElement(control);
			}
			reader.close();
		}
		catch (Exception e)
		{
			// A malformed line, such as a short line or a field that is not a number, ends loading
			// there; the controls added before it stay.
			Log.DEBUG_LOG(16, "Layout " + szPath + " loading error!!!");
		}
	}

	public UIControl findByID(int nID)
	{
		// When IDs repeat, the first control with the ID is returned.
		for (UIControl control : m_arrControls)
			if (control.m_nID == nID)
				return control;
		return null;
	}

	public void paint()
	{
		// The order matters: background, then controls, then the transition overlay on top of
		// everything.
		drawBackground();
		drawControlls();
		drawTransition();
	}

	public void drawBackground()
	{
	}

	public void drawControlls()
	{
		float fAlpha = 1.0f;
		// Example: 100 ms into the fade in gives alpha 0.5. The out phase also gives 0.5 at 100 ms
		// and falls to 0 at 200 ms.
		if (m_nAnimationPhase == ePhaseIn)
			fAlpha = Math.min(1.0f, m_nAnimationClock / (float)eAnimationTime);
		else if (m_nAnimationPhase == ePhaseOut)
			fAlpha = Math.max(0.0f, 1.0f - m_nAnimationClock / (float)eAnimationTime);
		for (UIControl control : m_arrControls)
			if (control.m_bVisible)
				control.draw(fAlpha);
	}

	/**
	 * A black transition fades in from black and out to black.
	 */
	public void drawTransition()
	{
		float fBlack = 0.0f;
		// A zero time counts as finished at once, which also avoids dividing by zero.
		float fPart = m_nTransitionTime > 0 ? Math.min(1.0f, m_nTransitionClock / (float)m_nTransitionTime) : 1.0f;
		// Fading in, the black goes from full to none; fading out, from none to full. Example: 150
		// of 300 ms gives half black either way.
		if (m_nTransitionPhase == ePhaseIn && m_nTransitionIn == eTransitionType_Black)
			fBlack = 1.0f - fPart;
		else if (m_nTransitionPhase == ePhaseOut && m_nTransitionOut == eTransitionType_Black)
			fBlack = fPart;
		if (fBlack > 0)
			Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0, 0, 0, fBlack);
	}

	public void onBack()
	{
	}

	public void onUpdate(int nDeltaTime)
	{
		// lifeTime only counts up if subclasses that override onUpdate call this.
		lifeTime += nDeltaTime;
	}

	public boolean onTouchUpAction(int nID)
	{
		return false;
	}

	public boolean onTouchDownAction(int nID)
	{
		return false;
	}

	/**
	 * A touch down selects the visible, active control under it; a touch up over the selected
	 * control is its action; moving off a control deselects it. Dragging a scrolling text scrolls
	 * it. Returns whether a control took the touch.
	 */
	public boolean keyTouchEvent(TouchCommand touchCommand)
	{
		int x = touchCommand.areaX, y = touchCommand.areaY;
		if (touchCommand.onPressed == 1)
		{
			// The loop keeps the last match, so among overlapping controls the one later in the
			// layout wins. Images and non-interactive texts are never picked.
			m_Selected = null;
			for (UIControl control : m_arrControls)
				if (control.m_bVisible && control.m_bActive && control.IsInside(x, y) && (control.m_nType != UIControl.eTypeStaticText || ((UIStaticText)control).m_bInteractive) && control.m_nType != UIControl.eTypeImage)
					m_Selected = control;
			if (m_Selected == null)
				return false;
			m_Selected.m_bSelected = true;
			m_nLastTouchY = y;
			// A check button flips on touch down, before onTouchDownAction, so the action sees the
			// new state.
			if (m_Selected instanceof UICheckButton)
				((UICheckButton)m_Selected).setCheck(!((UICheckButton)m_Selected).getCheck());
			onTouchDownAction(m_Selected.m_nID);
			return true;
		}
		if (m_Selected == null)
			return false;
		UIControl control = m_Selected;
		if (control.m_nType == UIControl.eTypeStaticText)
			((UIStaticText)control).m_fScrollPos -= y - m_nLastTouchY;
		m_nLastTouchY = y;
		if (touchCommand.onPressed == 2)
		{
			// A scrolling text stays selected when the finger leaves it, so the drag can go on.
			if (!control.IsInside(x, y) && control.m_nType != UIControl.eTypeStaticText)
			{
				control.m_bSelected = false;
				m_Selected = null;
			}
			return true;
		}
		control.m_bSelected = false;
		m_Selected = null;
		// Any type other than 1 or 2 is treated as a touch up. The selection always clears, and
		// the action fires only when the touch ends over the control.
		if (control.IsInside(x, y))
			onTouchUpAction(control.m_nID);
		return true;
	}

	/**
	 * This screen is current again.
	 */
	public void onFocusBack()
	{
		// Clearing readyForClose stops Step from switching away again at once. Setting the
		// transition idle means no black is drawn.
		readyForClose = false;
		m_nTransitionPhase = ePhaseIdle;
		if (m_nAnimationPhase == ePhaseOut)
			StartAnimationIn();
	}

	public void afterPause()
	{
	}

	public void onExternalMethod(int nMethodID)
	{
	}

	public String getName()
	{
		return getClass().getSimpleName();
	}
}
