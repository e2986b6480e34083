/*
 * Pairs an image with the screen-space anchor used to place it. The image comes from
 * BufferedImageManager by path. It is transient, so readObject fetches it again by path after
 * default deserialization restores the path and anchor.
 */
package calvadex.isometric.entities;

import com.jhlabs.image.ContrastFilter;

import calvadex.isometric.rendering.BufferedImageManager;
import calvadex.math.Vector2D;

import java.awt.image.BufferedImage;
import java.io.ObjectInputStream;
import java.io.Serializable;

//Allows plots of an image with a specified screen space anchor point
public class IsometricAnchoredImage implements Serializable
{
	private static final long serialVersionUID = 1L;

	private transient BufferedImage image;
	private String imagePath;
	private Vector2D screenSpaceAnchor;

	public IsometricAnchoredImage(String imagePath, Vector2D screenSpaceAnchor)
	{
		this.image = BufferedImageManager.getInstance().getBufferedImage(imagePath);
		this.imagePath = imagePath;
		// The anchor is copied, so changes to the caller's vector do not reach this image.
		this.screenSpaceAnchor = new Vector2D(screenSpaceAnchor);
	}

	public IsometricAnchoredImage(String imagePath, Vector2D screenSpaceAnchor, ContrastFilter cf)
	{
		BufferedImage temp = BufferedImageManager.getInstance().getBufferedImage(imagePath);
		// Same dimensions as the source, with a 4-byte ABGR pixel format for the filter to write
		// into.
		this.image = new BufferedImage(temp.getWidth(), temp.getHeight(), BufferedImage.TYPE_4BYTE_ABGR);
		cf.filter(temp, this.image);
		// Kept so readObject can load the image again, without the filter.
		this.imagePath = imagePath;
		this.screenSpaceAnchor = new Vector2D(screenSpaceAnchor);
	}

	public BufferedImage getBufferedImage()
	{
		return this.image;
	}

	public Vector2D getScreenSpaceAnchor()
	{
		return this.screenSpaceAnchor;
	}

	private void readObject(ObjectInputStream ois) throws Exception
	{
		ois.defaultReadObject();
		this.image = BufferedImageManager.getInstance().getBufferedImage(imagePath);
	}
}
