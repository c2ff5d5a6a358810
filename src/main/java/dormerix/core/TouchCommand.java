package dormerix.core;

/**
 * One touch in screen pixels. onPressed: 1 down, 0 up, 2 move.
 */
public class TouchCommand
{
	public int areaX;
	public int areaY;
	public int onPressed;
}
