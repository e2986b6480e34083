package calvadex.samples.invasion.sprite.text;

import calvadex.gui.Size;
import calvadex.samples.invasion.Invasion;
import calvadex.samples.invasion.sprite.Sprite;

import java.awt.image.BufferedImage;

/**
 * A menu item with two images, a normal one and a highlighted one, both taken from the current
 * language folder.
 */
public abstract class MenuText extends Sprite {

    private BufferedImage normalImage = null;
    private BufferedImage selectedImage = null;

    private String menuName;

    /** True if the mouse is currently over the sprite */
    private boolean mouseOver;

    /**
     * Creates a menu sprite.
     * 
     * @param displaySize
     *            the size of the display
     * @param x
     *            the x position of the sprite
     * @param y
     *            the y position of the sprite
     * @param menuName
     *            the base name of the menu images
     */
    public MenuText(Size displaySize, int x, int y, String menuName) {
	super(x, y);
	// menuName must be assigned before init, because init builds the image file names from it.
	this.menuName = menuName;
	init();
	setDisplaySize(displaySize);
	mouseOver = false;
    }

    /**
     * Creates a menu sprite.
     * 
     * @param displaySize
     *            the size of the display
     * @param menuName
     *            the base name of the menu images
     */
    public MenuText(Size displaySize, String menuName) {
	this.menuName = menuName;
	init();
	setDisplaySize(displaySize);
	mouseOver = false;
    }

    /**
     * Checks if the mouse is over the Sprite, if it is, the Sprite will display
     * as highlighted.
     * 
     * @param mouseX
     *            x coordinate of the mouse
     * @param mouseY
     *            y coordinate of the mouse
     */
    public boolean checkMouseOver(int mouseX, int mouseY) {
	// The bounds are inclusive on all four edges, so a point exactly on X2 or Y2 counts as over
	// the sprite.
	if (getX1() <= mouseX && mouseX <= getX2() && getY1() <= mouseY
		&& mouseY <= getY2()) {
	    mouseOver = true;
	} else {
	    mouseOver = false;
	}
	return mouseOver;
    }

    /**
     * Returns true if the mouse is currently over the sprite
     */
    public boolean isMouseOver() {
	return mouseOver;
    }

    public void init() {
	// Images load only once; a second init call, as made by NewGameText, leaves them unchanged.
	if (normalImage == null) {
	    normalImage = loadImage("/calvadex/samples/invasion/image/"
		    + Invasion.language + "/" + menuName + "1.png");
	    selectedImage = loadImage("/calvadex/samples/invasion/image/"
		    + Invasion.language + "/" + menuName + "2.png");
	}
    }

    protected BufferedImage getCurrentImage() {
	// The highlight follows the last checkMouseOver result, not the live mouse position.
	return (isMouseOver() ? selectedImage : normalImage);
    }

}
