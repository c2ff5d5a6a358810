/*
 * Draws filled and textured quads in screen pixels with GL ES 1.x fixed-function calls on
 * OpenGLRenderer.GL. Prepare2DView sets a projection with its origin at the top left, plus
 * blending, and must run each frame before any drawing. Colours are packed ARGB ints turned into
 * glColor4f values. A fill colour and a separate texture tint are kept as state, and two shared
 * buffers hold each quad's vertices and texture coordinates, so calls must not overlap.
 */
package dormerix.graphic2d;

import dormerix.core.ApplicationData;
import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 2D drawing in screen pixels, origin top left, through OpenGLRenderer.GL.
 */
public class Graphic2D
{
	private static int m_nColor = 0xFFFFFFFF;
	private static int m_nTextureColor = 0xFFFFFFFF;
	/**
	 * Each buffer holds 8 floats, one quad's four corners, and is reused for every draw.
	 */
	private static FloatBuffer m_Vertices = NewBuffer();
	private static FloatBuffer m_TexCoords = NewBuffer();

	private static FloatBuffer NewBuffer()
	{
		// The buffer is direct and in native byte order because GL reads its memory itself.
		return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public static void Prepare2DView(int nWidth, int nHeight)
	{
		GL10 gl = OpenGLRenderer.GL;
		gl.glViewport(0, 0, nWidth, nHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Bottom is nHeight and top is 0, so y grows downward like screen pixels.
		gl.glOrthof(0, nWidth, nHeight, 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glEnable(GL10.GL_BLEND);
		// Alpha blending lets faded textures and the black overlay mix with what is already drawn.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	}

	public static void SetClip(int x, int y, int w, int h)
	{
		OpenGLRenderer.GL.glEnable(GL10.GL_SCISSOR_TEST);
		// GL measures the scissor box from the bottom. Example: y 100 and h 50 on an 800 px screen
		// give a bottom edge of 650.
		OpenGLRenderer.GL.glScissor(x, ApplicationData.screenHeight - y - h, w, h);
	}

	public static void SetColor(int nARGB)
	{
		m_nColor = nARGB;
	}

	/**
	 * The colour that textures are drawn with (white draws them as they are).
	 */
	public static void SetTextureColor(int nARGB)
	{
		m_nTextureColor = nARGB;
	}

	public static void FillRect(float x, float y, float w, float h)
	{
		// Example: 0x80FF0000 gives r 1, g 0, b 0 and an alpha of 128/255.
		FillRect(x, y, w, h, ((m_nColor >> 16) & 0xFF) / 255.0f, ((m_nColor >> 8) & 0xFF) / 255.0f, (m_nColor & 0xFF) / 255.0f, ((m_nColor >>> 24) & 0xFF) / 255.0f);
	}

	public static void FillRect(float x, float y, float w, float h, float r, float g, float b, float a)
	{
		GL10 gl = OpenGLRenderer.GL;
		// Texturing is turned off so the quad takes the flat colour, then turned back on for later
		// texture draws.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glColor4f(r, g, b, a);
		Quad(x, y, x + w, y + h, 0);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}

	public static void ClearScreen(int x, int y, int w, int h, long nARGB)
	{
		int nOldColor = m_nColor;
		SetColor((int)nARGB);
		FillRect(x, y, w, h);
		// The fill colour is restored afterwards; the cast keeps the long's low 32 bits as the
		// ARGB.
		m_nColor = nOldColor;
	}

	public static void DrawRegion(CGTexture texture, float x0, float y0, float u0, float v0, float x1, float y1, float u1, float v1)
	{
		DrawRegion(texture, x0, y0, u0, v0, x1, y1, u1, v1, 0.0f);
	}

	/**
	 * Draws the texture's region (u0, v0)-(u1, v1) on the rectangle (x0, y0)-(x1, y1), turned by
	 * fRotation radians about its centre.
	 */
	public static void DrawRegion(CGTexture texture, float x0, float y0, float u0, float v0, float x1, float y1, float u1, float v1, float fRotation)
	{
		// A null texture draws nothing, so empty texture slots are skipped.
		if (texture == null)
			return;
		GL10 gl = OpenGLRenderer.GL;
		TextureManager.Bind(texture);
		gl.glColor4f(((m_nTextureColor >> 16) & 0xFF) / 255.0f, ((m_nTextureColor >> 8) & 0xFF) / 255.0f, (m_nTextureColor & 0xFF) / 255.0f, ((m_nTextureColor >>> 24) & 0xFF) / 255.0f);
		m_TexCoords.position(0);
		// The corners go top left, top right, bottom left, bottom right, the same order Quad uses
		// for its triangle strip.
		m_TexCoords.put(new float[] { u0, v0, u1, v0, u0, v1, u1, v1 }).position(0);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_TexCoords);
		Quad(x0, y0, x1, y1, fRotation);
		// Disabled afterwards so FillRect does not read stale texture coordinates.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	private static void Quad(float x0, float y0, float x1, float y1, float fRotation)
	{
		GL10 gl = OpenGLRenderer.GL;
		float cx = (x0 + x1) / 2, cy = (y0 + y1) / 2;
		float hx = (x1 - x0) / 2, hy = (y1 - y0) / 2;
		float c = (float)Math.cos(fRotation), s = (float)Math.sin(fRotation);
		float[] corners = { -hx, -hy, hx, -hy, -hx, hy, hx, hy };
		m_Vertices.position(0);
		for (int i = 0; i < 8; i += 2)
			m_Vertices.put(cx + corners[i] * c - corners[i + 1] * s).put(cy + corners[i] * s + corners[i + 1] * c);
		m_Vertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, m_Vertices);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
}
