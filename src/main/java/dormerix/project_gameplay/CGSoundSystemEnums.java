/*
 * Registers the game's numbered effects with SoundEngine, pairing each index constant with its raw
 * resource so CGSoundSystem.Play can refer to sounds by index.
 */
package dormerix.project_gameplay;

import dormerix.system.SoundEngine;

import com.baltoro.pixelsnake.R;

public class CGSoundSystemEnums
{
	public static final int eMenu1 = 0;					//R.raw.menu
	public static final int eHit = 1;									//R.raw.hit
	public static final int eScore = 2;									//R.raw.score
	public static final int eApplause = 3;							//R.raw.aplause
	/**
	 * A count of sounds, not a sound itself; new sounds go before it, and its value must grow with
	 * them.
	 */
	public static final int eLastSound = 4;									
	
	public static void initialize()
	{
		SoundEngine.setNumberOfSounds(eLastSound);
		
		SoundEngine.initSound(eMenu1, R.raw.menu);
		SoundEngine.initSound(eHit, R.raw.hit);
		SoundEngine.initSound(eScore, R.raw.score);
		SoundEngine.initSound(eApplause, R.raw.aplause);								
	}	
}
