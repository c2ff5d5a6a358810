package dormerix.system;

public class Platform
{
	public static int STEP_DELTA_TIME_IN_MS = 33;
	public static boolean m_bHiMusic = true;
	public static boolean m_bFilteredTexture = true;
	/**
	 * Textures are decoded at 1/m_nTextureDivider of their size.
	 */
	public static int m_nTextureDivider = 1;

	public static void Set50Percent()
	{
		m_nTextureDivider = 2;
	}

	public static void Set100Percent()
	{
		m_nTextureDivider = 1;
	}
}
