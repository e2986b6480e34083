/*
 * Repeats an image across the area. The tile grid is offset by where the Position places a block
 * of whole tiles large enough to cover the area.
 */
package calvadex.gui.utils;

import calvadex.gui.Location;
import calvadex.gui.Position;
import calvadex.gui.Size;

import java.awt.Graphics2D;

public class FillStyleTile implements FillStyle {
	
	private Position position;
	
	public FillStyleTile() {
		this(Position.CENTER);
	}
	
	public FillStyleTile(Position position) {
		this.position = position;
	}
	
	@Override
	public void paint(FastImage image, Size size, Graphics2D g) {
		
		// Rounds up to whole tiles: a 250-wide area with 100-wide tiles gives 3 tiles, which is
		// 300 pixels.
		int effective_width = size.getWidth() / image.getSize().getWidth();
		if (size.getWidth() % image.getSize().getWidth() != 0)
			effective_width++;
		
		effective_width *= image.getSize().getWidth();
		
		int effective_height = size.getHeight() / image.getSize().getHeight();
		if (size.getHeight() % image.getSize().getHeight() != 0)
			effective_height++;
		
		effective_height *= image.getSize().getHeight();
		
		
		Location l = position.place(size, new Size(effective_width, effective_height));
		// Draws from the placed origin, column by column, until the tiles pass the right and
		// bottom edges.
		for (int xp = l.getX();xp < size.getWidth(); xp += image.getSize().getWidth())
			for (int yp = l.getY(); yp < size.getHeight(); yp += image.getSize().getHeight()) {				
				g.drawImage(image.getImage(g), xp, yp, null);
			}
			
	}
}
