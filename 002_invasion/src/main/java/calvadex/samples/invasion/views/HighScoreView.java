/*
 * Shows the high-score table over the moving starfield until any key or mouse click returns to the
 * menu.
 */
package calvadex.samples.invasion.views;

import calvadex.samples.invasion.Invasion;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

public class HighScoreView extends ViewAbstract {

    private Invasion invasion;

    public HighScoreView(Invasion invasion) {
	this.invasion = invasion;
    }

    public boolean acceptKeystroke(KeyEvent pKeyEvent) {
	// Every key, whatever its code, leaves for the menu and is reported as handled.
	invasion.changeView(invasion.menuView);
	return true;
    }

    public void logic() {
	invasion.starField.update();
    }

    public void render(Graphics2D graphics) {
	graphics.setColor(Invasion.BACKGROUND_COLOR);
	graphics.fillRect(0, 0, Invasion.DISPLAY_SIZE.getWidth(), Invasion.DISPLAY_SIZE.getHeight());

	invasion.starField.paint(graphics);

	invasion.highScores.paint(graphics);
    }

    public void mouseClicked(int x, int y, int button) {
	// Any button at any position returns to the menu.
	invasion.changeView(invasion.menuView);
    }

    public void mouseMoved(int x, int y) {
    }

}
