package dormerix.core_gui;

import dormerix.graphic2d.Graphic2D;

/**
 * A static text outside any layout, placed in the 480x800 design like a layout's controls.
 */
public class UIStaticTextField extends UIStaticText
{
	public UIStaticTextField(float x, float y, float w, float h)
	{
		m_fX = UIScreen.m_fOffsetX + x * UIScreen.m_fScale;
		m_fY = UIScreen.m_fOffsetY + y * UIScreen.m_fScale;
		m_fW = w * UIScreen.m_fScale;
		m_fH = h * UIScreen.m_fScale;
	}

	public void SetTextAlignment(int nAlignment)
	{
		setAlignment(nAlignment);
	}

	public void draw(int r, int g, int b, int a)
	{
		Graphic2D.SetTextureColor((a << 24) | (r << 16) | (g << 8) | b);
		m_fTextHeight = DrawLines(m_szText, m_fX, m_fY, m_fW, m_fH, m_nAlignment, m_fFontSize * UIScreen.m_fScale, m_fScrollPos);
		Graphic2D.SetTextureColor(0xFFFFFFFF);
	}
}
