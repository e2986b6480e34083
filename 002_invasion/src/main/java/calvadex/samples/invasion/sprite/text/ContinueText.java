/*
 * Menu sprite whose normal and highlighted images come from the language folder's continue1.png
 * and continue2.png.
 */
package calvadex.samples.invasion.sprite.text;

import calvadex.gui.Size;

public class ContinueText extends MenuText {

    public ContinueText(Size displaySize) {
	super(displaySize, "continue");
    }

    public ContinueText(Size displaySize, int x, int y) {
	super(displaySize, x, y, "continue");
    }

}
