/*
 * Holds one level's score, coin count, time and perfect-play flags as static state. Each number's
 * display string is rebuilt whenever the number changes, so readers never have to format it.
 */
package dormerix.project_gameplay;

public class CGLevelStats
	{
		public static int m_nScore;
		public static String m_ScoreString;
    public static int m_nTimeInMs;
    public static int m_nTimeStatsInMs;
    public static int m_nCoins;
    public static String m_CoinsString;
    
    public static boolean m_bPerfectLevel;
    public static boolean m_bPerfectFlying;
    
    public static int[] itemsForStar = {1000,2000,3000};
    public static int[] percentForStar = {50,80,100};
        
		/**
		 * Zeroes the counters and their strings and marks the level perfect; m_bPerfectFlying
		 * keeps its previous value.
		 */
		public static void Reset()
			{
				m_nTimeInMs = 0;  
				m_nTimeStatsInMs = 0;
			  m_nScore = 0;	
			  m_ScoreString = "0";    
			  
			  m_nCoins = 0;
			  m_CoinsString = "0";
			  
			  m_bPerfectLevel = true;
			}
		
		/**
		 * A negative value lowers the score; the string follows either way.
		 */
		public static void AddScore(int nValue)
			{
				m_nScore += nValue;
				m_ScoreString = "" + m_nScore;
			}
		public static void SetScore(int nValue)
		{
			m_nScore = nValue;
			m_ScoreString = "" + m_nScore;
		}		    			 		
		
		public static void AddCoins(int nValue)
		{
			m_nCoins += nValue;
			m_CoinsString = "" + m_nCoins;
		}
		public static void SetCoins(int nValue)
		{
			m_nCoins = nValue;
			m_CoinsString = "" + m_nCoins;
		}				
	}
