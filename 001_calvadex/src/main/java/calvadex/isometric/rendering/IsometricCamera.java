/*
 * Maps points between world, camera and screen space for a camera whose orientation is a rotation
 * about the X axis by a clamped viewing angle, and moves that camera toward a target point.
 * World-to-camera subtracts the camera position and then applies the inverse orientation;
 * camera-to-world applies the orientation and then adds the position back. Screen coordinates
 * mirror camera x and y about the screen centre. A screen pick casts a ray along the camera's z
 * axis onto the y=0 ground plane, and focusing reuses that pick to find what the screen centre
 * currently shows. The inverse is a cached transpose that must be refreshed whenever the
 * orientation matrix changes.
 */
package calvadex.isometric.rendering;

import calvadex.isometric.entities.IsometricSprite;
import calvadex.math.Matrix3x3;
import calvadex.math.Plane;
import calvadex.math.Ray;
import calvadex.math.Vector2D;
import calvadex.math.Vector3D;

/**
 * Provides a class that represents an isometric camera.
 * This isometric camera has a fixed orientation matrix
 * at the moment. 
 */
public class IsometricCamera
{
	/* ========================================
	 * Inner Types
	 * ========================================
	 */
	public enum IsometricCameraFocusType
	{
		/**
		 * With FIXED, focusOnPoint moves the camera the whole way in one call; with CATCHUP, each
		 * call moves it a tenth of the remaining ground distance.
		 */
		ISOMETRIC_CAMERA_FOCUS_FIXED,
		ISOMETRIC_CAMERA_FOCUS_CATCHUP,
	}
	
	/* ========================================
	 * Member Variables
	 * ========================================
	 */
	private Vector2D dimensions;
	/**
	 * The constructor keeps this within [30, 60] and passes it unchanged to
	 * Matrix3x3.setRotationX.
	 */
	private float viewingAngleAroundXAxis;
	private Matrix3x3 orientationMatrix;
	/**
	 * Transpose of orientationMatrix, kept in step by updateInverseCameraOrientationMatrix and
	 * read by worldSpaceToCameraSpaceTransform.
	 */
	private Matrix3x3 inverseOrientationMatrix;
	/**
	 * World point that the camera-space origin maps to; focusOnPoint and snapToPoint move it only
	 * in x and z.
	 */
	private Vector3D cameraWorldSpacePosition;
	/**
	 * Read only by focusOnPoint; snapToPoint ignores it.
	 */
	IsometricCameraFocusType focusType;
	
	/* ========================================
	 * IsometricCamera()
	 * ========================================
	 */
	public IsometricCamera(Vector2D cameraDimensions, float cameraViewingAngleAroundXAxis, Vector3D worldSpacePosition, IsometricCameraFocusType focusType)
	{
		dimensions = new Vector2D(cameraDimensions);
		viewingAngleAroundXAxis = cameraViewingAngleAroundXAxis;
		// Angles outside [30, 60] are clamped with a console message, so 25 becomes 30 and 75
		// becomes 60.
		if (viewingAngleAroundXAxis < 30.0f)
		{
			System.out.println("IsometricCamera::Invalid viewing angle, clamping to range (30, 60).");
			viewingAngleAroundXAxis = 30.0f;
		}
		else if (viewingAngleAroundXAxis > 60.0f)
		{
			System.out.println("IsometricCamera::Invalid viewing angle, clamping to range (30, 60).");
			viewingAngleAroundXAxis = 60.0f;
		}
		orientationMatrix = new Matrix3x3();
		orientationMatrix.setRotationX(viewingAngleAroundXAxis);
		cameraWorldSpacePosition = new Vector3D(worldSpacePosition);
		inverseOrientationMatrix = new Matrix3x3();
		// Must run after the orientation is set, because the inverse is built from it.
		updateInverseCameraOrientationMatrix();
		this.focusType = focusType;
	}
	
	/* ========================================
	 * IsometricCamera()
	 * ========================================
	 */
	public IsometricCamera(IsometricCamera camera)
	{
		dimensions = new Vector2D(camera.dimensions);
		orientationMatrix = new Matrix3x3(camera.orientationMatrix);
		viewingAngleAroundXAxis = camera.viewingAngleAroundXAxis;
		cameraWorldSpacePosition = new Vector3D(camera.cameraWorldSpacePosition);
		// The inverse is derived from this camera's orientation rather than read from the source
		// camera.
		inverseOrientationMatrix = new Matrix3x3();
		updateInverseCameraOrientationMatrix();
		focusType = camera.focusType;
	}
	
	/* ========================================
	 * getDimensions()
	 * ========================================
	 */
	public Vector2D getDimensions()
	{
		// Returns the camera's own vector, so a caller that changes it changes the screen mapping.
		return dimensions;
	}
	
	/* ========================================
	 * getWorldSpacePosition()
	 * ========================================
	 */
	public Vector3D getWorldSpacePosition()
	{
		// Returns the camera's own position object, so a caller that changes it moves the camera.
		return cameraWorldSpacePosition;
	}
	
	/* ========================================
	 * getOrientationMatrix()
	 * ========================================
	 */
	public Matrix3x3 getOrientationMatrix()
	{
		// Returns the live matrix; after changing it, call updateInverseCameraOrientationMatrix or
		// world-to-camera transforms keep using the old orientation.
		return orientationMatrix;
	}
	
	
	/* ========================================
	 * getViewingAngleAroundXAxis()
	 * ========================================
	 */
	public float getViewingAngleAroundXAxis()
	{
		return viewingAngleAroundXAxis;
	}
	
	/* ========================================
	 * getFocusType()
	 * ========================================
	 */
	public IsometricCameraFocusType getFocusType()
	{
		return focusType;
	}

	/* ========================================
	 * setFocusType()
	 * ========================================
	 */
	public void setFocusType(IsometricCameraFocusType focusType)
	{
		this.focusType = focusType;
	}
	
	/* ========================================
	 * updateInverseCameraOrientationMatrix()
	 * ========================================
	 */
	public void updateInverseCameraOrientationMatrix()
	{
		// The transpose serves as the inverse only while the orientation stays a pure rotation,
		// whose inverse equals its transpose.
		inverseOrientationMatrix.m00 = orientationMatrix.m00;
		inverseOrientationMatrix.m01 = orientationMatrix.m10;
		inverseOrientationMatrix.m02 = orientationMatrix.m20;
		inverseOrientationMatrix.m10 = orientationMatrix.m01;
		inverseOrientationMatrix.m11 = orientationMatrix.m11;
		inverseOrientationMatrix.m12 = orientationMatrix.m21;
		inverseOrientationMatrix.m20 = orientationMatrix.m02;
		inverseOrientationMatrix.m21 = orientationMatrix.m12;
		inverseOrientationMatrix.m22 = orientationMatrix.m22;
	}
	
	/* ========================================
	 * worldSpaceToCameraSpaceTransform()
	 * ========================================
	 */
	public void worldSpaceToCameraSpaceTransform(Vector3D worldSpaceVector, Vector3D cameraSpaceVector)
	{
		// Translation comes before rotation by the inverse, the reverse of
		// cameraSpaceToWorldSpaceTransform, so the two transforms undo each other. The input is
		// fully read before the output is written.
		Vector3D inertialSpacePosition = new Vector3D(worldSpaceVector.x - cameraWorldSpacePosition.x,
													   worldSpaceVector.y - cameraWorldSpacePosition.y,
													   worldSpaceVector.z - cameraWorldSpacePosition.z);
		
		Vector3D calculatedVector 		= Matrix3x3.columnVectorMultiplication(inverseOrientationMatrix, inertialSpacePosition);
		cameraSpaceVector.x = calculatedVector.x;
		cameraSpaceVector.y = calculatedVector.y;
		cameraSpaceVector.z = calculatedVector.z;
	}
	
	
	/* ========================================
	 * cameraSpaceToWorldSpaceTransform()
	 * ========================================
	 */
	public void cameraSpaceToWorldSpaceTransform(Vector3D cameraSpaceVector, Vector3D worldSpaceVector)
	{			
		// Rotates by the orientation first and then adds the camera position.
		Vector3D inertialSpacePosition = new Vector3D(Matrix3x3.columnVectorMultiplication(orientationMatrix, cameraSpaceVector));
		worldSpaceVector.x = inertialSpacePosition.x + cameraWorldSpacePosition.x;
		worldSpaceVector.y = inertialSpacePosition.y + cameraWorldSpacePosition.y;
		worldSpaceVector.z = inertialSpacePosition.z + cameraWorldSpacePosition.z;
	}


	/* ========================================
	 * screenSpaceToWorldSpaceTransform()
	 * ========================================
	 */
	public void screenSpaceToWorldSpaceTransform(Vector2D cameraScreenCoordinate, Vector3D worldSpacePosition)
	{
		Ray 	worldSpaceRay = new Ray();
		// Inverts the screen mapping onto the camera's z=0 plane. With 800x600 dimensions, pixel
		// (400, 300) becomes camera point (0, 0, 0) and pixel (0, 0) becomes (400, 300, 0).
		Vector3D cameraScreenCoordinate_3D = new Vector3D((cameraScreenCoordinate.x * -1.0f) + (dimensions.x * 0.5f),
														   (cameraScreenCoordinate.y * -1.0f) + (dimensions.y * 0.5f),
														   0.0f);
		
		// the camera space ray
		cameraSpaceToWorldSpaceTransform(cameraScreenCoordinate_3D, worldSpaceRay.origin);
		
		// The third column of the orientation is the camera's z axis in world space. Every pick
		// ray is therefore parallel, and only its origin depends on the pixel.
		worldSpaceRay.direction.x = orientationMatrix.m02;
		worldSpaceRay.direction.y = orientationMatrix.m12;
		worldSpaceRay.direction.z = orientationMatrix.m22;

		// (y=0)
		Plane worldPlane = new Plane(new Vector3D(0.0f, 0.0f, 0.0f),new Vector3D(0.0f, 1.0f, 0.0f));
		// When intersectRayWith reports no hit, the length is set to Float.MAX_VALUE, so the
		// endpoint lies far along the ray rather than on the ground.
		if(!worldPlane.intersectRayWith(worldSpaceRay))
		{
			worldSpaceRay.length = Float.MAX_VALUE;
		}
		
		Vector3D rayEndpoint = worldSpaceRay.returnRayEndpoint();
		
		worldSpacePosition.x = rayEndpoint.x;
		worldSpacePosition.y = rayEndpoint.y;
		worldSpacePosition.z = rayEndpoint.z;
	}
	
	/* ========================================
	 * worldSpaceToScreenSpaceTransform()
	 * ========================================
	 */
	public void worldSpaceToScreenSpaceTransform(Vector3D worldSpacePosition, Vector2D screenSpaceCoordinate)
	{

		Vector3D spriteScreenSpacePosition = new Vector3D();
		
		worldSpaceToCameraSpaceTransform(worldSpacePosition, spriteScreenSpacePosition);
		
		// Camera x and y are negated and offset by half the dimensions, so camera (0, 0) lands at
		// the screen centre and camera z is dropped. For example, with a width of 800, camera x =
		// 100 gives screen x = 300.
		screenSpaceCoordinate.x = (spriteScreenSpacePosition.x * -1.0f) + (dimensions.x * 0.5f);
		screenSpaceCoordinate.y = (spriteScreenSpacePosition.y * -1.0f) + (dimensions.y * 0.5f);
	}
	
	/* ========================================
	 * cameraSpaceToScreenSpaceTransform()
	 * ========================================
	 */
	public void cameraSpaceToScreenSpaceTransform(Vector3D screenSpacePosition, Vector2D screenSpaceCoordinate)
	{
		// Same mapping as worldSpaceToScreenSpaceTransform, without the world-to-camera step.
		screenSpaceCoordinate.x = (screenSpacePosition.x * -1.0f) + (dimensions.x * 0.5f);
		screenSpaceCoordinate.y = (screenSpacePosition.y * -1.0f) + (dimensions.y * 0.5f);
	}
	
	/* ========================================
	 * determineSpriteRelationToCamera()
	 * ========================================
	 */
	public boolean determineSpriteRelationToCamera(IsometricSprite searchSprite, Vector2D directionToSprite, Vector2D iconDimensions)
	{
		// determines if the sprite is visible on screen
		// and if not provides a direction towards that sprite
		// starting from the center of the screen
		// (screenSpace origin is top, left)
		
		float cameraMaxScreenSpaceX = dimensions.x - 1.0f;
		float cameraMaxScreenSpaceY = dimensions.y - 1.0f;
		
		Vector2D spriteScreenSpacePosition 	  = new Vector2D();
		Vector2D spriteTopLeftScreenSpaceCoord = new Vector2D();
		Vector2D spriteBottomRightScreenSpaceCoord = new Vector2D();
		// Reads the sprite's image size, so the sprite must have an anchored image with a loaded
		// BufferedImage.
		Vector2D spriteHalfDimensions				= new Vector2D(
				searchSprite.getAnchoredImage().getBufferedImage().getWidth() * 0.5f,
				searchSprite.getAnchoredImage().getBufferedImage().getHeight() * 0.5f);
		Vector2D iconHalfDimensions			= new Vector2D(iconDimensions.x * 0.5f, iconDimensions.y * 0.5f);
		
		// The centre uses the last pixel index: 801x601 gives a max of (800, 600) and a centre of
		// (400, 300).
		Vector2D centerPoint 	= new Vector2D(cameraMaxScreenSpaceX * 0.5f, cameraMaxScreenSpaceY * 0.5f);
		
		worldSpaceToScreenSpaceTransform(searchSprite.getWorldSpacePosition(), spriteScreenSpacePosition);
		
		// get the sprite bounds in screen space
		spriteScreenSpacePosition.x -= searchSprite.getAnchoredImage().getScreenSpaceAnchor().x;
		// Shifting by the anchor and then spreading half the image size each way treats the
		// anchored position as the centre of the sprite's box.
		spriteScreenSpacePosition.y -= searchSprite.getAnchoredImage().getScreenSpaceAnchor().y;
		spriteTopLeftScreenSpaceCoord.x = spriteScreenSpacePosition.x - spriteHalfDimensions.x;
		spriteTopLeftScreenSpaceCoord.y = spriteScreenSpacePosition.y - spriteHalfDimensions.y;
		spriteBottomRightScreenSpaceCoord.x = spriteScreenSpacePosition.x + spriteHalfDimensions.x;
		spriteBottomRightScreenSpaceCoord.y = spriteScreenSpacePosition.y + spriteHalfDimensions.y;
		
		// Returns false when the box overlaps [0, max] on both axes, leaving directionToSprite
		// untouched. A true result means the sprite is fully off screen and directionToSprite
		// holds an icon position.
		if( !(spriteTopLeftScreenSpaceCoord.x > cameraMaxScreenSpaceX) &&
				!(spriteTopLeftScreenSpaceCoord.y > cameraMaxScreenSpaceY) &&
				!(spriteBottomRightScreenSpaceCoord.x < 0.0f) &&
				!(spriteBottomRightScreenSpaceCoord.y < 0.0f))
		{
			return false;
		}
		
		// the sprite is not within the bounds of the screen space
		// so we want to determine the direction from the center of the screen to the sprite
		// provide an m for the line which will be identical for the inverse equation
		float xDiff = spriteScreenSpacePosition.x - centerPoint.x;
		float yDiff = spriteScreenSpacePosition.y - centerPoint.y;
		// The two slopes are reciprocals. When xDiff or yDiff is zero, float division gives
		// infinity or NaN instead of throwing, and the 0.005 checks below replace those results.
		float m_x	= xDiff / yDiff;
		float m_y	= yDiff / xDiff;
		
		// we want the closest boundary for the symmetry
		float whichBoundaryXToUse = (Math.abs( spriteScreenSpacePosition.x - cameraMaxScreenSpaceX) < Math.abs( spriteScreenSpacePosition.x - 0.0f))? cameraMaxScreenSpaceX: 0.0f;
		// Each axis picks whichever screen edge the sprite's position is nearer to; on a tie it
		// picks 0.
		float whichBoundaryYToUse = (Math.abs( spriteScreenSpacePosition.y - cameraMaxScreenSpaceY) < Math.abs( spriteScreenSpacePosition.y - 0.0f))? cameraMaxScreenSpaceY: 0.0f;
		
		// adjust the boundaries to consider the symmetry axis boundary spacing
		if (whichBoundaryXToUse == 0.0f)
			whichBoundaryXToUse = iconHalfDimensions.x;
		if (whichBoundaryYToUse == 0.0f)
			whichBoundaryYToUse = iconHalfDimensions.y;
		// Edges are pulled inward by half the icon size so that an icon centred on the edge stays
		// on screen.
		if (whichBoundaryXToUse == cameraMaxScreenSpaceX)
			whichBoundaryXToUse -= iconHalfDimensions.x;
		if (whichBoundaryYToUse == cameraMaxScreenSpaceY)
			whichBoundaryYToUse -= iconHalfDimensions.y;
		
		// whatever the y coord of the boundary, pick the same on the x coord and put the point on the icon boundary
		directionToSprite.x = ((whichBoundaryYToUse - centerPoint.y) * m_x) + centerPoint.x;
		directionToSprite.y = ((directionToSprite.x - centerPoint.x) * m_y) + centerPoint.y;
		
		// check the y axis is using the boundary, if not then use the same point on the y coord
		if (directionToSprite.x < iconHalfDimensions.x || directionToSprite.x > cameraMaxScreenSpaceX - iconHalfDimensions.x)
		{
			// Do a symmetry upon the y and x axes
			directionToSprite.y = ((whichBoundaryXToUse - centerPoint.x) * m_y) + centerPoint.y;
			directionToSprite.x = ((directionToSprite.y - centerPoint.y) * m_x) + centerPoint.x;
		}
		
		// Stop divide by zero errors at camera centre
		if (Math.abs(xDiff) < 0.005f)
		{
			directionToSprite.x = centerPoint.x;
			directionToSprite.y = whichBoundaryYToUse;
		}
		if (Math.abs(yDiff) < 0.005f)
		{
			directionToSprite.x = whichBoundaryXToUse;
			directionToSprite.y = centerPoint.y;
		}
		
		// Values within half a pixel of an inset edge are snapped to it. The far-edge snap uses
		// the dimension minus the icon half size minus 2, which is one pixel inside the inset max.
		if (Math.abs(directionToSprite.x - iconHalfDimensions.x) < 0.5f)
			directionToSprite.x = iconHalfDimensions.x;
		else if (Math.abs(directionToSprite.x - whichBoundaryXToUse) < 0.5f)
			directionToSprite.x = dimensions.x - iconHalfDimensions.x - 2.0f;
		if (Math.abs(directionToSprite.y - iconHalfDimensions.y) < 0.5f)
			directionToSprite.y = iconHalfDimensions.y;
		else if (Math.abs(directionToSprite.y - whichBoundaryYToUse) < 0.5f)
			directionToSprite.y = dimensions.y - iconHalfDimensions.y - 2.0f;
		
		return true;
	}

	/* ========================================
	 * focusOnPoint()
	 * ========================================
	 */
	public void focusOnPoint(Vector3D worldSpacePosition)
	{
		// world space point currently at the centre of the screen
		Vector3D cameraWorldSpacePosition = new Vector3D();
		// This local shadows the field, so the field is updated through this. The local holds the
		// ground point under pixel (w/2-1, h/2-1).
		screenSpaceToWorldSpaceTransform(new Vector2D(	dimensions.x * 0.5f - 1.0f,
				dimensions.y * 0.5f - 1.0f),
				cameraWorldSpacePosition);
		
		/* move the camera to the new point taking into account the previously
		 * calculated translation from screen space to worldSpace
		 */
		Vector3D worldSpaceDifference = Vector3D.vectorDifference(worldSpacePosition, cameraWorldSpacePosition);
		// Zeroing the height means the camera only slides across the ground.
		worldSpaceDifference.y = 0.0f;
		
		if (IsometricCameraFocusType.ISOMETRIC_CAMERA_FOCUS_FIXED == focusType)
			this.cameraWorldSpacePosition.addInPlace(worldSpaceDifference);
		else
		{
			// Because the rays are parallel, moving the camera in x and z moves the centre's
			// ground point by the same amount. With directMoveDistance at 0, every nonzero
			// component takes the 0.1 factor, so each call closes a tenth of the remaining gap: a
			// 50-unit x gap moves 5, then 4.5, and so on.
			float moveFactor = 0.1f;
			float directMoveDistance = 0.0f;
			if (Math.abs(worldSpaceDifference.x) > directMoveDistance)
				this.cameraWorldSpacePosition.x += worldSpaceDifference.x * moveFactor;
			else
				this.cameraWorldSpacePosition.x += worldSpaceDifference.x;
			
			if (Math.abs(worldSpaceDifference.y) > directMoveDistance)
				this.cameraWorldSpacePosition.y += worldSpaceDifference.y * moveFactor;
			else
				this.cameraWorldSpacePosition.y += worldSpaceDifference.y;
		
			if (Math.abs(worldSpaceDifference.z) > directMoveDistance)
				this.cameraWorldSpacePosition.z += worldSpaceDifference.z * moveFactor;
			else
				this.cameraWorldSpacePosition.z += worldSpaceDifference.z;
		}
	}
	
	/* ========================================
	 * snapToPoint()
	 * ========================================
	 */
	public void snapToPoint(Vector3D worldSpacePosition)
	{
		// Performs the same full move as focusOnPoint's FIXED branch, whatever the focus type.
		Vector3D cameraWorldSpacePosition = new Vector3D();
		screenSpaceToWorldSpaceTransform(new Vector2D(dimensions.x * 0.5f - 1.0f, dimensions.y * 0.5f - 1.0f), cameraWorldSpacePosition);
		Vector3D worldSpaceDifference = Vector3D.vectorDifference(worldSpacePosition, cameraWorldSpacePosition);
		worldSpaceDifference.y = 0.0f;
		this.cameraWorldSpacePosition.addInPlace(worldSpaceDifference);
	}
}
