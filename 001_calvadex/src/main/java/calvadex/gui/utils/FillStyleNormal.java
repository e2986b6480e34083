/*
 * Draws an image at its own size without scaling, at the location the Position picks within the
 * area.
 */
package calvadex.gui.utils;

import calvadex.gui.Location;
import calvadex.gui.Position;
import calvadex.gui.Size;

import java.awt.Graphics2D;

public class FillStyleNormal implements FillStyle {
	
	private Position position;
	
	public FillStyleNormal(Position position) {
		this.position = position;
	}
	
	@Override
	public void paint(FastImage image, Size size, Graphics2D g) {
		Location l = position.place(size, new Size(image.getSize().getWidth(), image.getSize().getHeight()));
		g.drawImage(image.getImage(g), l.getX(), l.getY(), null);
	}
}
