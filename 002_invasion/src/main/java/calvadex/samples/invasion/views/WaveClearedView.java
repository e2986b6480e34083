/*
 * Shows the wave-cleared text over the star field for a fixed number of logic ticks, then returns
 * to the game view and resets the wave. Keyboard and mouse input are ignored.
 */
package calvadex.samples.invasion.views;

import calvadex.samples.invasion.Invasion;
import calvadex.samples.invasion.sprite.text.WaveClearedText;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

/**
 * View displayed when all ennemy are dead. This view will disapear after a
 * short wait
 */
public class WaveClearedView extends ViewAbstract {

	private Invasion invasion;

	public static final int WAVE_CLEARED_WAIT_THRESHOLD = 100;
	private int waveClearedWaitCount = 0;

	private WaveClearedText waveClearedText = new WaveClearedText(Invasion.DISPLAY_SIZE);

	public WaveClearedView(Invasion invasion) {
		this.invasion = invasion;
	}

	@Override
	public boolean acceptKeystroke(KeyEvent pKeyEvent) {
		return false;
	}

	@Override
	public void mouseClicked(int x, int y, int button) {
	}

	@Override
	public void mouseMoved(int x, int y) {
	}

	@Override
	public void logic() {

		waveClearedWaitCount++;
		// The test is strictly greater, so the switch happens on the 101st logic call. Resetting
		// the counter to 0 makes the next visit wait the full period again.
		if (waveClearedWaitCount > WAVE_CLEARED_WAIT_THRESHOLD) {
			waveClearedWaitCount = 0;
			invasion.changeView(invasion.gameView);
			invasion.resetWave();
		}
		invasion.starField.update();
	}

	@Override
	public void render(Graphics2D pG2D) {
		pG2D.setColor(Invasion.BACKGROUND_COLOR);
		pG2D.fillRect(0, 0, Invasion.DISPLAY_SIZE.getWidth(), Invasion.DISPLAY_SIZE.getHeight());
		invasion.starField.paint(pG2D);
		waveClearedText.paint(pG2D);
	}
}
