/*
 * Serializable record of an actor placed in the editor, holding its path, animation name and world
 * position.
 */
package calvadex.isometric.rendering;

import calvadex.math.Vector3D;

import java.io.Serializable;

public class IsometricEditorActorInstance implements Serializable
{
	/**
	 * Fixed so that serialized instances stay readable across builds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String   		path;
	private String 			animation;
	private Vector3D		worldPosition;
	
	public IsometricEditorActorInstance(String path, String animation, Vector3D worldPosition)
	{
		this.path		= path;
		this.animation  = animation;
		setWorldPosition(worldPosition);
	}
	
	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public String getAnimation()
	{
		return animation;
	}

	public void setAnimation(String animation)
	{
		this.animation = animation;
	}

	public void setWorldPosition(Vector3D worldPosition)
	{
		// Stores the given vector itself, so later changes made through the caller's reference
		// show up here.
		this.worldPosition = worldPosition;
	}

	public Vector3D getWorldPosition()
	{
		return worldPosition;
	}
}
