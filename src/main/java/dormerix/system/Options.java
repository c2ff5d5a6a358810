/*
 * Holds the app settings as static fields shared by all code. readConfigurationFromStore and
 * writeConfigurationToStore persist them to the BGStore record "Options" in a fixed order: a
 * boolean, an int, then three booleans. The volume fields are not saved.
 */
package dormerix.system;

import dormerix.core.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Options
{
	public static boolean isLanguageSelected = false;
	public static int languageID = 0;
	public static boolean MusicOnOff = false;
	public static boolean SoundOnOff = false;
	public static boolean Vibration = false;
	
	public static float MusicVolume = 1.0f;
	public static float SoundVolume = 1.0f;
	
	public static void reset()
	{
		MusicOnOff = false;
		// Turns sound on and music and vibration off; the language fields are left unchanged.
		SoundOnOff = true;
		Vibration = false;
	}
	
	public static boolean readConfigurationFromStore()
	{
		BGStore recordStore = BGStore.openStoreToRead("Options");
		DataInputStream dataInputStream;
		
		try
		{
			dataInputStream = recordStore.getInStream();
			// A missing or empty record leaves the current values as they are and still returns
			// true.
			if(dataInputStream != null && dataInputStream.available() > 0)
			{
				isLanguageSelected	= dataInputStream.readBoolean();
				languageID			= dataInputStream.readInt();
				MusicOnOff			= dataInputStream.readBoolean();
						
				// The stored music flag is read to keep the stream position, then music is forced
				// off.
				MusicOnOff = false;
				
				SoundOnOff			= dataInputStream.readBoolean();
				Vibration			= dataInputStream.readBoolean();
			}
			recordStore.close();
			return true;
		}
		
		catch(Exception e)
		{
			Log.DEBUG_LOG(4, "Reading Options settings from RS failed!");
			// Failure to close is ignored; the settings are reset and false reports the failed
			// read.
			try { recordStore.close(); } catch (IOException ex) { }
			reset();
			return false;
		}
	}
	
	public static void writeConfigurationToStore()
	{
		BGStore recordStore = BGStore.openStoreToWrite("Options");
		DataOutputStream dataOutputStream;
		
		try
		{
			dataOutputStream = recordStore.getOutStream();
			// This write order must match the read order in readConfigurationFromStore.
			dataOutputStream.writeBoolean(isLanguageSelected);
			dataOutputStream.writeInt(languageID);
			dataOutputStream.writeBoolean(MusicOnOff);
			dataOutputStream.writeBoolean(SoundOnOff);
			dataOutputStream.writeBoolean(Vibration);
			recordStore.close();
		}
		
		catch (IOException e)
		{
			Log.DEBUG_LOG(4, "Serialization of options failed!");
			e.printStackTrace();
		}
	}
}
