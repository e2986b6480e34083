/*
 * A ray with an origin, a direction and a length. A plane intersection overwrites the length, so
 * returnRayEndpoint then yields the hit point.
 */
package calvadex.math;

public class Ray 
{
	public Vector3D origin;
	public Vector3D direction;
	public float length;
	public Ray()
	{
		origin = new Vector3D();
		direction = new Vector3D();
	}
	
	public Ray(float originX, float originY, float originZ, float directionX, float directionY, float directionZ, float rayLength)
	{
		origin = new Vector3D(originX,originY,originZ);
		direction = new Vector3D(directionX,directionY,directionZ);
		// Only this constructor normalizes the direction, which makes length a true distance; the
		// Vector3D constructor keeps the direction as given.
		direction.normalize();
		length = rayLength;
	}
	
	public Ray(Vector3D rayOrigin, Vector3D rayDirection, float rayLength)
	{
		origin = new Vector3D(rayOrigin); 
		direction = new Vector3D(rayDirection); 
		length = rayLength;
	}
	
	boolean intersectWithPlane(Plane plane)
	{
		return MathUtils.intersectRayPlane(plane, this);
	}
	
	public Vector3D returnRayEndpoint()
	{
		// Computes origin + direction·length; e.g. origin (1,0,0), direction (0,1,0) and length 2
		// give (1,2,0).
		return new Vector3D(origin.x + direction.x*length,
				origin.y + direction.y*length,
				origin.z + direction.z*length);
		
	}
	
	public String toString()
	{
		return "origin    : " + origin.x + ", " + origin.y + ", " + origin.z + '\n' +
			"direction : " + direction.x + ", " + direction.y + ", " + direction.z + '\n' +
			"length    : " + length;
	}
}
