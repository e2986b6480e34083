/*
 * All tests share one running example. start() launches main once, takes the applet and its game
 * from the window and the widget frame from the applet's private interface list, then waits for
 * layout. Helpers find widgets by class and order in the frame's grid and turn their layout
 * positions into applet coordinates for mouse and key events dispatched on the applet. Values set
 * by one test stay in the game for the next.
 */
package calvadex.examples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvadex.GameControlerApplet;
import calvadex.gui.Location;
import calvadex.gui.Size;
import calvadex.gui.Widget;
import calvadex.gui.interfaces.Frame;
import calvadex.gui.widgets.Button;
import calvadex.gui.widgets.CheckBox;
import calvadex.gui.widgets.Label;
import calvadex.gui.widgets.PasswordField;
import calvadex.gui.widgets.RadioButton;
import calvadex.gui.widgets.Slider;
import calvadex.gui.widgets.Stack;
import calvadex.gui.widgets.TextField;
import calvadex.gui.widgets.background.BackgroundPlain;
import calvadex.gui.widgets.layout.LayoutLocation;
import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Iterator;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the example as a user does and drives the hosted applet with AWT events, which it
 * dispatches to the widget frame.
 */
class WidgetsExampleTest {

	private static GameControlerApplet applet;
	private static WidgetsExample game;
	private static Frame frame;

	@BeforeAll
	static void start() throws Exception {
		WidgetsExample.main(new String[0]);
		for (java.awt.Frame window : java.awt.Frame.getFrames()) {
			if ("calvadex widgets".equals(window.getTitle())) {
				applet = (GameControlerApplet) window.getComponent(0);
			}
		}
		game = (WidgetsExample) applet.getGame();
		// addInterfaces is private, so reflection reads it. Its first entry is the frame that main
		// added.
		Field interfaces = GameControlerApplet.class.getDeclaredField("addInterfaces");
		interfaces.setAccessible(true);
		frame = (Frame) ((java.util.List<?>) interfaces.get(applet)).get(0);
		// Waits up to 5 s (100 × 50 ms) until the frame is wider than 50 pixels, which shows that
		// layout has run and widget positions can be used.
		for (int i = 0; i < 100 && frame.getSize().getWidth() <= 50; i++) {
			Thread.sleep(50);
		}
	}

	/**
	 * Returns the nth match, counting from 0, among children of exactly that class, since nth only
	 * counts down on a match. For example, find(RadioButton.class, 1) is the Hard button. It
	 * throws AssertionError when there is no such child.
	 */
	private static LayoutLocation find(Class<?> type, int nth) {
		for (Iterator<LayoutLocation> i = frame.getChild().getChildren(); i.hasNext();) {
			LayoutLocation l = i.next();
			if (l.getWidget().getClass() == type && nth-- == 0) {
				return l;
			}
		}
		throw new AssertionError(type);
	}

	/**
	 * Adds the frame's screen location to the widget's layout position, then dx pixels right and 3
	 * pixels down, so the point falls inside the widget.
	 */
	private static void mouse(int id, LayoutLocation at, int dx, int count) {
		applet.dispatchEvent(new MouseEvent(applet, id, 0, 0, frame.getScreenLocation().getX() + at.getX() + dx,
				frame.getScreenLocation().getY() + at.getY() + 3, count, false, MouseEvent.BUTTON1));
	}

	/**
	 * A text field places its cursor at the next paint, so the click waits for a few frames, as a
	 * user's next key would.
	 */
	private static void click(LayoutLocation at, int count) throws InterruptedException {
		mouse(MouseEvent.MOUSE_PRESSED, at, 3, count);
		mouse(MouseEvent.MOUSE_RELEASED, at, 3, count);
		mouse(MouseEvent.MOUSE_CLICKED, at, 3, count);
		Thread.sleep(200);
	}

	/**
	 * Only pressed and released events are sent, with no KEY_TYPED, so typing works only because
	 * the widgets take characters from these events.
	 */
	private static void key(int code, char c, int modifiers) {
		applet.dispatchEvent(new KeyEvent(applet, KeyEvent.KEY_PRESSED, 0, modifiers, code, c));
		applet.dispatchEvent(new KeyEvent(applet, KeyEvent.KEY_RELEASED, 0, modifiers, code, c));
	}

	private static void type(String text) {
		for (char c : text.toCharArray()) {
			// getExtendedKeyCodeForChar gives the matching key code, for example VK_B for 'b'.
			key(KeyEvent.getExtendedKeyCodeForChar(c), c, 0);
		}
	}

	/**
	 * Reads Label's private text field, which holds the string as painted. For a PasswordField
	 * that is the mask.
	 */
	private static String shown(Widget label) throws Exception {
		Field text = Label.class.getDeclaredField("text");
		text.setAccessible(true);
		return (String) text.get(label);
	}

	@Test
	void textFieldsTakeTypingAndTheDoubleClickSelectsAll() throws Exception {
		LayoutLocation name = find(TextField.class, 0);
		// A click, then a double click that selects all, so typing replaces whatever an earlier
		// test left in the field.
		click(name, 1);
		click(name, 2);
		type("bob");
		assertEquals("bob", game.name.getValue());

		LayoutLocation password = find(PasswordField.class, 0);
		// The initial value, secret, has six characters, so six asterisks are shown.
		assertEquals("******", shown(password.getWidget()), "masked from the start");
		click(password, 1);
		click(password, 2);
		type("pw");
		assertEquals("pw", game.password.getValue());
		assertEquals("**", shown(password.getWidget()));
	}

	@Test
	void anEmptyFieldSurvivesSelectAllAndLeft() throws Exception {
		LayoutLocation name = find(TextField.class, 0);
		TextField field = (TextField) name.getWidget();
		click(name, 1);
		click(name, 2);
		// With everything selected, backspace empties the field.
		key(KeyEvent.VK_BACK_SPACE, '\b', 0);
		assertEquals("", game.name.getValue());
		// Ctrl+A and then Left on an empty field must leave the cursor at 0.
		key(KeyEvent.VK_A, 'a', InputEvent.CTRL_DOWN_MASK);
		key(KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED, 0);
		assertEquals(0, field.getCursorPos());
		type("ann");
		assertEquals("ann", game.name.getValue());
	}

	@Test
	void checkBoxRadioButtonsSliderAndButtonChangeAndPrintTheValues() throws Exception {
		click(find(CheckBox.class, 0), 1);
		assertEquals(false, game.sound.getValue());
		click(find(RadioButton.class, 1), 1);
		assertEquals(WidgetsExample.Difficulty.HARD, game.difficulty.getValue());
		click(find(RadioButton.class, 0), 1);
		assertEquals(WidgetsExample.Difficulty.EASY, game.difficulty.getValue());

		LayoutLocation slider = find(Slider.class, 0);
		double volume = game.volume.getValue();
		// Presses at the slider's middle and drags 30 pixels right. The test checks only that the
		// value changed, not by how much.
		int knob = (int) (slider.getSize().getWidth() * 0.5);
		mouse(MouseEvent.MOUSE_PRESSED, slider, knob, 1);
		mouse(MouseEvent.MOUSE_DRAGGED, slider, knob + 30, 1);
		mouse(MouseEvent.MOUSE_RELEASED, slider, knob + 30, 1);
		assertNotEquals(volume, game.volume.getValue());

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured only around the click and restored in finally, so a failure
		// does not leave System.out redirected.
		System.setOut(new PrintStream(printed, true));
		try {
			click(find(Button.class, 0), 1);
		} finally {
			System.setOut(out);
		}
		// The expected text depends on the steps above: sound was toggled to false and EASY was
		// clicked last.
		assertTrue(printed.toString().contains("sound=false difficulty=EASY volume=" + game.volume.getValue()), printed.toString());
	}

	/** A 60x60 frame at (400, 100) filled with colour, counting the clicks it takes. */
	private static Frame square(Color color, int[] clicks) {
		BackgroundPlain fill = new BackgroundPlain(color);
		fill.setMinSize(new Size(60, 60));
		Frame square = new Frame();
		square.setAnchorLocation(new Location(400, 100));
		square.setChild(new Stack(fill) {
			// Counts each click that reaches the frame's child.
			@Override
			public boolean managerMouseClicked(int x, int y, int button) {
				clicks[0]++;
				return true;
			}
		});
		return square;
	}

	@Test
	void aTranslucentFrameOnTopTakesTheClickAndBlendsOverTheOneBelow() throws Exception {
		// One-element arrays let the anonymous Stack subclass increment the counters.
		int[] below = new int[1], top = new int[1];
		Frame opaque = square(Color.BLUE, below), translucent = square(new Color(255, 0, 0, 128), top);
		applet.addInterface(opaque);
		// Added last, so the translucent frame is on top.
		applet.addInterface(translucent);
		// Leaves time for the game loop to lay out and paint both frames.
		Thread.sleep(300);
		try {
			// The point (430, 130) lies inside both 60x60 squares anchored at (400, 100).
			applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_CLICKED, 0, 0, 430, 130, 1, false, MouseEvent.BUTTON1));
			assertEquals(0, below[0]);
			assertEquals(1, top[0]);

			Field buffer = GameControlerApplet.class.getDeclaredField("offscreenGraphicsBuffer");
			buffer.setAccessible(true);
			// Reads the applet's private back buffer at that point. Red and blue both above 100
			// show the half-transparent red blended over the blue.
			Color shown = new Color(((BufferedImage) buffer.get(applet)).getRGB(430, 130));
			assertTrue(shown.getRed() > 100 && shown.getBlue() > 100, shown.toString());
		} finally {
			// Both frames are removed so the other tests see only the example's frame.
			applet.removeInterface(opaque);
			applet.removeInterface(translucent);
		}
	}
}
