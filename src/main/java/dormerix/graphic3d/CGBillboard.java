package dormerix.graphic3d;

/**
 * This 2D game draws no billboard, so Init has nothing to set up.
 */
public class CGBillboard
{
	public static void Init()
	{
	}
}
