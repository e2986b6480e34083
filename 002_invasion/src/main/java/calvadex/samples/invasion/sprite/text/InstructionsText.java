/*
 * Menu sprite showing instructions1.png normally and instructions2.png when highlighted, loaded
 * from the current language folder.
 */
package calvadex.samples.invasion.sprite.text;

import calvadex.gui.Size;

public class InstructionsText extends MenuText {

    public InstructionsText(Size displaySize) {
	super(displaySize, "instructions");
    }

    public InstructionsText(Size displaySize, int x, int y) {
	super(displaySize, x, y, "instructions");
    }

}
