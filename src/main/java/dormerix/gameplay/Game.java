/*
 * Declares what the engine calls on a game: init, the loading steps, logic each frame with the
 * elapsed milliseconds, drawing, and the touches that the screens did not take.
 */
package dormerix.gameplay;

import dormerix.core.KeyCommand;
import dormerix.core.TouchCommand;

public abstract class Game
{
	public abstract int init();

	public abstract void destroy();

	public abstract int startLoading(String filename);

	public abstract int stepLoading(String filename);

	public abstract int endLoading(String filename);

	public abstract void updateLogic(long elapsedTime);

	public abstract void drawGamePlay();

	public abstract void processTouchCommand(TouchCommand touchCommand);

	public abstract void processKeyCommand(KeyCommand keyCommand);
}
