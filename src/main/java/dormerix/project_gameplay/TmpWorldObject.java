/*
 * Holds plain public fields for one object type: two texture names, the size, mirroring, the
 * animation grid and timings, the start frame, the horizontal move rate, the collision ID and
 * flags, and five float parameters that start as zeros.
 */
package dormerix.project_gameplay;

/**
 * A world object template, as TmpWorldObjectsDataBase.Import reads it.
 */
public class TmpWorldObject
{
	public String m_szTextureName;
	public String m_szTexture2Name;
	public int m_fW, m_fH;
	public int m_nMirrored;
	public int m_nAnimSize;
	public int m_nAnimGridX, m_nAnimGridY;
	public int m_nAnimFrameTime;
	public int m_nAnimStopDelay;
	public int m_nStartFrame;
	public float m_fMoveByX;
	public int m_nCollisionID;
	public int m_nStayOnLastFrame;
	public int m_nHideCollisionObject;
	public float[] m_arrParams = new float[5];
}
