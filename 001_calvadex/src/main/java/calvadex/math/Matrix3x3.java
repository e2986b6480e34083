package calvadex.math;

/**
 * A 3x3 matrix, row-major: mRC is row R, column C.
 */
public class Matrix3x3
{
	public float m00, m01, m02;
	public float m10, m11, m12;
	public float m20, m21, m22;
	/**
	 * The identity matrix.
	 */
	public Matrix3x3()
	{
		m00 = m11 = m22 = 1;
	}
	public Matrix3x3(Matrix3x3 m)
	{
		m00 = m.m00; m01 = m.m01; m02 = m.m02;
		m10 = m.m10; m11 = m.m11; m12 = m.m12;
		m20 = m.m20; m21 = m.m21; m22 = m.m22;
	}
	/**
	 * Sets this matrix to the rotation about the x axis.
	 */
	public void setRotationX(float angleInDegrees)
	{
		float radians = MathUtils.degreesToRadians(angleInDegrees);
		float c = (float)Math.cos(radians);
		float s = (float)Math.sin(radians);
		m00 = 1; m01 = 0; m02 = 0;
		m10 = 0; m11 = c; m12 = -s;
		m20 = 0; m21 = s; m22 = c;
	}
	/**
	 * @return m·v as a new vector
	 */
	public static Vector3D columnVectorMultiplication(Matrix3x3 m, Vector3D v)
	{
		return new Vector3D(m.m00*v.x + m.m01*v.y + m.m02*v.z,
				m.m10*v.x + m.m11*v.y + m.m12*v.z,
				m.m20*v.x + m.m21*v.y + m.m22*v.z);
	}
}
