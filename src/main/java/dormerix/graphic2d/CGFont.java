package dormerix.graphic2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Draws strings in the machine's default typeface: each string and size is rendered once into a
 * bitmap and drawn as a texture.
 */
public class CGFont
{
	protected Paint m_Paint = new Paint();
	protected float m_fSize = 20;

	public CGFont()
	{
		m_Paint.setTypeface(Typeface.DEFAULT_BOLD);
		m_Paint.setAntiAlias(true);
		m_Paint.setColor(0xFFFFFFFF);
	}

	public void SetSize(float fSize)
	{
		m_fSize = fSize;
		m_Paint.setTextSize(fSize);
	}

	public int GetHeight()
	{
		return (int)Math.ceil(Math.max(m_fSize, m_Paint.descent() - m_Paint.ascent()));
	}

	public int GetWidth(String szText)
	{
		return (int)Math.ceil(Math.max(m_Paint.measureText(szText), szText.length() * m_fSize / 2));
	}

	/**
	 * Plain strings are what this font draws.
	 */
	public String encodeDynamicString(String szText)
	{
		return szText;
	}

	/**
	 * nAnchor bits place (x, y): 1 centre across, 2 centre down, 4 left, 8 right, 16 top, 32
	 * bottom (no bit: left and top).
	 */
	public void RenderString(String szText, float x, float y, int nAnchor)
	{
		if (szText == null || szText.length() == 0)
			return;
		int w = GetWidth(szText), h = GetHeight();
		if ((nAnchor & 1) != 0)
			x -= w / 2;
		else if ((nAnchor & 8) != 0)
			x -= w;
		if ((nAnchor & 2) != 0)
			y -= h / 2;
		else if ((nAnchor & 32) != 0)
			y -= h;
		String szKey = "font:" + m_fSize + ":" + szText;
		CGTexture texture = TextureManager.FindTexture(szKey);
		if (texture == null)
		{
			Bitmap bitmap = Bitmap.createBitmap(PowerOfTwo(w), PowerOfTwo(h), Bitmap.Config.ARGB_8888);
			new Canvas(bitmap).drawText(szText, 0, -m_Paint.ascent(), m_Paint);
			texture = TextureManager.CreateTexture(szKey, bitmap);
		}
		Graphic2D.DrawRegion(texture, x, y, 0, 0, x + w, y + h, w / (float)texture.GetWidth(), h / (float)texture.GetHeight());
	}

	private static int PowerOfTwo(int n)
	{
		int nResult = 1;
		while (nResult < n)
			nResult *= 2;
		return nResult;
	}
}
