/*
 * Degree and radian conversion, plus the ray-plane intersection that both Plane and Ray delegate
 * to.
 */
package calvadex.math;

public class MathUtils 
{
	static float PI = (float) Math.PI;
	static float _PIdiv180 = PI/180f;
	static float _180divPI = 180f/PI;
	public static float degreesToRadians(float degrees)
	{
		return _PIdiv180*degrees;
	}
	public static float radiansToDegrees(float radians)
	{
		return _180divPI*radians;
	}
	
	static boolean intersectRayPlane(Plane plane, Ray ray)
	{
		float d_dot_n = Vector3D.vectorDotProduct(ray.direction, plane.n);
		if(d_dot_n==0)
			return false;
		// Solves (origin + t·direction)·n = d for t; e.g. origin z=0, direction (0,0,1), plane d=5
		// gives length 5.
		float intersectionLength = (plane.d-Vector3D.vectorDotProduct(ray.origin, plane.n))/d_dot_n;
		ray.length = intersectionLength;
		return true;
	}
	
}
