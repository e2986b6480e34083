/*
 * Menu sprite showing exit1.png normally and exit2.png when highlighted.
 */
package calvadex.samples.invasion.sprite.text;

import calvadex.gui.Size;

public class ExitText extends MenuText {

    public ExitText(Size displaySize) {
	super(displaySize, "exit");
    }

    public ExitText(Size displaySize, int x, int y) {
	super(displaySize, x, y, "exit");
    }

}
