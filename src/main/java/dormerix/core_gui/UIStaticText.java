/*
 * Lays out text for a control: it splits paragraphs, wraps words to the box width, aligns the
 * lines and draws them, with optional clipping to the box and scrolling. The height measured in
 * the last draw is kept so automateScroll knows when the text has scrolled past.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.CGFont;
import dormerix.graphic2d.Graphic2D;

import java.util.Vector;

/**
 * Text in a box. U+00FF starts a new line and long lines wrap at spaces. Alignment bits: 1 centre
 * across, 2 centre down, 4 left, 8 right, 16 top, 32 bottom.
 */
public class UIStaticText extends UIControl
{
	/**
	 * Size in design pixels; drawing multiplies it by UIScreen.m_fScale.
	 */
	protected float m_fFontSize = 30;
	protected int m_nAlignment = 3;
	protected boolean m_bClipping = false;
	/**
	 * Only interactive texts can be selected by UIScreen, which then scrolls them by drag.
	 */
	protected boolean m_bInteractive = false;
	protected float m_fScrollPos = 0;
	protected float m_fTextHeight = 0;

	public void setText(String szText)
	{
		m_szText = szText;
	}

	public void setFontSize(float fSize)
	{
		m_fFontSize = fSize;
	}

	public void setAlignment(int nAlignment)
	{
		m_nAlignment = nAlignment;
	}

	public void SetClipping(boolean bClipping)
	{
		m_bClipping = bClipping;
	}

	public void SetInteractive(boolean bInteractive)
	{
		m_bInteractive = bInteractive;
	}

	public void setMultiLineScrollPos(float fPos)
	{
		m_fScrollPos = fPos;
	}

	/**
	 * Scrolls the text up; once it has left the box it comes in again from the bottom.
	 */
	public void automateScroll(float fDelta)
	{
		m_fScrollPos += fDelta;
		// Example: with a text height of 300 and a box of 200, passing 300 sets the position to
		// -200, which puts the text's top at the box's bottom. Before the first draw the height is
		// 0, so the text never wraps around.
		if (m_fTextHeight > 0 && m_fScrollPos > m_fTextHeight)
			m_fScrollPos = -m_fH;
	}

	public void draw(float fAlpha)
	{
		if (m_bClipping)
			Graphic2D.SetClip((int)m_fX, (int)m_fY, (int)m_fW, (int)m_fH);
		Graphic2D.SetTextureColor(((int)(fAlpha * 255) << 24) | 0xFFFFFF);
		m_fTextHeight = DrawLines(m_szText, m_fX, m_fY, m_fW, m_fH, m_nAlignment, m_fFontSize * UIScreen.m_fScale, m_fScrollPos);
		Graphic2D.SetTextureColor(0xFFFFFFFF);
		if (m_bClipping)
			Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
	}

	/**
	 * Draws the text in the box and returns its height in pixels.
	 */
	static float DrawLines(String szText, float x, float y, float w, float h, int nAlignment, float fFontSize, float fScroll)
	{
		CGFont font = ApplicationData.defaultFont;
		if (font == null || szText == null)
			return 0;
		font.SetSize(fFontSize);
		Vector<String> arrLines = new Vector<String>();
		// The -1 limit keeps trailing empty paragraphs, so a final U+00FF adds a blank line.
		for (String szParagraph : szText.split("\u00ff", -1))
		{
			String szLine = "";
			for (String szWord : szParagraph.split(" "))
			{
				String szLonger = szLine.length() == 0 ? szWord : szLine + " " + szWord;
				// A single word wider than the box still gets a line of its own instead of being
				// split.
				if (szLine.length() > 0 && font.GetWidth(szLonger) > w)
				{
					arrLines.addElement(szLine);
					szLonger = szWord;
				}
				szLine = szLonger;
			}
			arrLines.addElement(szLine);
		}
		// Every line takes the font height, so three lines at 36 px give 108.
		float fTextHeight = arrLines.size() * font.GetHeight();
		float fY = y - fScroll;
		// Vertical centring wins over bottom, and with neither bit the text starts at the top.
		// Across, centre wins over right, and otherwise lines start at the left.
		if ((nAlignment & 2) != 0)
			fY += (h - fTextHeight) / 2;
		else if ((nAlignment & 32) != 0)
			fY += h - fTextHeight;
		for (String szLine : arrLines)
		{
			float fX = x;
			if ((nAlignment & 1) != 0)
				fX += (w - font.GetWidth(szLine)) / 2;
			else if ((nAlignment & 8) != 0)
				fX += w - font.GetWidth(szLine);
			// Anchor 20 is left plus top in CGFont's bits.
			font.RenderString(szLine, fX, fY, 20);
			fY += font.GetHeight();
		}
		return fTextHeight;
	}
}
