/*
 * Holds one ground image with its world position and a screen position. The image is fetched once,
 * at construction, through BufferedImageManager. The getters return the stored vectors themselves,
 * so a caller changing a returned vector changes this layer. The screen position starts as new
 * Vector2D(), and no method here sets it.
 */
package calvadex.isometric.entities;

import calvadex.isometric.rendering.BufferedImageManager;
import calvadex.math.Vector2D;
import calvadex.math.Vector3D;

import java.awt.image.BufferedImage;

public class IsometricBaseLayer
{
	private Vector3D worldSpacePosition;
	private Vector2D globalIntegerScreenSpacePosition;
	private BufferedImage baseImage;
	private String imagePath;

	public IsometricBaseLayer(Vector3D worldSpacePosition, String imagePath)
	{
		this.imagePath = new String(imagePath);
		this.worldSpacePosition = new Vector3D(worldSpacePosition);
		this.globalIntegerScreenSpacePosition = new Vector2D();
		this.baseImage = BufferedImageManager.getInstance().getBufferedImage(this.imagePath);
	}

	public String getImagePath()
	{
		return this.imagePath;
	}

	public BufferedImage getBaseImage()
	{
		return this.baseImage;
	}

	public Vector3D getWorldSpacePosition()
	{
		return this.worldSpacePosition;
	}

	public Vector2D getGlobalIntegerScreenSpacePosition()
	{
		return this.globalIntegerScreenSpacePosition;
	}
}
