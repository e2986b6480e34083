/*
 * Checks Plane.classifyPoint on planes built from a point and a normal, at z = 5 and at x = -2.
 */
package calvadex.math;

import static org.junit.jupiter.api.Assertions.assertEquals;

import calvadex.math.Plane.PlaneClassification;
import org.junit.jupiter.api.Test;

class PlaneTest {

	@Test
	void classifyPointMeasuresTheSideFromThePlaneNotFromTheOrigin() {
		Plane z5 = new Plane(0, 0, 5, 0, 0, 1);
		// The side comes from the signed distance to the plane. For example, z = 1 gives 1 - 5 =
		// -4, back side, although z = 1 lies on the normal's side of the origin.
		assertEquals(PlaneClassification.PLANE_BACK_SIDE, z5.classifyPoint(new Vector3D(0, 0, 1)));
		assertEquals(PlaneClassification.PLANE_IN_PLANE, z5.classifyPoint(new Vector3D(1, 2, 5)));
		assertEquals(PlaneClassification.PLANE_FRONT_SIDE, z5.classifyPoint(new Vector3D(3, 3, 9)));
		Plane xMinus2 = new Plane(-2, 0, 0, 1, 0, 0);
		assertEquals(PlaneClassification.PLANE_FRONT_SIDE, xMinus2.classifyPoint(new Vector3D(-1, 0, 0)));
		assertEquals(PlaneClassification.PLANE_BACK_SIDE, xMinus2.classifyPoint(new Vector3D(-3, 0, 0)));
	}
}
