/*
 * Tests Joysticks and Keyboard with a game pad whose plugin is named in the jinput properties. The
 * pad reads text lines from standard input, where "press n", "release n", "x v" and "y v" set its
 * buttons and stick. System.in is replaced by a pipe once for the whole class, and the pad found
 * then is shared by every test. Typed lines take effect some time later, so each one is followed
 * by polling until the expected state shows.
 */
package calvadex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvadex.actions.Action;
import calvadex.gui.Widget;
import calvadex.gui.interfaces.Frame;
import calvadex.gui.utils.FastImage;
import calvadex.gui.widgets.Button;
import calvadex.gui.widgets.layout.LayoutColumn;
import calvadex.keyboard.Keyboard;
import calvadex.ui.kb.KeyboardAxisSet;
import calvadex.ui.kb.KeyboardButton;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs on the stand-in game pad (stubs/gamepad), fed through standard input as a user types.
 */
class JoysticksTest {

	private static PrintStream typing;
	private static Input pad;

	@BeforeAll
	static void plugInThePad() throws Exception {
		PipedInputStream stdin = new PipedInputStream();
		typing = new PrintStream(new PipedOutputStream(stdin), true);
		System.setIn(stdin);
		// With the default plugin off, exactly two inputs are expected: the keyboard and the pad.
		System.setProperty("jinput.useDefaultPlugin", "false");
		System.setProperty("jinput.plugins", "gamepad.StandInGamePadEnvironment");
		Map<String, Input> joysticks = Joysticks.getJoysticks();
		assertEquals(2, joysticks.size());
		assertTrue(joysticks.containsKey("Keyboard"));
		pad = joysticks.get("Stand-in game pad");
	}

	private static void type(String line, BooleanSupplier until) throws InterruptedException {
		typing.println(line);
		// Polls every 20 ms for up to 100 rounds, about two seconds, and fails with the typed line
		// as the message.
		for (int i = 0; i < 100 && !until.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
		assertTrue(until.getAsBoolean(), line);
	}

	@Test
	void typedPressesAndMovesReachThePadsButtonsAndAxes() throws Exception {
		type("press 3", () -> pad.getButton(3).getState());
		type("release 3", () -> !pad.getButton(3).getState());
		type("x -1", () -> pad.getAxisSet(0).getXAxisValue() == -1f);
		type("x 0", () -> pad.getAxisSet(0).getXAxisValue() == 0f);
		// Buttons 5, 6 and 7 feed the button axes, on their right side only.
		assertEquals("-Button 6", pad.getIndependantAxis(0).getName());
		type("press 6", () -> pad.getIndependantAxis(0).getAxisValue() == 1f);
		type("release 6", () -> pad.getIndependantAxis(0).getAxisValue() == 0f);
	}

	@Test
	void thePadMovesFocusInAFrameAndPressesAButton() throws Exception {
		List<String> pressed = new ArrayList<>();
		LayoutColumn column = new LayoutColumn();
		Button top = new Button(new Pressed("Top", pressed));
		Button bottom = new Button(new Pressed("Bottom", pressed));
		column.add(top);
		column.add(bottom);
		Frame frame = new Frame();
		frame.setChild(column);
		Graphics2D g = new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB).createGraphics();
		frame.prepareForDisplay(g);

		AxisSet stick = pad.getAxisSet(0);
		type("y 1", () -> stick.getYAxisValue() == 1f);
		frame.manageInput(stick);
		assertSame(top, Widget.getFocused());
		type("y 0", () -> stick.getYAxisValue() == 0f);
		// The stick returns to 0 and the frame sees it before the next push, so that push counts
		// as a new move and takes focus from top to bottom.
		frame.manageInput(stick);
		type("y 1", () -> stick.getYAxisValue() == 1f);
		frame.manageInput(stick);
		assertSame(bottom, Widget.getFocused());
		type("y 0", () -> stick.getYAxisValue() == 0f);

		type("press 0", () -> pad.getButton(0).getState());
		// The held button is passed in twice but presses bottom only once, as the single entry
		// checked below shows.
		frame.manageInput(pad.getButton(0));
		frame.manageInput(pad.getButton(0));
		type("release 0", () -> !pad.getButton(0).getState());
		assertEquals(List.of("Bottom"), pressed);
	}

	@Test
	void theKeyboardRefusesItsOwnInputsButTakesThePads() {
		// The keyboard's getters stay null after its own axis set and button are offered. They
		// return the pad's axis set and button once those are set.
		Keyboard keyboard = Keyboard.getInstance();
		keyboard.setDirectionalInputAxis(new KeyboardAxisSet(KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT));
		assertNull(keyboard.getDirectionalInputAxis());
		keyboard.setEnterInputButton(new KeyboardButton(KeyEvent.VK_ENTER));
		assertNull(keyboard.getEnterInputButton());
		keyboard.setDirectionalInputAxis(pad.getAxisSet(0));
		assertSame(pad.getAxisSet(0), keyboard.getDirectionalInputAxis());
		keyboard.setEnterInputButton(pad.getButton(0));
		assertSame(pad.getButton(0), keyboard.getEnterInputButton());
	}

	/**
	 * Action that adds its name to the shared list each time its widget performs it. It has no
	 * icon, is always enabled and ignores setEnabled.
	 */
	private static class Pressed implements Action {
		private final String name;
		private final List<String> pressed;

		Pressed(String name, List<String> pressed) {
			this.name = name;
			this.pressed = pressed;
		}

		public String getName() {
			return name;
		}

		public void performedAction(Widget widget) {
			pressed.add(name);
		}

		public FastImage getIcon() {
			return null;
		}

		public boolean isEnabled() {
			return true;
		}

		public void setEnabled(boolean enabled) {
		}
	}
}
