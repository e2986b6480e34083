/*
 * Name entry view for a new high score. Each key event goes to the EnterHighScoreName component,
 * which has the Invasion registered as its listener. logic keeps the shared starfield moving, and
 * render paints the fill, then the starfield, then the entry box.
 */
package calvadex.samples.invasion.views;

import calvadex.samples.invasion.Invasion;
import calvadex.samples.invasion.score.EnterHighScoreName;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

public class EnterHighScoreView extends ViewAbstract {

    private Invasion invasion;

    private EnterHighScoreName enterHighScoreName = new EnterHighScoreName(
	    Invasion.DISPLAY_SIZE);

    public EnterHighScoreView(Invasion invasion) {
	this.invasion = invasion;
	enterHighScoreName.addListener(invasion);
    }

    public boolean acceptKeystroke(KeyEvent pKeyEvent) {
	enterHighScoreName.processKeyEvent(pKeyEvent);
	// Keys are passed on to the component but reported as not handled.
	return false;
    }

    public void logic() {
	invasion.starField.update();
    }

    public void render(Graphics2D graphics) {
	graphics.setColor(Invasion.BACKGROUND_COLOR);
	graphics.fillRect(0, 0, Invasion.DISPLAY_SIZE.getWidth(), Invasion.DISPLAY_SIZE.getHeight());

	invasion.starField.paint(graphics);

	enterHighScoreName.paint(graphics);
    }

    public void mouseClicked(int x, int y, int button) {
    }

    public void mouseMoved(int x, int y) {
    }

}
