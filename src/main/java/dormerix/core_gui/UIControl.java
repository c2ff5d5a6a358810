/*
 * Holds a layout control's rectangle in screen pixels, its three texture slots and its text, and
 * draws them with one alpha. UIScreen creates controls from layout lines and routes touches with
 * IsInside. Subclasses override GetTexture or draw.
 */
package dormerix.core_gui;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

/**
 * A control of a layout: its rectangle in screen pixels, textures and text.
 */
public class UIControl
{
	public static final int eTypeButton = 1;
	public static final int eTypeCheckButton = 2;
	public static final int eTypeImage = 3;
	public static final int eTypeStaticText = 4;

	public int m_nID;
	public int m_nType;
	public float m_fX, m_fY, m_fW, m_fH;
	public CGTexture[] m_arrTextures = new CGTexture[3];
	public String m_szText = "";
	public boolean m_bVisible = true;
	public boolean m_bActive = true;
	public boolean m_bSelected = false;
	/**
	 * Scale applied to the drawn rectangle while the control is selected; 1 leaves it unchanged.
	 */
	protected float m_fChangeSizeOnSelect = 1.0f;

	public void setVisible(boolean bVisible)
	{
		m_bVisible = bVisible;
	}

	public void setActive(boolean bActive)
	{
		m_bActive = bActive;
	}

	public void SetChangeSizeOnSelect(float fScale)
	{
		m_fChangeSizeOnSelect = fScale;
	}

	public int getType()
	{
		return m_nType;
	}

	public float getHeight()
	{
		return m_fH;
	}

	public boolean IsInside(float x, float y)
	{
		// The left and top edges count as inside; the right and bottom edges do not.
		return x >= m_fX && x < m_fX + m_fW && y >= m_fY && y < m_fY + m_fH;
	}

	public CGTexture GetTexture()
	{
		return m_arrTextures[0];
	}

	/**
	 * Draws the current texture over the rectangle (grown when selected), then the text on it.
	 */
	public void draw(float fAlpha)
	{
		float fScale = m_bSelected ? m_fChangeSizeOnSelect : 1.0f;
		// Example: width 100 and scale 1.2 give fDX 10, so the texture is drawn 20 px wider,
		// centred on the same spot.
		float fDX = m_fW * (fScale - 1) / 2, fDY = m_fH * (fScale - 1) / 2;
		// Alpha 0.5 puts 127 in the top byte over white, so the texture keeps its colours and is
		// drawn half transparent.
		Graphic2D.SetTextureColor(((int)(fAlpha * 255) << 24) | 0xFFFFFF);
		Graphic2D.DrawRegion(GetTexture(), m_fX - fDX, m_fY - fDY, 0, 0, m_fX + m_fW + fDX, m_fY + m_fH + fDY, 1, 1);
		UIStaticText.DrawLines(m_szText, m_fX, m_fY, m_fW, m_fH, 3, 30 * UIScreen.m_fScale, 0);
		// Resets the tint to opaque white so later drawing is not faded.
		Graphic2D.SetTextureColor(0xFFFFFFFF);
	}
}
