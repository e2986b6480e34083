package calvadex.isometric.rendering;

/**
 * Allows a class that inherits this interface to check the camera bounds
 * and prevent the camera from going out of the world
 */
public interface IsometricCameraBoundsCheck
{
	/* ========================================
	 * Public Methods
	 * ========================================
	 */
	public boolean checkCameraInBounds(IsometricCamera camera);
	/**
	 * Unlike checkCameraInBounds, this changes the camera rather than only reporting on it.
	 */
	public void ensureCameraInBounds(IsometricCamera camera);
}
