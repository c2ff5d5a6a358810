/*
 * Picks a button's texture from its state: inactive wins over selected, and selected wins over
 * normal. The change methods replace one slot of the texture array that UIScreen fills from the
 * layout.
 */
package dormerix.core_gui;

import dormerix.graphic2d.CGTexture;

/**
 * Textures: 0 normal, 1 selected, 2 inactive.
 */
public class UIButton extends UIControl
{
	public boolean getSelect()
	{
		return m_bSelected;
	}

	public void changeNormalTextures(CGTexture texture)
	{
		m_arrTextures[0] = texture;
	}

	public void changeSelectedTextures(CGTexture texture)
	{
		m_arrTextures[1] = texture;
	}

	public void changeInactiveTextures(CGTexture texture)
	{
		m_arrTextures[2] = texture;
	}

	public CGTexture GetTexture()
	{
		if (!m_bActive)
			return m_arrTextures[2];
		return m_bSelected ? m_arrTextures[1] : m_arrTextures[0];
	}
}
