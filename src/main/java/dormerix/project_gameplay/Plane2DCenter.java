package dormerix.project_gameplay;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The shared unit quad centred on the origin, as a triangle strip.
 */
public class Plane2DCenter
{
	public static FloatBuffer m_Vertices;

	public static void Init()
	{
		m_Vertices = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		m_Vertices.put(new float[] { -0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f }).position(0);
	}
}
