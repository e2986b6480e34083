package calvadex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import calvadex.gui.Location;
import calvadex.gui.Size;
import calvadex.gui.interfaces.Frame;
import calvadex.gui.widgets.Label;
import calvadex.gui.widgets.layout.LayoutColumn;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

class GameControlerTest {

	@Test
	void eachClickReachesTheGameOnceAndDoubleClicksReachGameAndFrame() throws Exception {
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
		LayoutColumn column = new LayoutColumn();
		column.add(new Label("double-click me") {
			@Override
			public boolean managerMouseDoubleClicked(int x, int y, int button) {
				frameDoubleClicks[0]++;
				return super.managerMouseDoubleClicked(x, y, button);
			}
		});
		Frame frame = new Frame();
		frame.setPacking(true);
		frame.setAnchorLocation(new Location(100, 100));
		frame.setChild(column);
		controler.addInterface(frame);
		controler.start();
		try {
			for (int i = 0; i < 100 && (Size.NO_SIZE.equals(controler.getScreenSize()) || frame.getSize().getWidth() <= 50); i++) {
				Thread.sleep(50);
			}
			int x = controler.xOffset, y = controler.yOffset;
			controler.dispatchEvent(new MouseEvent(controler, MouseEvent.MOUSE_CLICKED, 0, 0, x + 500, y + 500, 1, false, MouseEvent.BUTTON1));
			controler.dispatchEvent(new MouseEvent(controler, MouseEvent.MOUSE_CLICKED, 0, 0, x + 500, y + 500, 2, false, MouseEvent.BUTTON1));
			assertEquals(1, clicks[0]);
			assertEquals(1, clicks[1]);

			controler.dispatchEvent(new MouseEvent(controler, MouseEvent.MOUSE_CLICKED, 0, 0, x + 105, y + 105, 2, false, MouseEvent.BUTTON1));
			assertEquals(1, frameDoubleClicks[0]);
		} finally {
			controler.stop();
		}
	}
}
