/*
 * Loads one image resource when constructed, resolving its name through the Sprite class and
 * fetching it from ImageBank, then copies it into a premultiplied-alpha BufferedImage that each
 * paint call draws unscaled at the top-left corner.
 */
package calvadex.samples.invasion.background;

import calvadex.gui.utils.ImageBank;
import calvadex.samples.invasion.sprite.Sprite;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class GameBackground {

	private BufferedImage image;

	public GameBackground(String imageResoucePath) {
		this.image = loadImage(imageResoucePath);
	}

	public void paint(Graphics2D graphics) {
		graphics.drawImage(this.image, 0, 0, null);
	}

	/**
	 * The source image must already know its size, since getWidth(null) and getHeight(null) return
	 * -1 otherwise and the BufferedImage constructor then throws.
	 */
	private static BufferedImage convert(Image image) {
		// Create a buffered image with transparency
		BufferedImage bimage = new BufferedImage(
				image.getWidth(null), image.getHeight(null),
				BufferedImage.TYPE_INT_ARGB_PRE);

		// Draw the image on to the buffered image
		Graphics bGr = bimage.getGraphics();
		bGr.drawImage(image, 0, 0, null);
		bGr.dispose();

		return bimage;
	}

	/**
	 * A name without a leading slash is looked up in the Sprite class's package, not in this
	 * one's.
	 */
	protected static BufferedImage loadImage(String name) {
		Image image = ImageBank
				.getImage(Sprite.class
						.getResource(name));
		return convert(image);
	}

}
