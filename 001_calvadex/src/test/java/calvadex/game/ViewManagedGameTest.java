/*
 * Checks that ViewManagedGame runs the first view added and switches when the current view's
 * getNextView names another view. On a switch the old view's loseFocus and viewLost come before
 * the new view's gainFocus and viewGained. A Recording view appends each lifecycle call to one
 * shared list, so the whole order is compared at once.
 */
package calvadex.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import calvadex.GameControler;
import calvadex.GameControlerInterface;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ViewManagedGameTest {

	/**
	 * Shared by every Recording view, so the calls of both views land in a single sequence.
	 */
	private final List<String> calls = new ArrayList<String>();

	/** Records the calls it gets; asks for the view named in next once, as a view's logic would. */
	private class Recording extends AbstractView {
		String next;

		Recording(String name) {
			super(name);
		}

		@Override
		public String getNextView() {
			// Returns its own name, meaning stay, unless next is set; next is cleared so that each
			// switch is asked for only once.
			String view = next == null ? getViewName() : next;
			next = null;
			return view;
		}

		public void gainFocus() { calls.add(getViewName() + " gainFocus"); }
		public void loseFocus() { calls.add(getViewName() + " loseFocus"); }
		public void viewGained(GameControlerInterface gameControler) { calls.add(getViewName() + " viewGained"); }
		public void viewLost(GameControlerInterface gameControler) { calls.add(getViewName() + " viewLost"); }
		public void logic() { calls.add(getViewName() + " logic"); }
		public boolean acceptKeystroke(KeyEvent stroke) { return false; }
		public void mouseClicked(int mouseX, int mouseY, int mouseButton) { }
		public void mouseDoubleClicked(int mouseX, int mouseY, int mouseButton) { }
		public void mouseMoved(int mouseX, int mouseY) { }
		public void mousePressed(int mouseX, int mouseY, int mouseButton) { }
		public void mouseReleased(int mouseX, int mouseY, int mouseButton) { }
		public void mouseWheelMoved(int mouseX, int mouseY, int mouseRotations) { }
		public void render(Graphics2D page) { }
	}

	@Test
	void theFirstViewAddedRunsAndASwitchTellsBothViews() {
		ViewManagedGame game = new ViewManagedGame(new GameControler("Views"));
		Recording menu = new Recording("menu");
		Recording play = new Recording("play");
		game.addView(menu);
		game.addView(play);
		// First call: menu, the first view added, gains focus, is told it is the view, and runs
		// its logic.
		game.logic();
		menu.next = "play";
		// The second call runs menu's logic once more and then carries out the switch to play;
		// only the third call runs play's logic.
		game.logic();
		game.logic();
		assertEquals(List.of("menu gainFocus", "menu viewGained", "menu logic", "menu logic", "menu loseFocus",
				"menu viewLost", "play gainFocus", "play viewGained", "play logic"), calls);
	}
}
