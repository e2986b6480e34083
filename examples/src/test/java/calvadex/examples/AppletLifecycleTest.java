/*
 * Runs main, finds the applet in the window with the title main gives it, and checks two things: a
 * stop and start pair keeps exactly one game loop, and stop followed by destroy ends it.
 */
package calvadex.examples;

import static org.junit.jupiter.api.Assertions.assertEquals;

import calvadex.GameControlerApplet;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** Plays an applet host's calls on the example's applet and counts its game-loop threads. */
class AppletLifecycleTest {

	/**
	 * Counts the live threads whose stack contains GameControlerApplet.run. The 300 ms pause first
	 * gives threads time to start or finish.
	 */
	private static long loops() throws InterruptedException {
		Thread.sleep(300);
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack).anyMatch(
				e -> e.getClassName().equals(GameControlerApplet.class.getName()) && e.getMethodName().equals("run"))).count();
	}

	@Test
	void initStartStopStartDestroyLeavesOneOneAndNoLoop() throws Exception {
		WidgetsExample.main(new String[0]);
		GameControlerApplet applet = null;
		for (java.awt.Frame window : java.awt.Frame.getFrames()) {
			if ("calvadex widgets".equals(window.getTitle())) {
				applet = (GameControlerApplet) window.getComponent(0);
			}
		}
		assertEquals(1, loops());
		applet.stop();
		applet.start();
		assertEquals(1, loops());
		applet.stop();
		applet.destroy();
		long left = loops();
		// Allows up to 20 more 300 ms checks, about 6 s, for the loop thread to end.
		for (int i = 0; i < 20 && left > 0; i++) {
			left = loops();
		}
		assertEquals(0, left);
	}
}
