/*
 * Stretches the image over the whole area from the top-left corner, ignoring its aspect ratio.
 */
package calvadex.gui.utils;

import calvadex.gui.Size;

import java.awt.Graphics2D;

public class FillStyleStretched implements FillStyle {

	@Override
	public void paint(FastImage image, Size size, Graphics2D g) {
		g.drawImage(image.getImage(g), 0, 0, size.getWidth(), size.getHeight(), null);
	}

}
