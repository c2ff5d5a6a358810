/*
 * Holds static camera state that SetupCamera turns into GL matrices: a perspective projection from
 * the FOV, the viewport aspect and the clip planes, then a look-at from the camera to the target
 * with +Y up.
 */
package dormerix.graphic3d;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

public class CGCamera
{
	public static int m_nViewDX;
	public static int m_nViewDY;
	public static int m_nViewRectMaxX;
	public static int m_nViewRectMaxY;

	public static float m_fCameraX, m_fCameraY, m_fCameraZ;
	public static float m_fTargetX, m_fTargetY, m_fTargetZ;

	protected static float m_fFOV = 60.0f;
	protected static float m_fNearPlane = 1.0f;
	protected static float m_fFarPlane = 500.0f;

	public static void SetFOV(float fFOV)
	{
		m_fFOV = fFOV;
	}

	public static void SetNearPlane(float fNear)
	{
		m_fNearPlane = fNear;
	}

	public static void SetFarPlane(float fFar)
	{
		m_fFarPlane = fFar;
	}

	public static void SetupCamera(GL10 gl)
	{
		gl.glViewport(0, 0, m_nViewDX, m_nViewDY);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Aspect is width over height as a float: a 480x800 view gives 0.6.
		GLU.gluPerspective(gl, m_fFOV, m_nViewDX / (float)m_nViewDY, m_fNearPlane, m_fFarPlane);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// Resetting the modelview first keeps gluLookAt from stacking on earlier transforms.
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, m_fCameraX, m_fCameraY, m_fCameraZ, m_fTargetX, m_fTargetY, m_fTargetZ, 0.0f, 1.0f, 0.0f);
	}
}
