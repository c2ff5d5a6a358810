package dormerix.graphic2d;

import android.graphics.Bitmap;

/**
 * A GL texture and what it is made from (an asset path or a bitmap), so that it can be uploaded
 * again on a new GL context.
 */
public class CGTexture
{
	public String m_szPath;
	public Bitmap m_Bitmap;
	public boolean m_bFiltered;
	public int m_nID = 0;
	public int m_nGeneration = -1;
	public int m_nWidth;
	public int m_nHeight;

	public int GetWidth()
	{
		return m_nWidth;
	}

	public int GetHeight()
	{
		return m_nHeight;
	}
}
