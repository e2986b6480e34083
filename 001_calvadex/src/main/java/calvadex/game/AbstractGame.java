/*
 * Abstract Game base that declares six mouse callbacks abstract, so each concrete subclass must
 * implement every one; it holds no state.
 */
package calvadex.game;

import calvadex.Game;

public abstract class AbstractGame implements Game {
	public abstract void mouseDoubleClicked(int mouseX, int mouseY,
			int mouseButton);

	public abstract void mouseClicked(int mouseX, int mouseY, int mouseButton);

	public abstract void mousePressed(int mouseX, int mouseY, int mouseButton);

	public abstract void mouseReleased(int mouseX, int mouseY, int mouseButton);

	public abstract void mouseWheelMoved(int mouseX, int mouseY,
			int mouseRotations);

	public abstract void mouseMoved(int mouseX, int mouseY);
}
