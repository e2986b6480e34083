/*
 * Scales an image to the largest size that keeps its aspect ratio inside the area, then places it
 * with a Position, which defaults to centre.
 */
package calvadex.gui.utils;

import calvadex.gui.Location;
import calvadex.gui.Position;
import calvadex.gui.Size;

import java.awt.Graphics2D;

public class FillStyleFit implements FillStyle {
	
	private Position position = null;
	
	public FillStyleFit() {
		this(Position.CENTER);
	}
	
	public FillStyleFit(Position position) {
		this.position = position;
	}
	
	@Override
	public void paint(FastImage image, Size size, Graphics2D g) {
		// The width/height ratios decide which side limits the scale. A 200x100 image (ratio 2) in
		// a 100x100 area keeps width 100 and gets height 50. A 100x200 image keeps height 100 and
		// gets width 50.
		double image_m = (double)image.getSize().getWidth() / (double)image.getSize().getHeight();
		double location_m = (double)size.getWidth() / (double)size.getHeight();
		
		int new_width = size.getWidth();
		int new_height = size.getHeight();
		
		/* scale the image to the same scale
		 * as the location
		 */
		if (image_m > location_m) {
			new_height = (int)(size.getWidth()/image_m);
		} else {
			new_width = (int)(size.getHeight()*image_m);
		}
		
		Location l = position.place(size, new Size(new_width, new_height));
		g.drawImage(image.getImage(g), l.getX(), l.getY(), new_width, new_height, null);
	}
}
