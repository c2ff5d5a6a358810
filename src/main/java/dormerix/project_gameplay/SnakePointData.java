/*
 * Holds one snake path vertex: its position, its unit heading toward the newer vertex, and its
 * segment length.
 */
package dormerix.project_gameplay;

public class SnakePointData
{
	public float x;
	public float y;
	public float dx;
	public float dy;
	public float length;
}
