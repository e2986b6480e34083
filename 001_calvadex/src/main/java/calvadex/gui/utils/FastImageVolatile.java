/*
 * Wraps one BufferedImage as a FastImage and returns that same image for any graphics context. The
 * URL factory loads through ImageBank, which blocks until loading finishes. It then copies the
 * pixels into a new 4-byte ABGR buffer before wrapping it.
 */
package calvadex.gui.utils;

import calvadex.gui.Size;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;

public class FastImageVolatile implements FastImage {

	private BufferedImage source;
	private Size size = null;

	public FastImageVolatile(BufferedImage image) {
		source = image;
	}

	@Override
	public Size getSize() {
		// Size is read from the image once and cached.
		if (size == null)
			size = new Size(source.getWidth(), source.getHeight());
		return size;
	}

	@Override
	public BufferedImage getImage(Graphics2D g) {
		return source;
	}

	public static FastImageVolatile fromResource(String path)
			throws MalformedURLException {
		return fromResource(ClassLoader.getSystemResource(path));
	}

	public static FastImageVolatile fromResource(URL path) {
		Image image = ImageBank.getImage(path);

		// The widths are known here because ImageBank waits for the image to load.
		BufferedImage bi = new BufferedImage(image.getWidth(null),
				image.getHeight(null), BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D gg = bi.createGraphics();
		// Src copies pixels and alpha as they are, with no blending against the empty buffer.
		gg.setComposite(AlphaComposite.Src);
		gg.drawImage(image, 0, 0, null);
		gg.dispose();
		return new FastImageVolatile(bi);
	}
}
