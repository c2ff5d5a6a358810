/*
 * Reading opens the file directly. Writing buffers everything in memory, and only close() replaces
 * the file with the buffer, so a write store dropped without close leaves the old file untouched.
 */
package dormerix.system;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A named record store: one file per name in the app's files folder. A written store is committed
 * by close().
 */
public class BGStore
{
	protected File m_File;
	protected DataInputStream m_InStream;
	protected ByteArrayOutputStream m_Bytes;
	protected DataOutputStream m_OutStream;

	protected BGStore(String szName)
	{
		m_File = new File(FileManager.m_Context.getFilesDir(), szName);
	}

	public static BGStore openStoreToRead(String szName)
	{
		BGStore store = new BGStore(szName);
		try
		{
			// When the file is missing or cannot be opened, the store is still returned and
			// getInStream gives null, so callers must check for it.
			if (store.m_File.exists())
				store.m_InStream = new DataInputStream(new FileInputStream(store.m_File));
		}
		catch (IOException e)
		{
		}
		return store;
	}

	public static BGStore openStoreToWrite(String szName)
	{
		BGStore store = new BGStore(szName);
		store.m_Bytes = new ByteArrayOutputStream();
		store.m_OutStream = new DataOutputStream(store.m_Bytes);
		return store;
	}

	public DataInputStream getInStream()
	{
		return m_InStream;
	}

	public DataOutputStream getOutStream()
	{
		return m_OutStream;
	}

	public void close() throws IOException
	{
		if (m_InStream != null)
			m_InStream.close();
		if (m_OutStream != null)
		{
			// FileOutputStream truncates the old file before the whole buffer is written.
			FileOutputStream out = new FileOutputStream(m_File);
			out.write(m_Bytes.toByteArray());
			out.close();
		}
	}
}
