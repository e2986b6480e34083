/*
 * A mutable, serializable pair of float coordinates, with static helpers that return the
 * difference of two points as a new vector or the straight-line distance between them.
 */
package calvadex.math;

import java.io.Serializable;

public class Vector2D implements Serializable
{
	private static final long serialVersionUID = 1L;
	public float x;
	public float y;
	public Vector2D()
	{
	}
	public Vector2D(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	public Vector2D(Vector2D v)
	{
		this(v.x, v.y);
	}
	/**
	 * @return a - b as a new vector
	 */
	public static Vector2D vectorDifference(Vector2D a, Vector2D b)
	{
		return new Vector2D(a.x - b.x, a.y - b.y);
	}
	public static float vectorDistance(Vector2D a, Vector2D b)
	{
		float dx = a.x - b.x;
		float dy = a.y - b.y;
		// Euclidean distance: for (0,0) and (3,4), dx=-3 and dy=-4, so the root of 9+16 is 5; the
		// root is taken in double and narrowed back to float.
		return (float)Math.sqrt(dx*dx + dy*dy);
	}
}
