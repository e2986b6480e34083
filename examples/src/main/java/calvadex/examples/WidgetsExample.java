/*
 * A toy game that advances a tick counter in logic() and paints a swinging ball and a line of the
 * current values in render(). Beside it, buildFrame lays out widgets, each bound to one of the
 * Value fields, so an edit in a widget changes the field that describe() reads on the next frame.
 * main wires the game and the frame into the applet before the window is shown, and only then
 * calls init() and start().
 */
package calvadex.examples;

import calvadex.AppletGame;
import calvadex.GameControlerApplet;
import calvadex.actions.Action;
import calvadex.data.RangeDouble;
import calvadex.data.Value;
import calvadex.gui.Location;
import calvadex.gui.Widget;
import calvadex.gui.interfaces.Frame;
import calvadex.gui.utils.FastImage;
import calvadex.gui.widgets.Button;
import calvadex.gui.widgets.CheckBox;
import calvadex.gui.widgets.Label;
import calvadex.gui.widgets.PasswordField;
import calvadex.gui.widgets.RadioButton;
import calvadex.gui.widgets.Slider;
import calvadex.gui.widgets.TextField;
import calvadex.gui.widgets.layout.LayoutGrid;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A small game hosted as an applet, with a frame of the toolkit's widgets bound to their data.
 * main does the host's part, as a browser or applet viewer would: a window that holds the
 * GameControlerApplet, then init() and start().
 */
public class WidgetsExample extends AppletGame {

	public enum Difficulty {
		EASY, HARD
	}

	/**
	 * Each Value is shared between its widget in buildFrame and describe(), so what the user
	 * types, ticks or drags shows up in the next rendered line and in the Print output.
	 */
	final Value<String> name = new Value<String>("Player");
	final Value<String> password = new Value<String>("secret");
	final Value<Boolean> sound = new Value<Boolean>(true);
	final Value<Difficulty> difficulty = new Value<Difficulty>(Difficulty.EASY);
	final RangeDouble volume = new RangeDouble(50, 0, 100, 1);
	final Value<String> greeting = new Value<String>("Edit the values, then press Print");

	private int ticks = 0;

	@Override
	public void logic() {
		ticks++;
	}

	@Override
	public void render(Graphics2D g) {
		g.setColor(new Color(0, 40, 80));
		// The fill covers the 640x480 area that main asks for as the applet's preferred size.
		g.fillRect(0, 0, 640, 480);
		g.setColor(Color.ORANGE);
		// As sin runs from -1 to 1, the ball's x swings between 230 and 430. Dividing by 20.0
		// makes one full swing take about 126 ticks (2π × 20).
		g.fillOval(330 + (int) (100 * Math.sin(ticks / 20.0)), 380, 40, 40);
		g.setColor(Color.WHITE);
		g.drawString(describe(), 10, 460);
	}

	/**
	 * The Value fields are joined as objects, and the tests expect text such as sound=false, so
	 * their toString gives the bare value. The volume is read through getValue().
	 */
	String describe() {
		return "name=" + name + " password=" + password + " sound=" + sound + " difficulty=" + difficulty
				+ " volume=" + volume.getValue();
	}

	Frame buildFrame() {
		// Two columns by seven rows. Rows 3 and 6 use only column 1, and row 4 holds both radio
		// buttons, each bound to difficulty with the constant it selects.
		LayoutGrid grid = new LayoutGrid(2, 7);
		grid.add(0, 0, new Label("Greeting"));
		grid.add(1, 0, new Label(greeting));
		grid.add(0, 1, new Label("Name"));
		grid.add(1, 1, new TextField(name));
		grid.add(0, 2, new Label("Password"));
		grid.add(1, 2, new PasswordField(password));
		grid.add(1, 3, new CheckBox(sound, "Sound"));
		grid.add(0, 4, new RadioButton<Difficulty>(difficulty, Difficulty.EASY, "Easy"));
		grid.add(1, 4, new RadioButton<Difficulty>(difficulty, Difficulty.HARD, "Hard"));
		grid.add(0, 5, new Label("Volume"));
		grid.add(1, 5, new Slider(volume));
		grid.add(1, 6, new Button(new PrintValues()));

		Frame frame = new Frame();
		frame.setPacking(true);
		// The frame is anchored 20 pixels from the top left of the applet's drawing area.
		frame.setAnchorLocation(new Location(20, 20));
		frame.setChild(grid);
		return frame;
	}

	/**
	 * Prints the current values to standard output.
	 */
	class PrintValues implements Action {
		private boolean enabled = true;

		public String getName() {
			return "Print";
		}

		/**
		 * This runs when the Button in row 6 is pressed. It also writes the tick into greeting,
		 * which the row 0 label shows because it is bound to that Value.
		 */
		public void performedAction(Widget widget) {
			System.out.println(describe());
			greeting.setValue("Printed at tick " + ticks);
		}

		public FastImage getIcon() {
			return null;
		}

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}

	/**
	 * Everything is wired up before the window is shown. init() and start() then do a browser's
	 * part, and after them AppletLifecycleTest counts one game-loop thread.
	 */
	public static void main(String[] args) {
		final GameControlerApplet applet = new GameControlerApplet();
		WidgetsExample game = new WidgetsExample();
		applet.setGame(game);
		applet.addInterface(game.buildFrame());

		final java.awt.Frame window = new java.awt.Frame("calvadex widgets");
		// The size is set on the applet, not on the window, so pack() sizes the window around
		// 640x480 plus its insets.
		applet.setPreferredSize(new Dimension(640, 480));
		window.add(applet);
		window.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// The applet is stopped and destroyed, as a host would do, before the JVM exits.
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		window.pack();
		window.setVisible(true);
		window.validate();

		applet.init();
		applet.start();
	}
}
