/*
 * Represents a plane by a point p0 and a normal n, and caches d = p0·n so that point tests and ray
 * intersection compare dot products against it. Only the argument constructors compute d, so the
 * no-argument constructor leaves d at zero and later changes to p0 or n do not update it.
 */
package calvadex.math;

public class Plane 
{
	public Vector3D p0;
	public Vector3D n;
	float d;
	enum PlaneClassification
	{
		PLANE_FRONT_SIDE,
		PLANE_IN_PLANE,
		PLANE_BACK_SIDE
	}
	private void updateInternalFields()
	{
		// Every point p on the plane satisfies p·n = d; e.g. p0=(0,0,5) with n=(0,0,1) gives d=5.
		d = Vector3D.vectorDotProduct(p0, n); 
	}
	public Plane()
	{
		p0 = new Vector3D();
		n = new Vector3D();
	}
	public Plane(float p0x, float p0y, float p0z,
			float nx, float ny, float nz)
	{
		p0 = new Vector3D(p0x,p0y,p0z);
		n = new Vector3D(nx,ny,nz);
		updateInternalFields();
	}
	public Plane (Vector3D p0, Vector3D n)
	{
		this.p0 = p0;
		this.n = n;
		updateInternalFields();
	}
	public boolean pointInPlane(Vector3D p)
	{
		// The comparison is exact float equality, so a point whose dot product differs from d only
		// by rounding counts as off the plane.
		if(Vector3D.vectorDotProduct(p, n) == d)
			return true;
		return false;
	}
	public PlaneClassification classifyPoint(Vector3D p)
	{
		float pdotn = Vector3D.vectorDotProduct(p, n); 
		// The side comes from comparing p·n with d (p0·n), the value pointInPlane uses.
		if(pdotn > d)
			return PlaneClassification.PLANE_FRONT_SIDE;
		else if(pdotn < d)
			return PlaneClassification.PLANE_BACK_SIDE;
		else
			return PlaneClassification.PLANE_IN_PLANE;
	}
	public boolean intersectRayWith(Ray ray)
	{
		return MathUtils.intersectRayPlane(this,ray);
	}
	public String toString()
	{
		return "p0: " + p0.x + ", " + p0.y + ", " + p0.z + '\n' +
			"n : " + n.x + ", " + n.y + ", " + n.z;
	}
}
