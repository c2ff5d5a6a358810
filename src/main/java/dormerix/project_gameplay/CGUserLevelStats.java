/*
 * Holds one level's best score, best time and three star values, plus its engine default score and
 * time.
 */
package dormerix.project_gameplay;

public class CGUserLevelStats
{
	public int m_nScore = 0; 
	public int m_nTime = 60 * 60 * 1000; // always max
	public int[] m_nStars = new int[3];
	
	public int m_nDefaultScore;
	public int m_nDefaultTime;

	public CGUserLevelStats()
	{
		m_nStars[0] = 0;
		m_nStars[1] = 0;
		m_nStars[2] = 0;
	}
}
