/*
 * A mutable, serializable float vector in three dimensions. The static helpers leave their
 * arguments alone and return a new vector or a scalar, while addInPlace and normalize change the
 * vector they are called on.
 */
package calvadex.math;

import java.io.Serializable;

public class Vector3D implements Serializable
{
	private static final long serialVersionUID = 1L;
	public float x;
	public float y;
	public float z;
	public Vector3D()
	{
	}
	public Vector3D(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
	public Vector3D(Vector3D v)
	{
		this(v.x, v.y, v.z);
	}
	/**
	 * @return a - b as a new vector
	 */
	public static Vector3D vectorDifference(Vector3D a, Vector3D b)
	{
		return new Vector3D(a.x - b.x, a.y - b.y, a.z - b.z);
	}
	public static float vectorDistance(Vector3D a, Vector3D b)
	{
		float dx = a.x - b.x;
		float dy = a.y - b.y;
		float dz = a.z - b.z;
		return (float)Math.sqrt(dx*dx + dy*dy + dz*dz);
	}
	public static float vectorDotProduct(Vector3D a, Vector3D b)
	{
		return a.x*b.x + a.y*b.y + a.z*b.z;
	}
	public void addInPlace(Vector3D v)
	{
		x += v.x;
		y += v.y;
		z += v.z;
	}
	public void normalize()
	{
		// Dividing each part by the length scales (3,0,4), of length 5, to (0.6,0,0.8); for a zero
		// vector each float division is 0/0, so all three parts become NaN.
		float length = (float)Math.sqrt(x*x + y*y + z*z);
		x /= length;
		y /= length;
		z /= length;
	}
}
