/*
 * Plays game audio along three paths: numbered effects go through SoundEngine, asset-file effects
 * through a SoundPool with id caches, and background music through a single MediaPlayer that is
 * replaced on each track change. Options flags gate effects, music and vibration. m_AppActivity
 * must be set before asset sounds, music or vibration are used, because they reach assets, raw
 * resources and system services through it. Destroy releases the pool and Init builds a new one,
 * so Init must run again before asset sounds play after a Destroy.
 */
package dormerix.project_gameplay;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import dormerix.system.Options;
import dormerix.system.Platform;
import dormerix.system.SoundEngine;

import com.baltoro.pixelsnake.R;

import java.util.Enumeration;
import java.util.Hashtable;

public class CGSoundSystem {
	public static Activity m_AppActivity = null;
	/**
	 * Master switch checked in addition to Options.MusicOnOff; when it is false, no MediaPlayer is
	 * created.
	 */
	public static boolean m_bMusicEnabled = true;

	private static final int MAX_NUM_CONCURRENT_STREAMS = 10;
	// sound pool used by each playSound
	private static SoundPool sp = new SoundPool(MAX_NUM_CONCURRENT_STREAMS,
			AudioManager.STREAM_MUSIC, 0);
	// loaded sounds: asset path -> sound pool id
	private static Hashtable<String, Integer> soundsCache = new Hashtable<String, Integer>();
	// played sounds: asset path -> stream id of its last play, which the pool's stop takes
	private static Hashtable<String, Integer> streamsCache = new Hashtable<String, Integer>();
	/**
	 * The single music player; null when no track is loaded.
	 */
	private static MediaPlayer musicPlayer = null;

	public static void Init() {
		System.out.println("Sound system initialization");
		// Recreates the pool only after Destroy has nulled it, so repeated Init calls keep the
		// existing pool and its loaded ids.
		if (sp == null)
			sp = new SoundPool(MAX_NUM_CONCURRENT_STREAMS, AudioManager.STREAM_MUSIC, 0);
	}

	public static void Destroy() {
		System.out.println("Sound system deinitialization");

		if (sp != null)
			sp.release();
		sp = null;
		// Cached ids belong to the released pool, so both maps are cleared along with it.
		soundsCache.clear();
		streamsCache.clear();
	}
	
	public static void Play(int soundEnum, boolean loop) {		  
		if(!Options.SoundOnOff)
			return;
		
		// Options.SoundVolume is scaled to an integer percentage; for example, 0.75 becomes 75.
		SoundEngine.playSound(soundEnum, (int)(Options.SoundVolume * 100), loop);
	}
	
	public static void Play(int soundEnum, int volume, boolean loop) {		  
		if(!Options.SoundOnOff)
			return;
		
		SoundEngine.playSound(soundEnum, volume, loop);			
	}
	
	public static void PlayLooped(String szName) {		  
		if(!Options.SoundOnOff)
			return;

		// Names shorter than three characters are ignored.
		if(szName == null || szName.length() < 3)
			return;

		playSoundInternal(szName, true);
	}

	/**
	 * Stops SoundEngine sounds and every stream played from the SoundPool cache. Any exception is
	 * logged and swallowed.
	 */
	public static void StopAll() {
		
		SoundEngine.stopAllSounds();
		
		try {
			Enumeration<Integer> soundsEnum = streamsCache.elements();

			while (soundsEnum.hasMoreElements()) {
				Integer streamId = soundsEnum.nextElement();
				sp.stop(streamId.intValue());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("CGSound:StopAll() - FAILED");
		}
	}

	private static void playSoundInternal(String soundName, boolean loop) {
		if (soundName == null) {
			System.out
					.println("CGSound:playSoundInternal() - FAILED. Can not play null name sound!");
			return;
		}

		try {
			Integer soundId = soundsCache.get(soundName);

			// The first request for a name loads it, and SoundPool.play is issued from the
			// load-complete callback, which records the stream id for StopAll.
			if (soundId == null) {
				// trying to load this sound from the assets folder
				try {
					// Loading is asynchronous: the sound plays once the pool has it.
					sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
						public void onLoadComplete(SoundPool pool, int sampleId, int status) {
							// Status 0 means the sample loaded. A loop value of −1 repeats
							// forever; 0 plays once.
							if (status == 0)
								streamsCache.put(soundName, pool.play(sampleId, Options.SoundVolume,
										Options.SoundVolume, 1, loop ? -1 : 0, 1.0f));
						}
					});
					AssetFileDescriptor assetSoundDescriptor = m_AppActivity.getAssets().openFd(soundName);
					soundId = sp.load(assetSoundDescriptor, 1);
					assetSoundDescriptor.close();

					// The id is cached as soon as the load is requested, so the next request for
					// this name takes the direct play branch.
					soundsCache.put(soundName, soundId); // caching the sound id
				} catch (Exception e) {
					System.out.println("Loading sound failed: " + soundName);
					e.printStackTrace();
				}
			} else { // already loaded - avoid reloading the sound, just play it
				streamsCache.put(soundName, sp.play(soundId.intValue(), Options.SoundVolume,
						Options.SoundVolume, 1, loop ? -1 : 0, 1.0f));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("CGSound:playSoundInternal() - FAILED. SoundName: "
							+ soundName);
		}
	}
	
	public static void initMusicPlayer(int resId)
	{
		if(!m_bMusicEnabled)
			return;
		musicPlayer = MediaPlayer.create(m_AppActivity, resId);
	}

		public static void PlayMusic(int resId)
		{
			// The old player is stopped and released before the option checks, so calling this
			// with music switched off still stops the current track.
			if(musicPlayer != null)
			{
				musicPlayer.stop();
				musicPlayer.release();
				musicPlayer = null;
			}
							  
		  if(!Options.MusicOnOff)
		  	return;
		  
			if(!m_bMusicEnabled)
	  		return;
			
			musicPlayer = MediaPlayer.create(m_AppActivity, resId);
			if(musicPlayer != null)
			{
				musicPlayer.setLooping(true);
				musicPlayer.setVolume(Options.MusicVolume , Options.MusicVolume );
				musicPlayer.start();
			}
		}
		
		public static void PlayMusicMenu()
		{		 	
				if(Platform.m_bHiMusic)
				{
					PlayMusic(R.raw.mainmenu);
				}
				else
				{
					PlayMusic(R.raw.mainmenu_midi);
				}				
		}

		public static void PlayMusicInGame()
		{		 	
				if(Platform.m_bHiMusic)
				{					
					// Galaxies outside 1..5 match no branch, so PlayMusic is not called and any
					// track already playing continues.
					if(CGEngine.m_nCurrentGalaxy == 1)
						PlayMusic(R.raw.gameplay1);
					else if(CGEngine.m_nCurrentGalaxy == 2)
						PlayMusic(R.raw.gameplay2);
					else if(CGEngine.m_nCurrentGalaxy == 3)
						PlayMusic(R.raw.gameplay3);
					else if(CGEngine.m_nCurrentGalaxy == 4)
						PlayMusic(R.raw.gameplay4);
					else if(CGEngine.m_nCurrentGalaxy == 5)
						PlayMusic(R.raw.gameplay5);																					
				}
				else
				{
					PlayMusic(R.raw.ingame_midi);
				}				
		}
		
		
		public static void SetMusicVolume(float fValue)
		{
			// Volume changes are ignored while no track is playing.
			if(musicPlayer != null && musicPlayer.isPlaying())
			{
				musicPlayer.setVolume(fValue,fValue);			
			}			
		}
		
		public static boolean IsMusicPlayed()
		{
			if(musicPlayer == null)
				return false;
			return musicPlayer.isPlaying();
		}
	
		public static void StopMusic()
		{
			if(musicPlayer == null)
				return;
			musicPlayer.stop();
			musicPlayer.release();
			musicPlayer = null;			
		}
		
		
		/**
		 * Vibrates for time milliseconds only when the vibration option is on; ForceVibrate below
		 * ignores the option.
		 */
		public static void Vibrate(int time)
		{
			if(Options.Vibration)
			{
		    Vibrator vibrator = 	    
				(Vibrator) m_AppActivity.getSystemService(Context.VIBRATOR_SERVICE);
		    vibrator.vibrate(time);
			}		    		  
		}
		
		public static void ForceVibrate(int time)
		{			
		    Vibrator vibrator = 	    
				(Vibrator) m_AppActivity.getSystemService(Context.VIBRATOR_SERVICE);
		    vibrator.vibrate(time);
					    		  
		}		
}
