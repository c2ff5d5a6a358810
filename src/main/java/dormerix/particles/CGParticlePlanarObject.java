/*
 * Scales the 480x800 board uniformly to fit the screen and centres it, then draws one quad around
 * the given point with alpha in the top colour byte.
 */
package dormerix.particles;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

/**
 * Draws one particle as a textured quad, mapping the 480x800 board to the screen.
 */
public class CGParticlePlanarObject
{
	public void Render(CGTexture texture, float x, float y, float fSize, float fAlpha)
	{
		// A 720x1280 screen gives min(1.5, 1.6) = 1.5, so the board is 720x1200 with a 40-pixel
		// band above and below.
		float fScale = Math.min(ApplicationData.screenWidth / 480.0f, ApplicationData.screenHeight / 800.0f);
		float fX = (ApplicationData.screenWidth - 480 * fScale) / 2 + x * fScale;
		float fY = (ApplicationData.screenHeight - 800 * fScale) / 2 + y * fScale;
		float fHalf = fSize * fScale / 2;
		Graphic2D.SetTextureColor(((int)(fAlpha * 255) << 24) | 0xFFFFFF);
		Graphic2D.DrawRegion(texture, fX - fHalf, fY - fHalf, 0, 0, fX + fHalf, fY + fHalf, 1, 1);
		Graphic2D.SetTextureColor(0xFFFFFFFF);
	}
}
