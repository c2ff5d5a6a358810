/*
 * Collects string parameters by key; adding an existing key replaces its value.
 */
package dormerix.core;

import java.util.Hashtable;

public class MissionParams
{
	protected Hashtable<String, String> m_Params = new Hashtable<String, String>();

	public void Add(String szKey, String szValue)
	{
		m_Params.put(szKey, szValue);
	}
}
