package calvadex.gui;

import java.io.Serializable;

/**
 * An immutable width and height in pixels.
 */
public class Size implements Serializable {
	private static final long	serialVersionUID	= 1L;

	/**
	 * The size of 0x0 that stands for "no size"
	 */
	public static final Size	NO_SIZE				= new Size(0, 0);

	private final int			width;
	private final int			height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * @return The sum of both sizes, width to width and height to height
	 */
	public Size add(Size size) {
		return new Size(width + size.width, height + size.height);
	}

	/**
	 * @return true if the point lies inside a rectangle of this size placed at 0,0
	 */
	public boolean contains(int x, int y) {
		return x >= 0 && x < width && y >= 0 && y < height;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Size)) {
			return false;
		}
		Size s = (Size) o;
		return width == s.width && height == s.height;
	}

	public int hashCode() {
		return width * 31 + height;
	}
}
