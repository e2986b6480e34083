package calvadex.samples.invasion;

import calvadex.gui.Size;

import java.awt.Graphics2D;

/**
 * Something painted at a fixed point of the display.
 */
public abstract class GraphicalObject {

	private int x;

	private int y;

	/**
	 * @param displaySize The size of the display
	 * @param x Where the object is painted
	 * @param y Where the object is painted
	 */
	public GraphicalObject(Size displaySize, int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() { return x; }

	public int getY() { return y; }

	/**
	 * Paints the object onto the passed-in graphics context
	 * @param graphics The current graphics context to be used for rendering
	 */
	public abstract void paint(Graphics2D graphics);

}
