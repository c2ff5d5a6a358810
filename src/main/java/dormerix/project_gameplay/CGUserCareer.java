/*
 * Keeps the player's career progress in static fields: points, stars, adventure level, special
 * powerup counts, powerup upgrade levels, per-level best score, time and stars, survival flags,
 * nick and platform. Reset sets defaults and builds a fresh stats object for every level slot,
 * taking each level's default score and time from CGEngine. Load calls Reset and then overwrites
 * the fields from the "UserCareer" store in a fixed order, and Save writes them in that same
 * order, so the two must always change together. LoadGlobalParams overwrites the powerup tables
 * and ball point values from a resource file and keeps the built-in values if no file opens.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.core.VectorF2;
import dormerix.system.BGStore;
import dormerix.system.FileManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CGUserCareer
{
	/**
	 * 45 level slots. Reset maps slot i to world (i / 9) + 1 and level (i % 9) + 1, so slot 17
	 * is world 2, level 9.
	 */
	public static final int eMaxLevels			= CGEngine.eNumWorlds*CGEngine.eLevelsPerWorld;
	
	// powerup type Indexes
	public static final int ePowerup_Freeze		= 0;
	public static final int ePowerup_Reverse	= 1;
	public static final int ePowerup_Bomb		= 2;
	public static final int ePowerup_Color		= 3;
	public static final int ePowerup_Swap		= 4;
	public static final int ePowerup_LaserBall	= 5;
	public static final int ePowerup_UniBall	= 6;
	public static final int ePowerup_Money		= 7;
	public static final int ePowerup_Multi		= 8;


	public static final int[] arrSurvivalStars = { 2, 2, 3, 3, 4, 4, 5, 6, 7 };	
	/**
	 * The array reference is final, but its nine entries are cleared by Reset, filled by Load and
	 * written by Save.
	 */
	public static final boolean[] arrSurvivalCompleted = {false, false, false, false, false, false, false, false, false};	
	protected static int m_nPoints;
	protected static int m_nStars;
	protected static int m_nAdventureLevel;
	protected static String m_szNick;
	protected static String m_szDevicePlatform;
	/**
	 * One row per powerup type (ten, matching m_nPowerupLevel) and one column per upgrade level
	 * 0..4. GetNextUpgradePrice reads column level+1, so a powerup at level 1 costs 3 to upgrade.
	 * LoadGlobalParams may replace every value.
	 */
	public static int[][] m_arrPowerupPrice = { { 0, 2, 3, 5, 8 },
												{ 0, 2, 3, 5, 8 },
												{ 0, 2, 3, 5, 8 },
												{ 0, 2, 3, 5, 8 },
												{ 0, 2, 3, 5, 8 },
												{ 0, 2, 3, 5, 8 },
												{ 0, 2, 3, 5, 8 },
												{ 0, 2, 3, 5, 8 },
												{ 0, 2, 3, 5, 8 },
												{ 0, 2, 3, 5, 8 }, };
	/**
	 * These four stay zero until LoadGlobalParams reads them from the resource file.
	 */
	public static int m_nPowerupSlowDownTime;
	public static float m_fPowerupSlowDownFactor;
	public static int m_nPowerupTimeWarpTime;
	public static float m_fPowerupTimeWarpFactor;
	
	/**
	 * Same layout as the price table. GetCurrentUpgradeParam reads column level, so type 2 at
	 * level 0 gives 8 and at level 4 gives 16.
	 */
	public static int[][] m_arrPowerupTime = { { 5, 7, 9, 11, 13 },
												{ 5, 7, 9, 11, 13 },
												{ 8, 10, 12, 14, 16 },
												{ 5, 7, 9, 11, 13 },
												{ 8, 10, 12, 14, 16 },
												{ 5, 7, 9, 11, 13 },
												{ 5, 7, 9, 11, 13 },
												{ 5, 7, 9, 11, 13 },
												{ 5, 7, 9, 11, 13 },
												{ 5, 7, 9, 11, 13 }, };

	/**
	 * Entries are null until Reset fills them, which is why Save checks slot 0 before writing.
	 */
	public static CGUserLevelStats[] arrLevelStats = new CGUserLevelStats[eMaxLevels];
	protected static int[] m_nSpecialPowerups = new int[3]; // only 3 special powerup types
	/**
	 * -1 means locked, and 0..4 is the upgrade level used as a column index into the time and
	 * price tables.
	 */
	protected static int[] m_nPowerupLevel = new int[10];
	/**
	 * Filled only by LoadGlobalParams and stays zero otherwise.
	 */
	public static int[] m_arrSpecialPowerupsPrice = new int[3];
	
	
	/**
	 * Built-in values, kept only when LoadGlobalParams finds no file or fails before reaching
	 * them.
	 */
	public static int m_nExplosionBallPoints = 10;
	public static int m_nComboBallPoints = 30;
	public static int m_nChainBallPoints = 20;
	public static int m_nLostBallPoints = -50;
	
	
	public static boolean[] m_bSurvivalLevel = new boolean[9];
	
	public static boolean m_bIsOpeningWatched = false;

	/**
	 * Replaces every level stats object rather than clearing it, so references taken earlier point
	 * at objects no longer in use.
	 */
	public static void Reset()
	{
		m_nPoints = 0;
		m_nStars = 0;
		m_nSpecialPowerups[2] = 0;
		m_nSpecialPowerups[1] = 0;
		m_nSpecialPowerups[0] = 0;
		// Every powerup starts locked.
		for (short i = 0; i < m_nPowerupLevel.length; i++){
			m_nPowerupLevel[i] = -1;	
		}
		m_nAdventureLevel = 0;
		
		
		m_szNick ="";
		m_szDevicePlatform = "";
		
		if(arrLevelStats==null)
			arrLevelStats = new CGUserLevelStats[eMaxLevels];
		
		// One vector is reused for all levels; ReadDefaultLevelStats fills x with the default time
		// and y with the default score.
		VectorF2 v2DefaultParams = new VectorF2();		
		for (int i = 0; i < eMaxLevels; i++)
		{	
			arrLevelStats[i] = new CGUserLevelStats();
			// get the default...
			CGEngine.ReadDefaultLevelStats((i / CGEngine.eLevelsPerWorld) + 1, (i % CGEngine.eLevelsPerWorld) + 1, v2DefaultParams);
			arrLevelStats[i].m_nDefaultScore = (int)v2DefaultParams.y;
			arrLevelStats[i].m_nDefaultTime = (int)v2DefaultParams.x;
			System.out.println("LEVEL " + i + ": Score="+((int)v2DefaultParams.y) +"  Time="+((int)v2DefaultParams.x));
		}
		// The fixed bound 9 matches the lengths of both survival arrays.
		for (int i = 0; i < 9; i++) m_bSurvivalLevel[i] = false;
		for (int i = 0; i < 9; i++) arrSurvivalCompleted[i] = false;
		
		m_bIsOpeningWatched = false;
	}
	
	
	/**
	 * Level ids here are zero-based, and an id out of range gives 0 instead of throwing.
	 */
	public static int GetLevelTime(int nLevelId)
	{
		if (nLevelId < 0 || nLevelId >= eMaxLevels)
			return 0;
		
		return arrLevelStats[nLevelId].m_nTime;
	}
	
	public static void SetLevelTime(int nLevelId, int nNewTime)
	{
		if (nLevelId < 0 || nLevelId >= eMaxLevels)
			return;
		
		// Keeps the lowest time seen. A new stats object starts at 60*60*1000, so the first real
		// time replaces it.
		if (nNewTime < arrLevelStats[nLevelId].m_nTime)
			arrLevelStats[nLevelId].m_nTime = nNewTime;
	}
	
	public static int GetLevelDefaultTime(int nLevelId)
	{
		if (nLevelId < 0 || nLevelId >= eMaxLevels)
			return 0;
		
		return arrLevelStats[nLevelId].m_nDefaultTime;
	}
	
	
	
	public static int GetTotalScore()
	{
		int nGlobalScore = 0;
		for( int i=0; i<eMaxLevels; i++ )
			nGlobalScore += GetLevelScore( i );
		return nGlobalScore;
	}
	
	
	public static int GetLevelScore(int nLevelId)
	{
		if (nLevelId < 0 || nLevelId >= eMaxLevels)
			return 0;
		
		return arrLevelStats[nLevelId].m_nScore;
	}
	
	public static void SetLevelScore(int nLevelId, int nNewScore)
	{
		if (nLevelId < 0 || nLevelId >= eMaxLevels)
			return;
		
		// Keeps the highest score. A lower or equal score leaves the stored one.
		if (nNewScore > arrLevelStats[nLevelId].m_nScore)
			arrLevelStats[nLevelId].m_nScore = nNewScore;
	}
	
	public static int GetLevelDefaultScore(int nLevelId)
	{
		if (nLevelId < 0 || nLevelId >= eMaxLevels)
			return 0;
		
		return arrLevelStats[nLevelId].m_nDefaultScore;
	}
	
	/**
	 * Only the level id is checked; nStarId must be 0..2 or the array access throws.
	 */
	public static int GetLevelStars(int nLevelId, int nStarId)
	{
		if (nLevelId < 0 || nLevelId >= eMaxLevels)
			return 0;
		
		return arrLevelStats[nLevelId].m_nStars[nStarId];
	}

	public static void SetLevelStars(int nLevelId, int nStarId, int nValue)
	{
		if (nLevelId < 0 || nLevelId >= eMaxLevels)
			return;

		// A star slot is write-once: after it holds a non-zero value, later calls leave it
		// unchanged.
		if (arrLevelStats[nLevelId].m_nStars[nStarId] == 0)
			arrLevelStats[nLevelId].m_nStars[nStarId] = nValue;
	}
	
	/**
	 * A powerup at level 4 gets the sentinel 1000000, and a locked one gets 0. Otherwise it
	 * returns the price of the next level, e.g. level 0 reads column 1, which is 2.
	 */
	public static int GetNextUpgradePrice(int nPowerupType)
	{
		if (m_nPowerupLevel[nPowerupType] >= 4)
			return 1000000;
		
		if (m_nPowerupLevel[nPowerupType] < 0)
			return 0;
		
		return m_arrPowerupPrice[nPowerupType][m_nPowerupLevel[nPowerupType]+1];
	}
	
	
	/**
	 * The test is > 4 because level 4 is a valid column here. A locked powerup gives -1.
	 */
	public static int GetCurrentUpgradeParam( int nPowerupType )
	{
		if( m_nPowerupLevel[nPowerupType] > 4 )
			return 1000000;
		
		if( m_nPowerupLevel[nPowerupType] < 0 )
			return -1;
		
		return m_arrPowerupTime[nPowerupType][m_nPowerupLevel[nPowerupType]];
	}
	
	/**
	 * At level 4 there is no next column, so it returns 1000000. For type 0 at level 3 the result
	 * is 13.
	 */
	public static int GetNextUpgradeParam( int nPowerupType )
	{
		if( m_nPowerupLevel[nPowerupType] >= 4 )
			return 1000000;
		
		if( m_nPowerupLevel[nPowerupType] < 0 )
			return -1;
		
		return m_arrPowerupTime[nPowerupType][m_nPowerupLevel[nPowerupType]+1];		
	}


	public static void UnlockPowerup(int nPowerupType)
	{
		// Only a locked powerup is raised to 0, so an upgraded level is kept. UnlockAllPowerups
		// sets every type to 0, upgraded ones included.
		if (m_nPowerupLevel[nPowerupType] < 0)
			m_nPowerupLevel[nPowerupType] = 0;
	}
	
	public static void UnlockAllPowerups()
	{
		for (int i = 0; i < m_nPowerupLevel.length; i++)
			m_nPowerupLevel[i] = 0;
	}
	
	public static boolean IsPowerupUnlocked( int nPowerupType )
	{
		return m_nPowerupLevel[nPowerupType] >= 0;
	}
	
	/**
	 * Reset runs first, so a missing store or an empty stream leaves the defaults in place.
	 */
	public static void Load()
	{
		// default
		Reset();

		// read from store
		DataInputStream dataIs = null;
		BGStore store = BGStore.openStoreToRead("UserCareer");
		if( store == null ) return;
        try
        {
        	dataIs = store.getInStream();
            // An empty store skips every read and keeps the Reset values.
            if(dataIs != null && dataIs.available() > 0)
            {
        		m_nAdventureLevel = dataIs.readInt();
        		m_nPoints = dataIs.readInt();
        		m_nStars = dataIs.readInt();
        		for (int i = 0; i < 3; i++)
        			m_nSpecialPowerups[i] = dataIs.readInt();
        		for (int i = 0; i < 10; i++)
        			m_nPowerupLevel[i] = dataIs.readInt();
        		for (int i = 0; i < eMaxLevels; i++)
        		{
        			arrLevelStats[i].m_nScore = dataIs.readInt();
        			arrLevelStats[i].m_nTime = dataIs.readInt();
        			arrLevelStats[i].m_nStars[0] = dataIs.readInt();
        			arrLevelStats[i].m_nStars[1] = dataIs.readInt();
        			arrLevelStats[i].m_nStars[2] = dataIs.readInt();
        		}
        		m_szNick = dataIs.readUTF();
        		m_szDevicePlatform = dataIs.readUTF();
        		for(int i=0;i<9;i++)
        			m_bSurvivalLevel[i] = dataIs.readBoolean();
        		for(int i=0;i<9;i++)
        			arrSurvivalCompleted[i] = dataIs.readBoolean();
        		m_bIsOpeningWatched = dataIs.readBoolean();
            }
            
            // close store
            store.close();
        }
        catch (Exception e)
        {
        	Log.DEBUG_LOG(4, "Reading UserCareer from RS failed!");
        	try { store.close(); } catch (IOException ex) { }
        	// A read that fails partway has already overwritten some fields, so Reset runs again
        	// to drop that mix.
        	Reset();
        }
	}

	public static void Save()
	{
		// Nothing is written until Reset has built the level stats.
		if (arrLevelStats == null || arrLevelStats[0] == null)
			return;

		DataOutputStream dataOs = null;
		BGStore store = BGStore.openStoreToWrite("UserCareer");
		if( store == null ) return;
        try
        {
        	dataOs = store.getOutStream();
        	// The write order is the stream format that Load reads back field by field.
        	dataOs.writeInt(m_nAdventureLevel);
        	dataOs.writeInt(m_nPoints);
        	dataOs.writeInt(m_nStars);
    		for (int i = 0; i < 3; i++)
    			dataOs.writeInt(m_nSpecialPowerups[i]);
    		for (int i = 0; i < 10; i++)
    			dataOs.writeInt(m_nPowerupLevel[i]);
        	
    		for (int i = 0; i < eMaxLevels; i++)
    		{
    			dataOs.writeInt(arrLevelStats[i].m_nScore);
    			dataOs.writeInt(arrLevelStats[i].m_nTime);
    			dataOs.writeInt(arrLevelStats[i].m_nStars[0]);
    			dataOs.writeInt(arrLevelStats[i].m_nStars[1]);
    			dataOs.writeInt(arrLevelStats[i].m_nStars[2]);
    		}
    		dataOs.writeUTF(m_szNick);
    		dataOs.writeUTF(m_szDevicePlatform);
    		
    		for(int i=0;i<9;i++)
    			dataOs.writeBoolean(m_bSurvivalLevel[i]);
    		for(int i=0;i<9;i++)
    			dataOs.writeBoolean(arrSurvivalCompleted[i]);
    		dataOs.writeBoolean(m_bIsOpeningWatched);
    		
    		store.close();
		}
        catch (IOException e)
        {
        	Log.DEBUG_LOG(4, "Serialization of UserCareer failed!");
        	e.printStackTrace();
        }
	}

    // ============= LEVEL SYSTEM =============		

    public static void Actualize(int nLevel, int nScore, int nTime)
    {
    	// nLevel is one-based here, unlike the getters and setters, so level 1 maps to slot 0.
    	if (nLevel < 1 || nLevel > eMaxLevels)
    		return;
       
    	// Score and time are stored only while the slot's score is still 0. After Actualize(3,
    	// 500, t), later calls for level 3 change nothing.
    	if(arrLevelStats[nLevel-1].m_nScore==0) {
			arrLevelStats[nLevel-1].m_nScore = nScore;
			arrLevelStats[nLevel-1].m_nTime = nTime;
    	}
    }


	public static int GetPoints()
	{
		return m_nPoints;
	}
	
	public static void AddPoints(int nPoints)
	{
		m_nPoints += nPoints;
	}
	
	public static int GetStars()
	{
		return m_nStars;
	}
	
	/**
	 * nWorldIndex is zero-based. Each non-zero star slot counts once, so each level adds at most
	 * 3. Ids past the last level add 0 through the bounds check in GetLevelStars.
	 */
	public static int GetStarsInWorld(int nWorldIndex)
	{
		int nStars = 0;
		for (int i = nWorldIndex * CGEngine.eLevelsPerWorld; i < (nWorldIndex + 1) * CGEngine.eLevelsPerWorld; i++)
		{
			if (GetLevelStars(i, 0) > 0) nStars++;
			if (GetLevelStars(i, 1) > 0) nStars++;
			if (GetLevelStars(i, 2) > 0) nStars++;
		}

		return nStars;
	}
	
	public static void AddStars(int nStars)
	{
		m_nStars += nStars;
	}

	public static void SubStars(int nStars)
	{
		// Clamps at zero: 5 stars minus 7 gives 0, and 5 minus 5 also gives 0 through the else
		// branch.
		if (m_nStars > nStars)
			m_nStars -= nStars;
		else
			m_nStars = 0;
	}
	
	public static void SetAdventureLevel(int nAdventureLevel)
	{
		m_nAdventureLevel = nAdventureLevel;
	}
	
	public static int GetAdventureLevel()
	{
		return m_nAdventureLevel;
	}
	
	/**
	 * nPowerupType must be 0..2, and there is no range check.
	 */
	public static int GetSpecialPowerupNr(int nPowerupType)
	{
		return m_nSpecialPowerups[nPowerupType];
	}
		
	public static void AddSpecialPowerupNr(int nPowerupType, int nNr)
	{
		m_nSpecialPowerups[nPowerupType] += nNr;
	}
	
	public static void SubSpecialPowerupNr(int nPowerupType)
	{
		// The count never drops below zero.
		if (m_nSpecialPowerups[nPowerupType] > 0)
			m_nSpecialPowerups[nPowerupType]--;
	}
	
	public static int GetPowerupLevel( int nPowerupType )
	{
		return m_nPowerupLevel[nPowerupType];
	}
	
	public static void AddPowerupLevel( int nPowerupType )
	{
		// The level is capped at 4. A locked powerup at -1 becomes 0, which also unlocks it.
		if( m_nPowerupLevel[nPowerupType] < 4 ) 
			m_nPowerupLevel[nPowerupType]++;
	}
	
	public static void SetNick( String szNick )
	{
		m_szNick = szNick;
	}
	
	public static String GetNick()
	{
		return m_szNick;
	}
	
	public static void SetDevicePlatform( String szDevicePlatform )
	{
		m_szDevicePlatform = szDevicePlatform;
	}
	
	public static String GetDevicePlatform()
	{
		return m_szDevicePlatform;
	}

	/**
	 * Tries FileManager.OpenFile, then OpenURLFile, and returns with the current values if neither
	 * opens. Time and price are read in pairs for 10 types by 5 levels, then the special and
	 * scoring values. An exception partway leaves the values already read in place.
	 */
	public static void LoadGlobalParams()
	{
		DataInputStream dataIs = null;
		
		try
		{
			InputStream stream = FileManager.OpenFile("/Powerups.aaa");
			if(stream == null)
			{
				stream = FileManager.OpenURLFile("/Powerups.aaa");
				// if no file is found...continue with standard values
				if(stream == null)
					return;
			}

			dataIs = new DataInputStream(stream);
			
			for( int i  = 0; i < 10; i++)// actual powerups
				for( int j = 0; j < 5; j++)
				{
					m_arrPowerupTime[i][j] = dataIs.readInt();
					m_arrPowerupPrice[i][j] = dataIs.readInt();
				}
			
			// special powerups
			m_arrSpecialPowerupsPrice[0] = dataIs.readInt(); 
			m_arrSpecialPowerupsPrice[1] = dataIs.readInt();
			 
		    m_nPowerupSlowDownTime = dataIs.readInt();
			m_fPowerupSlowDownFactor = dataIs.readFloat();
			
			// The third special price comes after the slow-down values in the file, so the read
			// order can't be grouped by array.
			m_arrSpecialPowerupsPrice[2] = dataIs.readInt();
			
			m_nPowerupTimeWarpTime = dataIs.readInt();
			m_fPowerupTimeWarpFactor = dataIs.readFloat();
			
			
			m_nExplosionBallPoints = dataIs.readInt();
			m_nComboBallPoints = dataIs.readInt();
			m_nChainBallPoints = dataIs.readInt();
			m_nLostBallPoints = dataIs.readInt();
			dataIs.close();

		}
		catch (Exception e)
		{
			System.out.println("Error reading GlobalParams.sts");
			e.printStackTrace();
		}
	}
	
	public static void UnlockAllLevels()
	{
		m_nAdventureLevel = eMaxLevels - 1;	// last adventure level can be played
	}
	
	public static void UnlockAllSurvivals()
	{
		// Every survival slot is unlocked, and Save stores this with the other flags.
		for(int i=0;i<9;i++)
			m_bSurvivalLevel[i] = true;
	}
	

}
