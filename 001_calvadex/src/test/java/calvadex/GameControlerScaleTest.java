/*
 * Checks that both the plain and the 2D game controler draw through a Graphics2D whose transform
 * carries the display scale given by the sun.java2d.uiScale property.
 */
package calvadex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics2D;
import org.junit.jupiter.api.Test;

/** A display scaled to 200 percent, as a desktop with that setting gives; set before AWT starts. */
class GameControlerScaleTest {

	static {
		System.setProperty("sun.java2d.uiScale", "2");
	}

	@Test
	void theGameDrawsAtTheDisplaysScale() throws Exception {
		for (GameControler controler : new GameControler[] { new GameControler("Scaled"), new GameControler2D("Scaled 2D") }) {
			// A one-element array lets the anonymous game hand back the scale it saw; it stays 0
			// until the first render call.
			double[] scale = new double[1];
			controler.setGame(new AppletGame() {
				@Override
				public void render(Graphics2D g) {
					scale[0] = g.getTransform().getScaleX();
				}
			});
			controler.start();
			try {
				// Polls at most 100 times at 50 ms, about five seconds, and stops early once
				// render has stored a scale.
				for (int i = 0; i < 100 && scale[0] == 0; i++) {
					Thread.sleep(50);
				}
				assertEquals(2.0, scale[0], controler.getTitle());
			} finally {
				// stop is in finally so that a failed assertion does not leave this controler's
				// window and threads running into the next pass of the loop.
				controler.stop();
			}
		}
	}
}
