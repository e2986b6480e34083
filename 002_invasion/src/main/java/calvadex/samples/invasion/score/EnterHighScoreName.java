package calvadex.samples.invasion.score;

import calvadex.gui.Size;
import calvadex.samples.invasion.Invasion;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Vector;

/**
 * Displays a UI for the user to enter name to be associated with high-score.
 */
public class EnterHighScoreName {

	/**
	 * Used to maintain a list of high score name event listeners.
	 */
	private Vector<HighScoreEventListener> listeners = new Vector<>();

	/**
	 * Stores the "please enter name:" string.
	 */
	private String instructionString;

	/**
	 * Stores the name entered by the user.
	 */
	private String playerName = "";

	/**
	 * The font used to display the UI.
	 */
	private Font arialFont = new Font("Arial", Font.BOLD, 48);

	/**
	 * The size of the current window.
	 */
	private Size displaySize;

	/**
	 * Constructs a new name entry interface.
	 * @param displaySize The size of the current display.
	 */
	public EnterHighScoreName(Size displaySize) {

		// The prompt text is looked up once, when the object is constructed.
		instructionString = Invasion.dictionary.getProperty("game.enter_name") + " : ";
		this.displaySize = displaySize;

	}

	/**
	 * Paints the name entry interface using the passed-in graphics context.
	 * @param graphics The graphics context in which the interface is drawn
	 */
	public void paint(Graphics2D graphics) {

		AttributedString attributedString = new AttributedString(instructionString + playerName);
		attributedString.addAttribute(TextAttribute.FONT, arialFont);
		attributedString.addAttribute(TextAttribute.FOREGROUND, Color.yellow);
		FontMetrics fontMetrics = graphics.getFontMetrics(arialFont);
		// Centring uses the prompt plus ten placeholder digits rather than the current name, so
		// the text does not shift as the player types.
		graphics.drawString(attributedString.getIterator(), (displaySize.getWidth()/2) - (fontMetrics.stringWidth(instructionString + "0123456789")/2), (displaySize.getHeight()/2) - (fontMetrics.getHeight()/2));

	}

	/**
	 * Allows the interface to process key events.
	 * Only the letters A-Z and numerals 0-9 are added to the name,
	 * backspace removes the last character and enter submits the name;
	 * other keys are ignored.
	 * @param keyEvent The key event to be processed
	 */
	public void processKeyEvent(KeyEvent keyEvent) {

		// Only key codes in VK_A..VK_Z and VK_0..VK_9 are accepted, so numeric keypad digits fall
		// outside the range and are ignored.
		if(((keyEvent.getKeyCode() >= KeyEvent.VK_A) && (keyEvent.getKeyCode() <= KeyEvent.VK_Z)) || ((keyEvent.getKeyCode() >= KeyEvent.VK_0) && (keyEvent.getKeyCode() <= KeyEvent.VK_9))) {
			// The name is capped at 10 characters, matching the ten-digit sample used to centre
			// the text in paint.
			if(playerName.length() < 10) {
				// The typed character comes from getKeyChar and is upper-cased, so letters are
				// stored in capitals whatever the shift state.
				playerName += Character.toUpperCase(keyEvent.getKeyChar());
			}
		}
		else if(keyEvent.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			// Backspace on an empty name does nothing.
			if(playerName.length() > 0) {
				playerName = playerName.substring(0, playerName.length() - 1);
			}
		}
		else if(keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
			for(int i=0;i<listeners.size();i++) {
				listeners.get(i).playerNameEntered(playerName);
			}
			playerName = "";
		}

	}

	/**
	 * Adds a high score event listener to the interface.
	 * @param highScoreEventListener The high score event listener to add.
	 */
	public void addListener(HighScoreEventListener highScoreEventListener) { listeners.add(highScoreEventListener); }

	/**
	 * Removes a high score event listener from the interface.
	 * @param highScoreEventListener The high score event listener to remove.
	 */
	public void removeListener(HighScoreEventListener highScoreEventListener) { listeners.remove(highScoreEventListener); }

}
