package dormerix.core;

import java.util.Random;

/**
 * Seeded generator: the same start value gives the same numbers.
 */
public class RandSync
{
	private static Random m_Random = new Random();

	public static void Init()
	{
		m_Random = new Random();
	}

	public static void SetStartValue(int nValue)
	{
		m_Random.setSeed(nValue);
	}

	public static int nextInt()
	{
		return m_Random.nextInt();
	}

	public static int nextInt(int nBound)
	{
		return m_Random.nextInt(nBound);
	}
}
