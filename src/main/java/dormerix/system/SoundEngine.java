/*
 * setNumberOfSounds must run first. It makes a fresh pool, dropping any sounds loaded into the old
 * one, and sizes the slot arrays that initSound fills and playSound reads.
 */
package dormerix.system;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Sound effects in numbered slots, played through one SoundPool.
 */
public class SoundEngine
{
	private static SoundPool m_SoundPool;
	private static int[] m_arrSoundIDs = new int[0];
	private static int[] m_arrStreamIDs = new int[0];

	public static void setNumberOfSounds(int nSounds)
	{
		if (m_SoundPool != null)
			m_SoundPool.release();
		m_SoundPool = new SoundPool(nSounds, AudioManager.STREAM_MUSIC, 0);
		m_arrSoundIDs = new int[nSounds];
		m_arrStreamIDs = new int[nSounds];
	}

	public static void initSound(int nSlot, int nResID)
	{
		m_arrSoundIDs[nSlot] = m_SoundPool.load(FileManager.m_Context, nResID, 1);
	}

	/**
	 * nVolume runs from 0 to 100. Slots that were never initialised play nothing.
	 */
	public static void playSound(int nSlot, int nVolume, boolean bLoop)
	{
		if (nSlot < 0 || nSlot >= m_arrSoundIDs.length || m_arrSoundIDs[nSlot] == 0)
			return;
		// Volume 50 plays at 0.5 on both channels. A loop value of -1 repeats until stopped, and
		// only the latest stream per slot is kept for stopAllSounds.
		m_arrStreamIDs[nSlot] = m_SoundPool.play(m_arrSoundIDs[nSlot], nVolume / 100.0f, nVolume / 100.0f, 1, bLoop ? -1 : 0, 1.0f);
	}

	public static void stopAllSounds()
	{
		for (int i = 0; i < m_arrStreamIDs.length; i++)
			m_SoundPool.stop(m_arrStreamIDs[i]);
	}
}
