package dormerix.project_gameplay;

/**
 * Nothing in the game records an achievement yet, so there is nothing for Reset to clear.
 */
public class CGAchievements
{
	public static void Reset()
	{
	}
}
