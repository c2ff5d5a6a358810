package dormerix.core_gui;

import dormerix.graphic2d.CGTexture;

/**
 * Textures: 0 unchecked, 1 checked, 2 inactive. A touch down flips the check.
 */
public class UICheckButton extends UIButton
{
	protected boolean m_bCheck = false;

	public void setCheck(boolean bCheck)
	{
		m_bCheck = bCheck;
	}

	public boolean getCheck()
	{
		return m_bCheck;
	}

	public CGTexture GetTexture()
	{
		if (!m_bActive)
			return m_arrTextures[2];
		return m_bCheck ? m_arrTextures[1] : m_arrTextures[0];
	}
}
