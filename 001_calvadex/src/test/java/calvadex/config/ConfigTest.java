/*
 * Runs the Swing Config dialog to save fullscreen 2D settings, then reads the written
 * calvadex.properties back to check the saved device, acceleration and mode. It then checks that
 * GameControler.getConfiguredInstance starts fullscreen in the saved mode even when the requested
 * size is not offered and no other size is allowed.
 */
package calvadex.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvadex.AppletGame;
import calvadex.GameControler;
import calvadex.gui.Size;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class ConfigTest {

	/**
	 * Reads a private button field of VideoConfigPanel by reflection, so the test can set and
	 * click controls the panel does not expose.
	 */
	private static AbstractButton button(VideoConfigPanel panel, String name) throws Exception {
		Field f = VideoConfigPanel.class.getDeclaredField(name);
		f.setAccessible(true);
		return (AbstractButton) f.get(panel);
	}

	/**
	 * Polls the open windows for about five seconds for a showing dialog whose first content
	 * component is a JOptionPane, disposes of that dialog and returns the pane, or returns null if
	 * none appears.
	 */
	private static JOptionPane awaitMessage() throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					w.dispose();
					return pane;
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	void savedFullScreenDeviceAndModeAreTheOnesTheConfiguredControlerStartsWith() throws Exception {
		// Removes any file left by an earlier run, so the values read back come only from this
		// save.
		new File("calvadex.properties").delete();
		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		// The test expects the saved mode to be the first mode the default device lists.
		DisplayMode mode = device.getDisplayModes()[0];

		Config config = new Config();
		// Swing components are built and clicked on the event thread; checked reflection
		// exceptions are rethrown unchecked because the lambda cannot throw them.
		SwingUtilities.invokeAndWait(() -> {
			try {
				config.start();
				button(config.videoConfigPanel, "use2D").setSelected(true);
				button(config.videoConfigPanel, "fullscreen").setSelected(true);
				button(config.videoConfigPanel, "useNext").doClick();
				button(config.videoConfigPanel, "cardNext").doClick();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// An empty task that returns only after the events queued by the clicks above have run.
		SwingUtilities.invokeAndWait(() -> { });
		// Queued without waiting, so the test thread stays free to find and close the confirmation
		// dialog the save shows.
		SwingUtilities.invokeLater(config.saveButton::doClick);
		assertEquals("Config has been saved", awaitMessage().getMessage());
		config.dispose();

		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream("calvadex.properties")) {
			saved.load(in);
		}
		assertEquals(device.getIDstring(), saved.getProperty("calvadex.graphicsDevice"));
		assertEquals("2D", saved.getProperty("calvadex.graphicsAcceleration"));
		// The mode is saved as width,height,bitDepth@refreshRate.
		assertEquals(mode.getWidth() + "," + mode.getHeight() + "," + mode.getBitDepth() + "@" + mode.getRefreshRate(),
				saved.getProperty("calvadex.graphicsMode"));

		// A size the display does not offer, with no fallback: only the saved mode lets it start.
		Size offered = new Size(mode.getWidth(), mode.getHeight());
		// 13x7 is not offered, so of the two sizes only the device mode's size passes
		// testScreenSizes.
		assertEquals(offered, GameControler.testScreenSizes(new Size[] { new Size(13, 7), offered }));
		GameControler controler = GameControler.getConfiguredInstance("Config");
		assertTrue(controler.getFullscreenMode());
		Throwable[] failure = new Throwable[1];
		// Exceptions from the game are stored, not thrown, so the polling loop can stop on a
		// failure and assertNull reports it.
		controler.setGameExceptionHandler(t -> failure[0] = t);
		controler.setGame(new AppletGame());
		// 13x7 with no other size allowed; the final assertion passes only if the controler ran at
		// the saved mode's size.
		controler.setRequestedScreenSize(13, 7);
		controler.setAllowDifferentScreenSizeToRequested(false);
		controler.start();
		for (int i = 0; i < 100 && Size.NO_SIZE.equals(controler.getScreenSize()) && failure[0] == null; i++) {
			Thread.sleep(50);
		}
		controler.stop();
		assertNull(failure[0]);
		assertEquals(offered, controler.getScreenSize());
	}
}
