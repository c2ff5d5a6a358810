/*
 * Keeps one CGTexture per key in a static map and uploads pixels to GL lazily. CreateTexture and
 * CreateFilteredTexture decode a file only to record its size. Bind decodes it again and uploads
 * it when the texture's generation differs from the manager's counter. Init and ClearTextures bump
 * that counter, so every texture uploads again on its next Bind.
 */
package dormerix.graphic2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Platform;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

/**
 * One texture per asset path. A texture is uploaded when first drawn in the current generation;
 * Init (a new GL context) and ClearTextures start a new generation.
 */
public class TextureManager
{
	private static Hashtable<String, CGTexture> m_Textures = new Hashtable<String, CGTexture>();
	/**
	 * Starts at 0 and only increments, so the -1 that DeleteTexture writes never matches it.
	 */
	private static int m_nGeneration = 0;

	public static void Init()
	{
		m_nGeneration++;
	}

	public static CGTexture CreateTexture(String szPath)
	{
		return Create(szPath, false);
	}

	public static CGTexture CreateFilteredTexture(String szPath)
	{
		return Create(szPath, true);
	}

	public static CGTexture FindTexture(String szPath)
	{
		return m_Textures.get(szPath);
	}

	public static void DeleteTexture(CGTexture texture)
	{
		// Removes one map entry whose value is this texture, whatever key it was stored under.
		m_Textures.values().remove(texture);
		// A name from an older generation belongs to a lost context or was never generated, so
		// only a current one is passed to glDeleteTextures.
		if (texture.m_nGeneration == m_nGeneration)
			OpenGLRenderer.GL.glDeleteTextures(1, new int[] { texture.m_nID }, 0);
		texture.m_nGeneration = -1;
	}

	public static void ClearTextures()
	{
		// Iterates over a copy because DeleteTexture removes entries from the map, which would
		// break an iterator over the live values view.
		for (CGTexture texture : m_Textures.values().toArray(new CGTexture[0]))
			DeleteTexture(texture);
		// Bumping after the loop makes any texture a caller still holds upload again on its next
		// Bind.
		m_nGeneration++;
	}

	/**
	 * Registers a texture made from a bitmap (the font's strings) under a key.
	 */
	public static CGTexture CreateTexture(String szKey, Bitmap bitmap)
	{
		CGTexture texture = new CGTexture();
		texture.m_szPath = szKey;
		texture.m_Bitmap = bitmap;
		texture.m_bFiltered = true;
		texture.m_nWidth = bitmap.getWidth();
		texture.m_nHeight = bitmap.getHeight();
		// Replaces any earlier entry under the same key; the kept bitmap lets Bind upload without
		// decoding a file.
		m_Textures.put(szKey, texture);
		return texture;
	}

	private static CGTexture Create(String szPath, boolean bFiltered)
	{
		// A cached texture is returned as is, so the filter flag of the first call for a path
		// wins.
		CGTexture texture = m_Textures.get(szPath);
		if (texture != null)
			return texture;
		Bitmap bitmap = Decode(szPath);
		if (bitmap == null)
			return null;
		texture = new CGTexture();
		texture.m_szPath = szPath;
		texture.m_bFiltered = bFiltered;
		// Sizes are those of the decoded bitmap, already reduced by the sample size: a 256x128
		// file with m_nTextureDivider 2 records 128x64.
		texture.m_nWidth = bitmap.getWidth();
		texture.m_nHeight = bitmap.getHeight();
		bitmap.recycle();
		// Nothing is cached when decoding fails, so a later call for the same path tries again.
		m_Textures.put(szPath, texture);
		return texture;
	}

	private static Bitmap Decode(String szPath)
	{
		InputStream is = FileManager.OpenFile(szPath);
		if (is == null)
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = Platform.m_nTextureDivider;
		return BitmapFactory.decodeStream(is, null, options);
	}

	/**
	 * Binds the texture, uploading it first when it is not in the current generation.
	 */
	public static void Bind(CGTexture texture)
	{
		GL10 gl = OpenGLRenderer.GL;
		if (texture.m_nGeneration != m_nGeneration)
		{
			// Bitmaps from the keyed CreateTexture are reused; file textures are decoded again
			// here.
			Bitmap bitmap = texture.m_Bitmap != null ? texture.m_Bitmap : Decode(texture.m_szPath);
			int[] ids = new int[1];
			gl.glGenTextures(1, ids, 0);
			texture.m_nID = ids[0];
			// The generation is marked current even when decoding failed, so a name with no image
			// stays bound until the next Init or ClearTextures.
			texture.m_nGeneration = m_nGeneration;
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.m_nID);
			int nFilter = texture.m_bFiltered ? GL10.GL_LINEAR : GL10.GL_NEAREST;
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, nFilter);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, nFilter);
			// Clamping both axes keeps border texels from wrapping onto the opposite edge.
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			if (bitmap != null)
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			// Only a freshly decoded bitmap is recycled; a kept bitmap must survive for uploads in
			// later generations.
			if (bitmap != texture.m_Bitmap && bitmap != null)
				bitmap.recycle();
		}
		else
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.m_nID);
	}
}
