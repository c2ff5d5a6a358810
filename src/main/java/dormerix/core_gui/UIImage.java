/*
 * Draws one texture cropped by fractional padding. The screen rectangle and the texture
 * coordinates use the same fractions, so the part shown is not stretched.
 */
package dormerix.core_gui;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

public class UIImage extends UIControl
{
	protected float m_fLeft = 0, m_fTop = 0, m_fRight = 1, m_fBottom = 1;

	public void setTexture(CGTexture texture)
	{
		m_arrTextures[0] = texture;
	}

	/**
	 * Draws only the part (left, top)-(right, bottom) of the image, in fractions of its size.
	 */
	public void setPadding(float fLeft, float fTop, float fRight, float fBottom)
	{
		m_fLeft = fLeft;
		m_fTop = fTop;
		m_fRight = fRight;
		m_fBottom = fBottom;
	}

	public void draw(float fAlpha)
	{
		Graphic2D.SetTextureColor(((int)(fAlpha * 255) << 24) | 0xFFFFFF);
		// Example: padding (0, 0, 0.5, 1) draws the left half of the texture over the left half of
		// the rectangle.
		Graphic2D.DrawRegion(m_arrTextures[0], m_fX + m_fW * m_fLeft, m_fY + m_fH * m_fTop, m_fLeft, m_fTop, m_fX + m_fW * m_fRight, m_fY + m_fH * m_fBottom, m_fRight, m_fBottom);
		Graphic2D.SetTextureColor(0xFFFFFFFF);
	}
}
