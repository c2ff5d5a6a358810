/*
 * A single public int, read and written directly by its holders.
 */
package dormerix.project_gameplay;

public class ListInt
{
	public int nValue;
}
