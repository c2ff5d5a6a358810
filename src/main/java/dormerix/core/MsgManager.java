package dormerix.core;

import java.util.LinkedList;

/**
 * Queue between the UI thread and the GL thread; ApplicationData.Step drains it.
 */
public class MsgManager
{
	public static final int eBack = 3;

	private static LinkedList<int[]> m_Queue = new LinkedList<int[]>();

	public static synchronized void onTouch(int x, int y, int type)
	{
		m_Queue.add(new int[] { x, y, type });
	}

	public static synchronized void onBack()
	{
		m_Queue.add(new int[] { 0, 0, eBack });
	}

	public static synchronized int[] Poll()
	{
		return m_Queue.poll();
	}
}
