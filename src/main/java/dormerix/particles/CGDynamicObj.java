/*
 * Templates are loaded from key/value text files. AddToCurrentDynamics turns a template into a
 * live object. Each StepCurrentDynamics call advances every live object's clock and draws its
 * particles as a ring that spreads from the start point and fades with age. All state is static
 * and shared, so Initialize and SetParticlePlanarObject must come before any step.
 */
package dormerix.particles;

import dormerix.core.Log;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.system.FileManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A burst of particles started from a named template (a .do file). Looping templates run until
 * they are removed; the others end when their particles die.
 */
public class CGDynamicObj
{
	static Hashtable<String, Hashtable<String, String>> m_Templates;
	static Vector<CGDynamicObj> m_arrCurrent;
	static CGParticlePlanarObject m_PlanarObject;
	/**
	 * Multiplies particle size only when an object is created; live objects keep their size.
	 */
	static float m_fGlobalScale = 1.0f;

	CGTexture m_Texture;
	float m_fX, m_fY, m_fAngle;
	int m_nCount, m_nLife, m_nTime;
	float m_fSpeed, m_fSize;
	boolean m_bLoop;

	public static void Initialize()
	{
		m_Templates = new Hashtable<String, Hashtable<String, String>>();
		m_arrCurrent = new Vector<CGDynamicObj>();
	}

	public static void SetParticlePlanarObject(CGParticlePlanarObject planarObject)
	{
		m_PlanarObject = planarObject;
	}

	public static void SetGlobalScale(float fScale)
	{
		m_fGlobalScale = fScale;
	}

	/**
	 * Each line is split on whitespace into a key and its value. Lines starting with # or holding
	 * fewer than two words are skipped, and a later duplicate key overwrites. Any exception, a
	 * null stream from OpenFile included, is logged and leaves the name unregistered.
	 */
	public static void CreateDynamicObjectTemplate(String szPath, String szName)
	{
		Hashtable<String, String> template = new Hashtable<String, String>();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(FileManager.OpenFile(szPath), "UTF-8"));
			String szLine;
			while ((szLine = reader.readLine()) != null)
			{
				String[] arrWords = szLine.trim().split("\\s+");
				if (arrWords.length >= 2 && !arrWords[0].startsWith("#"))
					template.put(arrWords[0], arrWords[1]);
			}
			reader.close();
			m_Templates.put(szName, template);
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(16, "Dynamic object " + szPath + " loading error!!!");
		}
	}

	public static CGDynamicObj AddToCurrentDynamics(String szName, float x, float y, float fAngle)
	{
		Hashtable<String, String> template = m_Templates.get(szName);
		if (template == null)
			return null;
		CGDynamicObj obj = new CGDynamicObj();
		obj.m_Texture = TextureManager.CreateFilteredTexture(template.get("texture"));
		// count, life, speed and size must be present and numeric or parsing throws; loop is on
		// only for the exact value 1.
		obj.m_nCount = Integer.parseInt(template.get("count"));
		obj.m_nLife = Integer.parseInt(template.get("life"));
		obj.m_fSpeed = Float.parseFloat(template.get("speed"));
		obj.m_fSize = Float.parseFloat(template.get("size")) * m_fGlobalScale;
		obj.m_bLoop = "1".equals(template.get("loop"));
		obj.m_fX = x;
		obj.m_fY = y;
		obj.m_fAngle = fAngle;
		m_arrCurrent.addElement(obj);
		return obj;
	}

	public static void RemoveFromCurrentDynamics(CGDynamicObj obj, char cMode)
	{
		m_arrCurrent.removeElement(obj);
	}

	/**
	 * Ages, moves and draws every current object, dropping those whose particles have died.
	 */
	public static void StepCurrentDynamics(int nDeltaTime)
	{
		// Walks backwards so removeElementAt(i) shifts only elements already visited.
		for (int i = m_arrCurrent.size() - 1; i >= 0; i--)
		{
			CGDynamicObj obj = m_arrCurrent.elementAt(i);
			obj.m_nTime += nDeltaTime;
			// Looping objects wrap their clock: life 1000 and time 950 plus 100 gives 50.
			if (obj.m_bLoop)
				obj.m_nTime %= obj.m_nLife;
			else if (obj.m_nTime >= obj.m_nLife)
			{
				m_arrCurrent.removeElementAt(i);
				continue;
			}
			// Non-looping objects are removed at time >= life, so age stays below 1 and alpha (1 -
			// age) above 0.
			float fAge = obj.m_nTime / (float)obj.m_nLife;
			// Speed is per second against a millisecond clock: speed 120 at 500 ms gives 60.
			float fDist = obj.m_fSpeed * obj.m_nTime / 1000.0f;
			for (int p = 0; p < obj.m_nCount; p++)
			{
				// Particles are evenly spaced in radians from the start angle: count 4 at angle 0
				// gives 0, pi/2, pi and 3pi/2.
				double fDir = obj.m_fAngle + 2 * Math.PI * p / obj.m_nCount;
				m_PlanarObject.Render(obj.m_Texture, obj.m_fX + (float)Math.cos(fDir) * fDist, obj.m_fY + (float)Math.sin(fDir) * fDist, obj.m_fSize, 1.0f - fAge);
			}
		}
	}

	public static void ClearCurrentDynamics()
	{
		m_arrCurrent.removeAllElements();
	}
}
