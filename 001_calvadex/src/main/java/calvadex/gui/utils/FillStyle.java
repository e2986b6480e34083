/*
 * Strategy for painting a FastImage into an area of the given size.
 */
package calvadex.gui.utils;

import calvadex.gui.Size;

import java.awt.Graphics2D;

public interface FillStyle {
	
	public void paint(FastImage image, Size size, Graphics2D g);
}
