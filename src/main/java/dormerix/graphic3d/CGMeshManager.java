package dormerix.graphic3d;

/**
 * This 2D game draws no mesh, so Init has nothing to set up.
 */
public class CGMeshManager
{
	public static void Init()
	{
	}
}
