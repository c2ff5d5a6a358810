package dormerix.particles;

public class CGDynamicObj3D
{
	/**
	 * Undoes CGDynamicObj.Initialize: templates and current objects are dropped.
	 */
	public static void Uninitialize()
	{
		CGDynamicObj.m_Templates = null;
		CGDynamicObj.m_arrCurrent = null;
	}
}
