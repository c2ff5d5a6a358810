/*
 * Carries one key state for Game.processKeyCommand: whether the key is pressed.
 */
package dormerix.core;

public class KeyCommand
{
	public boolean pressed;
}
