/*
 * Serializable record of a sprite placed in the editor, holding its image path, world position and
 * anchor point by reference, with a getter and setter for each.
 */
package calvadex.isometric.rendering;

import calvadex.math.Vector2D;
import calvadex.math.Vector3D;

import java.io.Serializable;

public class IsometricEditorSprite implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private String 	path;
	/**
	 * Java serialization records fields by name, so renaming this field changes the serialized
	 * form.
	 */
	private Vector3D worldPotition;
	private Vector2D anchorPoint;
	
	public IsometricEditorSprite(String path, Vector3D worldPosition, Vector2D anchorPoint)
	{
		this.path		 	= path;
		this.worldPotition  = worldPosition;
		this.anchorPoint    = anchorPoint;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setWorldPotition(Vector3D worldPotition)
	{
		this.worldPotition = worldPotition;
	}

	public Vector3D getWorldPotition()
	{
		return worldPotition;
	}

	public void setAnchorPoint(Vector2D anchorPoint)
	{
		this.anchorPoint = anchorPoint;
	}

	public Vector2D getAnchorPoint()
	{
		return anchorPoint;
	}
}
