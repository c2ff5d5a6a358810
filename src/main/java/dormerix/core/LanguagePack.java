/*
 * Loads one language's key-to-text table from a file and looks strings up in it, keeping a table
 * for each loaded language ID.
 */
package dormerix.core;

import dormerix.system.FileManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The language table: /lang/lang_N.txt holds "KEY=text" lines for language N.
 */
public class LanguagePack
{
	protected Hashtable<Integer, Hashtable<String, String>> m_Languages = new Hashtable<Integer, Hashtable<String, String>>();

	public void Load(int nLanguageID)
	{
		Hashtable<String, String> table = new Hashtable<String, String>();
		try
		{
			InputStream is = FileManager.OpenFile("/lang/lang_" + nLanguageID + ".txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String szLine;
			while ((szLine = reader.readLine()) != null)
			{
				int nSplit = szLine.indexOf('=');
				// nSplit > 0 skips lines with no '=' or with an empty key. Only the first '='
				// splits, so "A=b=c" maps A to "b=c".
				if (nSplit > 0 && !szLine.startsWith("#"))
					table.put(szLine.substring(0, nSplit), szLine.substring(nSplit + 1));
			}
			reader.close();
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(16, "Language " + nLanguageID + " loading error!!!");
		}
		// The table is stored even when reading fails, so a failed load leaves an empty table and
		// every lookup returns the key. Loading the same ID again replaces its table.
		m_Languages.put(nLanguageID, table);
	}

	/**
	 * An unknown key gives the key back.
	 */
	public String getTranslatedString(int nLanguageID, String szKey)
	{
		Hashtable<String, String> table = m_Languages.get(nLanguageID);
		if (table == null || !table.containsKey(szKey))
			return szKey;
		return table.get(szKey);
	}
}
