/*
 * Opens files bundled as application assets through the static Android Context, which must be set
 * before any call. Paths may start with a slash, which is stripped. Lookups report failure by
 * returning false or null instead of throwing.
 */
package dormerix.system;

import android.content.Context;

import java.io.InputStream;

public class FileManager
{
	public static Context m_Context;
	public static String m_szURL = "http://203.0.113.10/PixelSnake/";
	
	public static boolean CheckFile(String szLocation)
	{
		// An empty path throws StringIndexOutOfBoundsException here, outside the try.
		if(szLocation.charAt(0) == '/')
			szLocation = szLocation.substring(1);

		try
		{
			// The stream is closed at once because only its existence matters; any exception
			// counts as "not found".
			m_Context.getAssets().open(szLocation).close();
			return true;
		}
		catch(Exception e)
		{
			return false;
		}	
	}
	
	public static InputStream OpenFile(String szLocation)
	{
		// Stays null if the open fails, so callers must check the result.
		InputStream is = null;
		
		if(szLocation.charAt(0) == '/')
			szLocation = szLocation.substring(1);

		try
		{
			is = m_Context.getAssets().open(szLocation);
		}
		catch(Exception e)
		{
		}
		return is;
	}

	public static InputStream OpenFileUpper(String szLocation)
	{
		InputStream is = null;
		
		if(szLocation.charAt(0) == '/')
			szLocation = szLocation.substring(1);
		// The whole relative path is upper-cased, directory names included.
		szLocation = szLocation.toUpperCase();

		try
		{
			is = m_Context.getAssets().open(szLocation);
		}
		catch(Exception e)
		{
		}
		return is;
	}
	
	
	public static InputStream OpenURLFile(String szLocation)
	{
		return null;
	}
}
