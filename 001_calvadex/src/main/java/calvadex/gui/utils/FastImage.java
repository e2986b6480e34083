/*
 * Image with a known size that hands back a drawable BufferedImage for a graphics context.
 */
package calvadex.gui.utils;

import calvadex.gui.Size;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public interface FastImage {
	
	public Size getSize();
	
	public BufferedImage getImage(Graphics2D g);
}
