/*
 * Menu sprite showing new_game1.png normally and new_game2.png when highlighted, both loaded by
 * MenuText on construction.
 */
package calvadex.samples.invasion.sprite.text;

import calvadex.gui.Size;

public class NewGameText extends MenuText {

    public NewGameText(Size displaySize) {
	super(displaySize, "new_game");
	init();
    }

    public NewGameText(Size displaySize, int x, int y) {
	super(displaySize, x, y, "new_game");
	init();
    }


}
