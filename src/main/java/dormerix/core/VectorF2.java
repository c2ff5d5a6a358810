package dormerix.core;

public class VectorF2
{
	public static VectorF2 g_Vector1 = new VectorF2();

	public float x;
	public float y;

	public VectorF2()
	{
	}

	public VectorF2(float fX, float fY)
	{
		x = fX;
		y = fY;
	}

	public void Normalize()
	{
		float fLength = (float)Math.sqrt(x * x + y * y);
		if (fLength > 0)
		{
			x /= fLength;
			y /= fLength;
		}
	}

	/**
	 * Angle of (x, y) in degrees, 0 along +x, growing toward +y.
	 */
	public static float AngleFromVector(float fX, float fY)
	{
		return (float)Math.toDegrees(Math.atan2(fY, fX));
	}
}
