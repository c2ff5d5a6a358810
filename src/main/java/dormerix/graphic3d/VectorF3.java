/*
 * Three public float components; two static instances are shared by all callers.
 */
package dormerix.graphic3d;

public class VectorF3
{
	public static VectorF3 g_Vector1 = new VectorF3();
	public static VectorF3 g_Vector5 = new VectorF3();

	public float x;
	public float y;
	public float z;
}
