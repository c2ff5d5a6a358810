package dormerix.project_gameplay;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The shared unit quad with a corner at the origin, as a triangle strip.
 */
public class Plane2D
{
	public static FloatBuffer m_Vertices;

	public static void Init()
	{
		m_Vertices = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		m_Vertices.put(new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }).position(0);
	}
}
