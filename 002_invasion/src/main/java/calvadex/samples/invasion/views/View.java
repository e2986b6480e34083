/*
 * The contract for each game screen: per-tick logic and drawing, keyboard and mouse input, the
 * interface elements it owns, and callbacks when it becomes or stops being the active view.
 */
package calvadex.samples.invasion.views;

import calvadex.GameControler;
import calvadex.gui.Interface;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.List;

public interface View {
	
	public abstract void logic();

	public abstract void render(Graphics2D graphics);

	public abstract boolean acceptKeystroke(KeyEvent keyEvent);

	public abstract void mouseClicked(int x, int y, int button);

	public abstract void mouseMoved(int x, int y);

	public abstract List<Interface> getInterfaces();

	public abstract void viewGained(GameControler gameControler);

	public abstract void viewLost(GameControler gameControler);
}
