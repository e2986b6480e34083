/*
 * Menu sprite showing highscores1.png normally and highscores2.png when highlighted, from the
 * current language folder.
 */
package calvadex.samples.invasion.sprite.text;

import calvadex.gui.Size;

public class HighScoresText extends MenuText {

    public HighScoresText(Size displaySize) {
	super(displaySize, "highscores");
    }

    public HighScoresText(Size displaySize, int x, int y) {
	super(displaySize, x, y, "highscores");
    }

}
