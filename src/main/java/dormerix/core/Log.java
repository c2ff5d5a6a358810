/*
 * Sends debug text to the Android log, prefixed by its level number.
 */
package dormerix.core;

public class Log
{
	public static void DEBUG_LOG(int level, String text)
	{
		android.util.Log.d("dormerix", level + ": " + text);
	}
}
