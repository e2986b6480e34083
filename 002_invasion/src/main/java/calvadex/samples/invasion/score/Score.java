package calvadex.samples.invasion.score;

import calvadex.gui.Size;
import calvadex.samples.invasion.GraphicalObject;
import calvadex.samples.invasion.Invasion;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

/**
 * Encapsulates the user's in-game score.
 */
public class Score extends GraphicalObject {

	/**
	 * The current score.
	 */
	private int score = 0;

	/**
	 * The font in which the score is displayed.
	 */
	private Font arialFont = new Font("Arial", Font.BOLD, 24);

	/**
	 * Constructs a score object.
	 */
	public Score(Size displaySize) {

		// Passes a point 200 px left of the right edge and 15 px above the bottom. For an 800x600
		// display that point is (600, 585).
		super(displaySize, displaySize.getWidth() - 200, displaySize.getHeight() - 15);

	}

	/**
	 * Paints the score onto the passed-in graphics context
	 * @param graphics The current graphics context to be used for rendering
	 */
	@Override
	public void paint(Graphics2D graphics) {

		// enable anti aliasing for fonts
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// format the score with leading zeros
		int scoreCharLen = (score!=0) ? (int)Math.log10(score) : 0;
		// This pads the score to seven digits. For 1234, log10 gives 3, so three zeros are added
		// to give 0001234. A score of 0 becomes 0000000.
		String scoreString = "";
		for(int i=1;i<7-scoreCharLen;i++) {
			scoreString += "0";
		}
		scoreString += score;
		
		// add the string score text
		AttributedString attributedString = new AttributedString(Invasion.dictionary.get("game.score") + "  " + scoreString);
		attributedString.addAttribute(TextAttribute.FONT, arialFont);
		attributedString.addAttribute(TextAttribute.FOREGROUND, Color.cyan);
		// The text is drawn at getX() and getY(), the position inherited from GraphicalObject.
		graphics.drawString(attributedString.getIterator(), getX(), getY());

	}

	/**
	 * Increments the score by the increment provided.
	 * @param increment The increment value
	 */
	public void add(int increment) { score += increment; }

	/**
	 * Resets the score to zero.
	 */
	public void reset() { score = 0; }

	/**
	 * Accesses the current score.
	 * @return Returns the current score.
	 */
	public int getScore() { return(score); }

}
