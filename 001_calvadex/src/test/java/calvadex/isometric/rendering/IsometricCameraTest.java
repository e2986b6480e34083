/*
 * Checks IsometricCamera on an 800x600 view. A screen point taken onto the ground and projected
 * back must land where it started. A viewing angle above the allowed range must be clamped.
 */
package calvadex.isometric.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;

import calvadex.isometric.rendering.IsometricCamera.IsometricCameraFocusType;
import calvadex.math.Vector2D;
import calvadex.math.Vector3D;
import org.junit.jupiter.api.Test;

class IsometricCameraTest {

	@Test
	void screenPointMapsToGroundAndBack() {
		IsometricCamera camera = new IsometricCamera(new Vector2D(800, 600), 45f,
				new Vector3D(10, 200, -50), IsometricCameraFocusType.ISOMETRIC_CAMERA_FOCUS_FIXED);
		Vector3D ground = new Vector3D();
		// The screen point is mapped onto the ground plane, so the height of the result must be 0.
		camera.screenSpaceToWorldSpaceTransform(new Vector2D(250, 420), ground);
		assertEquals(0f, ground.y, 1e-3f);

		Vector2D screen = new Vector2D();
		camera.worldSpaceToScreenSpaceTransform(ground, screen);
		assertEquals(250f, screen.x, 1e-2f);
		assertEquals(420f, screen.y, 1e-2f);
	}

	@Test
	void angleOutOfRangeIsClamped() {
		// 75 degrees lies above the range, so the camera keeps 60.
		IsometricCamera camera = new IsometricCamera(new Vector2D(800, 600), 75f,
				new Vector3D(), IsometricCameraFocusType.ISOMETRIC_CAMERA_FOCUS_FIXED);
		assertEquals(60f, camera.getViewingAngleAroundXAxis());
		// The viewing axis is the third column of the rotation about x by 60 degrees.
		assertEquals(-(float) Math.sin(Math.toRadians(60)), camera.getOrientationMatrix().m12, 1e-5f);
	}
}
