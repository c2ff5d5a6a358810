package dormerix.graphic3d;

/**
 * This 2D game draws no planar shadow, so Init has nothing to set up.
 */
public class CGShadowPlanar
{
	public static void Init()
	{
	}
}
