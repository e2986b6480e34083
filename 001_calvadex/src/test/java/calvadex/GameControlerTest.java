/*
 * Drives GameControler with real AWT mouse events to check where clicks go. Single and double
 * clicks reach the game, a double click also reaches a frame under the pointer, a restarted
 * controler and a 2D one each deliver a click once, and where interfaces overlap the last one
 * added gets the click. Each test starts the controler, waits by polling, dispatches events
 * shifted by xOffset and yOffset, and stops the controler in finally.
 */
package calvadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvadex.gui.Location;
import calvadex.gui.Size;
import calvadex.gui.interfaces.Frame;
import calvadex.gui.widgets.Label;
import calvadex.gui.widgets.layout.LayoutColumn;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

class GameControlerTest {

	/** A frame at (100, 100) that holds the label in a column. */
	private static Frame frameAt100(Label label) {
		LayoutColumn column = new LayoutColumn();
		column.add(label);
		Frame frame = new Frame();
		frame.setPacking(true);
		frame.setAnchorLocation(new Location(100, 100));
		frame.setChild(column);
		return frame;
	}

	@Test
	void eachClickReachesTheGameOnceAndDoubleClicksReachGameAndFrame() throws Exception {
		// clicks[0] counts the single clicks and clicks[1] the double clicks that reach the game.
		int[] clicks = new int[2];
		GameControler controler = new GameControler("Clicks");
		controler.setGame(new AppletGame() {
			@Override
			public void mouseClicked(int x, int y, int button) {
				clicks[0]++;
			}

			@Override
			public void mouseDoubleClicked(int x, int y, int button) {
				clicks[1]++;
			}
		});
		int[] frameDoubleClicks = new int[1];
		Frame frame = frameAt100(new Label("double-click me") {
			@Override
			public boolean managerMouseDoubleClicked(int x, int y, int button) {
				frameDoubleClicks[0]++;
				return super.managerMouseDoubleClicked(x, y, button);
			}
		});
		controler.addInterface(frame);
		controler.start();
		try {
			// Waits until the controler reports a screen size and the frame has been laid out
			// wider than 50 pixels, so the label really covers (105, 105) before any event is
			// sent; it gives up after about five seconds.
			for (int i = 0; i < 100 && (Size.NO_SIZE.equals(controler.getScreenSize()) || frame.getSize().getWidth() <= 50); i++) {
				Thread.sleep(50);
			}
			// Event coordinates are in component space, so the controler's offsets are added to
			// hit the game coordinates (500, 500) and (105, 105).
			int x = controler.xOffset, y = controler.yOffset;
			// A click count of 1 and then 2 at (500, 500), where no frame lies, must reach
			// mouseClicked once and mouseDoubleClicked once, so the second event is not counted as
			// a single click too.
			controler.dispatchEvent(new MouseEvent(controler, MouseEvent.MOUSE_CLICKED, 0, 0, x + 500, y + 500, 1, false, MouseEvent.BUTTON1));
			controler.dispatchEvent(new MouseEvent(controler, MouseEvent.MOUSE_CLICKED, 0, 0, x + 500, y + 500, 2, false, MouseEvent.BUTTON1));
			assertEquals(1, clicks[0]);
			assertEquals(1, clicks[1]);

			// A double click at (105, 105), inside the frame, must reach the label's double-click
			// handler exactly once.
			controler.dispatchEvent(new MouseEvent(controler, MouseEvent.MOUSE_CLICKED, 0, 0, x + 105, y + 105, 2, false, MouseEvent.BUTTON1));
			assertEquals(1, frameDoubleClicks[0]);
		} finally {
			controler.stop();
		}
	}

	private static void awaitShown(GameControler controler) throws InterruptedException {
		for (int i = 0; i < 100 && !controler.isShowing(); i++) {
			Thread.sleep(50);
		}
		// The extra 300 ms after isShowing gives the window time to finish appearing before events
		// are dispatched.
		Thread.sleep(300);
	}

	private static void click(GameControler controler, int x, int y) {
		controler.dispatchEvent(new MouseEvent(controler, MouseEvent.MOUSE_CLICKED, 0, 0, controler.xOffset + x,
				controler.yOffset + y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void aRestartedControlerAndA2DControlerGetEachClickOnce() throws Exception {
		int[] clicks = new int[1];
		AppletGame game = new AppletGame() {
			@Override
			public void mouseClicked(int x, int y, int button) {
				clicks[0]++;
			}
		};
		GameControler restarted = new GameControler("Restarted");
		restarted.setGame(game);
		restarted.start();
		awaitShown(restarted);
		restarted.stop();
		// Waits for the first run's window to hide, so the second start begins from a stopped
		// controler.
		for (int i = 0; i < 100 && restarted.isShowing(); i++) {
			Thread.sleep(50);
		}
		restarted.start();
		awaitShown(restarted);
		// Both controlers share one game, so a count of 1 after the first click and 2 after the
		// second shows that each controler delivered its click exactly once.
		GameControler twoD = new GameControler2D("2D");
		twoD.setGame(game);
		twoD.start();
		awaitShown(twoD);
		try {
			click(restarted, 500, 500);
			assertEquals(1, clicks[0]);
			click(twoD, 500, 500);
			assertEquals(2, clicks[0]);
		} finally {
			restarted.stop();
			twoD.stop();
		}
	}

	@Test
	void aClickWhereInterfacesOverlapGoesToTheOneOnTop() throws Exception {
		GameControler controler = new GameControler("Overlap");
		int[] clicks = new int[2];
		// Two frames at the same spot; index is a per-pass copy of f that the anonymous label can
		// capture, and each label returns true to claim the click.
		for (int f = 0; f < 2; f++) {
			int index = f;
			controler.addInterface(frameAt100(new Label("frame " + f) {
				@Override
				public boolean managerMouseClicked(int x, int y, int button) {
					clicks[index]++;
					return true;
				}
			}));
		}
		controler.start();
		awaitShown(controler);
		try {
			// (105, 105) lies inside both frames, and only the frame added second may receive the
			// click.
			click(controler, 105, 105);
			assertEquals(0, clicks[0], "the frame underneath");
			assertEquals(1, clicks[1], "the frame on top");
		} finally {
			controler.stop();
		}
	}
}
