/*
 * Keeps isometric sprites in a loose quadtree laid over the world-space x/z ground plane so that a
 * camera can cull whole groups of sprites. createQuadtreeHierarchy first splits a node's original
 * bounds into four children per level, down to a requested depth. placeSpriteInHierarchy then
 * walks down to the leaf whose inclusive bounds hold a sprite's position and inserts it there,
 * sorted by z. resizeLooseQuadtreeNode grows each node's resized bounds, bottom-up, to cover the
 * sprite images projected onto the ground for a camera tilt. The two test methods project either
 * set of bounds to screen space through an IsometricCamera and classify the node as not, partly or
 * fully visible, so resizing must run before the resized-bounds test.
 */
package calvadex.isometric.quadtree;

import calvadex.isometric.entities.IsometricSprite;
import calvadex.isometric.rendering.IsometricCamera;
import calvadex.isometric.rendering.IsometricRenderer;
import calvadex.math.MathUtils;
import calvadex.math.Matrix3x3;
import calvadex.math.Plane;
import calvadex.math.Ray;
import calvadex.math.Vector2D;
import calvadex.math.Vector3D;

import java.util.ArrayList;

public class IsometricSpriteLooseQuadtreeNode
{
	/***********************************************************************************************
	 PUBLIC DATA MEMBERS
	 **********************************************************************************************/

	public ArrayList<IsometricSprite> spriteList;	// sprites inside the bounds of this quadtree node...

	/**
	 * Inclusive on both ends: a sprite exactly on a max or min edge still counts as inside, and
	 * the split midpoint is shared by two children.
	 */
	public float originalBounds_minX;	// the original min/max node bounds (world-space)...
	public float originalBounds_minZ;
	public float originalBounds_maxX;
	public float originalBounds_maxZ;

	/**
	 * Every constructor allocates these four vectors, so they are never null, and the copy
	 * constructor gives the copy its own instances.
	 */
	public Vector2D originalBounds_globalIntegerScreenSpace_minXZ;    // world-space bounds transformed to
	public Vector2D originalBounds_globalIntegerScreenSpace_maxXZ;    // screen-space and integer-rounded

	/**
	 * Recomputed by resizeLooseQuadtreeNode as the original bounds widened to enclose every
	 * projected sprite below this node, so they always contain the original bounds after a resize;
	 * the first two constructors leave them at 0.0f.
	 */
	public float resizedBounds_minX;		// the loose bounds needed for when to test the bounds
	public float resizedBounds_minZ;		// of a quadtree node for clipping...
	public float resizedBounds_maxX;
	public float resizedBounds_maxZ;

	public Vector2D resizedBounds_globalIntegerScreenSpace_minXZ;
	public Vector2D resizedBounds_globalIntegerScreenSpace_maxXZ;

	// quadtree node children
	public IsometricSpriteLooseQuadtreeNode child_topLeft;
	/**
	 * In the shown code a node has either no children at all or all four, because
	 * createQuadtreeHierarchy assigns them together; every method tells leaves apart by testing
	 * all four for null.
	 */
	public IsometricSpriteLooseQuadtreeNode child_topRight;
	public IsometricSpriteLooseQuadtreeNode child_bottomLeft;
	public IsometricSpriteLooseQuadtreeNode child_bottomRight;

	/***********************************************************************************************
	 PUBLIC CONSTRUCTORS
	 **********************************************************************************************/

	public IsometricSpriteLooseQuadtreeNode()
	{
		// Leaves a zero-size node at the origin; a tree built from it splits nothing useful until
		// its original bounds are set.
		spriteList = new ArrayList<IsometricSprite>();

		originalBounds_minX = 0.0f;
		originalBounds_minZ = 0.0f;
		originalBounds_maxX = 0.0f;
		originalBounds_maxZ = 0.0f;

		child_topLeft		= null;
		child_topRight		= null;
		child_bottomLeft	= null;
		child_bottomRight	= null;

		originalBounds_globalIntegerScreenSpace_minXZ = new Vector2D();
		originalBounds_globalIntegerScreenSpace_maxXZ = new Vector2D();

		resizedBounds_globalIntegerScreenSpace_minXZ = new Vector2D();
		resizedBounds_globalIntegerScreenSpace_maxXZ = new Vector2D();
	}

	/**
	 * The bounds are stored as given with no check that min is at most max; the resized bounds
	 * keep their default 0.0f until a resize.
	 */
	public IsometricSpriteLooseQuadtreeNode(float minX,float minZ,float maxX,float maxZ)
	{
		spriteList = new ArrayList<IsometricSprite>();

		originalBounds_minX = minX;
		originalBounds_minZ = minZ;
		originalBounds_maxX = maxX;
		originalBounds_maxZ = maxZ;

		child_topLeft		= null;
		child_topRight		= null;
		child_bottomLeft	= null;
		child_bottomRight	= null;

		originalBounds_globalIntegerScreenSpace_minXZ = new Vector2D();
		originalBounds_globalIntegerScreenSpace_maxXZ = new Vector2D();

		resizedBounds_globalIntegerScreenSpace_minXZ = new Vector2D();
		resizedBounds_globalIntegerScreenSpace_maxXZ = new Vector2D();
	}

	public IsometricSpriteLooseQuadtreeNode(IsometricSpriteLooseQuadtreeNode node)
	{
		// The new list holds the same sprite objects as the source, so later changes to one list
		// do not affect the other, but the sprites themselves are shared.
		spriteList = new ArrayList<IsometricSprite>();

		for(int i = 0;i < node.spriteList.size();i++)
		{
			this.spriteList.add(node.spriteList.get(i));
		}

		this.originalBounds_minX = node.originalBounds_minX;
		this.originalBounds_minZ = node.originalBounds_minZ;
		this.originalBounds_maxX = node.originalBounds_maxX;
		this.originalBounds_maxZ = node.originalBounds_maxZ;

		// Resized bounds are copied too, so the copy can be tested against a camera without first
		// calling resizeLooseQuadtreeNode.
		this.resizedBounds_minX = node.resizedBounds_minX;
		this.resizedBounds_minZ = node.resizedBounds_minZ;
		this.resizedBounds_maxX = node.resizedBounds_maxX;
		this.resizedBounds_maxZ = node.resizedBounds_maxZ;

		// the children are shared with the source node, not copied...
		this.child_topLeft		= node.child_topLeft;
		this.child_topRight		= node.child_topRight;
		this.child_bottomLeft	= node.child_bottomLeft;
		this.child_bottomRight	= node.child_bottomRight;

		this.originalBounds_globalIntegerScreenSpace_minXZ = new Vector2D(node.originalBounds_globalIntegerScreenSpace_minXZ);
		this.originalBounds_globalIntegerScreenSpace_maxXZ = new Vector2D(node.originalBounds_globalIntegerScreenSpace_maxXZ);

		this.resizedBounds_globalIntegerScreenSpace_minXZ = new Vector2D(node.resizedBounds_globalIntegerScreenSpace_minXZ);
		this.resizedBounds_globalIntegerScreenSpace_maxXZ = new Vector2D(node.resizedBounds_globalIntegerScreenSpace_maxXZ);
	}

	/**
	 * Recursively subdivides this node until currentHierarchyLevel reaches desiredHierarchyLevel;
	 * calling with (0, 2) gives four children, each with four children of its own: 16 leaves and
	 * 21 nodes in all. Any children already present are replaced, and their sprites go with them.
	 */
	public void createQuadtreeHierarchy
	(
		int currentHierarchyLevel,int desiredHierarchyLevel
	)
	{
		// A negative level ends the whole process with exit code -1 instead of throwing.
		if(currentHierarchyLevel < 0)
		{
			System.out.println("IsometricSpriteLooseQuadtreeNode::invalid current hierarchy level specified!");
			System.exit(-1);
		}

		if(desiredHierarchyLevel < 0)
		{
			System.out.println("IsometricSpriteLooseQuadtreeNode::invalid desired hierarchy level specified!");
			System.exit(-1);
		}

		// Nodes at or past the desired level stay leaves; a call with equal levels leaves the root
		// itself as the only leaf.
		if(currentHierarchyLevel >= desiredHierarchyLevel)
		{
			return;
		}

		// For bounds 0..100 on both axes the midpoint is 50, giving topLeft x/z 50..100, topRight
		// x 0..50 with z 50..100, bottomLeft x 50..100 with z 0..50, and bottomRight 0..50 on both
		// axes.
		float thisNodeMidPointX = originalBounds_minX + ((originalBounds_maxX - originalBounds_minX) * 0.5f);
		float thisNodeMidPointZ = originalBounds_minZ + ((originalBounds_maxZ - originalBounds_minZ) * 0.5f);

		// create the four quadtree node children...
		child_topLeft		= new IsometricSpriteLooseQuadtreeNode(thisNodeMidPointX,
			thisNodeMidPointZ,originalBounds_maxX,originalBounds_maxZ);
		child_topRight		= new IsometricSpriteLooseQuadtreeNode(originalBounds_minX,thisNodeMidPointZ,
			thisNodeMidPointX,originalBounds_maxZ);
		child_bottomLeft	= new IsometricSpriteLooseQuadtreeNode(thisNodeMidPointX,originalBounds_minZ,
			originalBounds_maxX,thisNodeMidPointZ);
		child_bottomRight	= new IsometricSpriteLooseQuadtreeNode(originalBounds_minX,originalBounds_minZ,
			thisNodeMidPointX,thisNodeMidPointZ);

		// recursively create any children of children as necessary...
		child_topLeft.createQuadtreeHierarchy(currentHierarchyLevel + 1,desiredHierarchyLevel);
		// Children are built fully in depth-first order: topLeft's whole subtree is created before
		// topRight is touched.
		child_topRight.createQuadtreeHierarchy(currentHierarchyLevel + 1,desiredHierarchyLevel);
		child_bottomLeft.createQuadtreeHierarchy(currentHierarchyLevel + 1,desiredHierarchyLevel);
		child_bottomRight.createQuadtreeHierarchy(currentHierarchyLevel + 1,desiredHierarchyLevel);
	}

	/**
	 * Returns true once the sprite has been stored in a leaf. Children are tried in the order
	 * topLeft, topRight, bottomLeft, bottomRight, so a sprite lying on a shared midpoint edge goes
	 * to the first of them whose bounds include it and appears only once.
	 */
	public boolean placeSpriteInHierarchy(IsometricSprite sprite)
	{
		Vector3D spriteWorldSpacePosition = sprite.getWorldSpacePosition();

		// Leaf case: only leaves store sprites, so internal nodes just forward the call.
		if
		(
			(child_topLeft == null) &&
			(child_topRight == null) &&
			(child_bottomLeft == null) &&
			(child_bottomRight == null)
		)
		{
			// check to see whether the sprite actually lies within the world-space x/z bounds of
			// this quadtree node, and if so add it to the sprite list maintained by the quadtree node...
			if
			(
				(spriteWorldSpacePosition.x >= originalBounds_minX) &&
				(spriteWorldSpacePosition.x <= originalBounds_maxX) &&
				(spriteWorldSpacePosition.z >= originalBounds_minZ) &&
				(spriteWorldSpacePosition.z <= originalBounds_maxZ)
			)
			{
				// order the sprite in the quadtree sprite list...
				int i;

				// place the sprite into the quadtree sprite list such that the sprites
				// are ordered by descending world-space z...
				for(i = 0;i < this.spriteList.size();i++)
				{
					// Stops at the first sprite whose z is not above the new one, so the new
					// sprite goes ahead of any equal-z sprites. With list z values [5, 3, 1] and a
					// new z of 3, i becomes 1 and the list becomes [5, 3(new), 3, 1]; a z below
					// all of them appends at the end.
					if
					(
						spriteWorldSpacePosition.z >= this.spriteList.get(i).getWorldSpacePosition().z
					)
					{
						break;
					}
				}

				this.spriteList.add(i,sprite);

				return true;
			}
		}
		else
		{
			// test whether the children of the current quadtree node contain the world-space
			// position of the sprite...
			if(child_topLeft.placeSpriteInHierarchy(sprite))
			{
				return true;
			}
			else if(child_topRight.placeSpriteInHierarchy(sprite))
			{
				return true;
			}
			else if(child_bottomLeft.placeSpriteInHierarchy(sprite))
			{
				return true;
			}
			else if(child_bottomRight.placeSpriteInHierarchy(sprite))
			{
				return true;
			}
		}

		// Reached when this leaf does not contain the position or no child accepted it, so a
		// sprite outside the root bounds is not stored and the caller gets false.
		return false;
	}

	/***********************************************************************************************
	 AUXILIARY METHODS FOR QUADTREE LOGIC
	 **********************************************************************************************/

	/**
	 * This method produces the quadtree node resized bounds parameters for the given
	 * x-axis viewing angle...
	 */
	public void resizeLooseQuadtreeNode(float cameraXAxisViewingAngleDegrees)
	{
		// Starting from the original bounds makes each call independent of the previous camera
		// angle, and the result can only grow from here.
		this.resizedBounds_minX = this.originalBounds_minX;
		this.resizedBounds_minZ = this.originalBounds_minZ;
		this.resizedBounds_maxX = this.originalBounds_maxX;
		this.resizedBounds_maxZ = this.originalBounds_maxZ;

		// Leaves compute their own extent from their sprites; an empty leaf keeps resized bounds
		// equal to its original bounds.
		if
		(
			(child_topLeft == null) &&
			(child_topRight == null) &&
			(child_bottomLeft == null) &&
			(child_bottomRight == null)
		)
		{
			for(int i = 0;i < spriteList.size();i++)
			{
				// Each sprite's image footprint is estimated from the image's width and height
				// plus its screen-space anchor offset.
				IsometricSprite currentSprite							= spriteList.get(i);
				Vector3D currentSpriteWorldSpacePosition				= currentSprite.getWorldSpacePosition();
				Vector2D currentSpriteScreenSpaceOffset					= currentSprite.getAnchoredImage().getScreenSpaceAnchor();
				Vector2D currentSpriteDimensions						= new Vector2D((float) currentSprite.getAnchoredImage().getBufferedImage().getWidth(),(float) currentSprite.getAnchoredImage().getBufferedImage().getHeight());
				Vector2D currentSpriteHalfDimensions					= new Vector2D((currentSpriteDimensions.x * 0.5f),(currentSpriteDimensions.y * 0.5f));
				// The image width is laid along world x around the sprite, shifted by the anchor
				// x; a 32-pixel-wide image at x = 10 with anchor x = 4 spans -2 to 30.
				float worldSpaceSpriteMinX								= currentSpriteWorldSpacePosition.x - currentSpriteHalfDimensions.x + currentSpriteScreenSpaceOffset.x;
				float worldSpaceSpriteMaxX								= currentSpriteWorldSpacePosition.x + currentSpriteHalfDimensions.x + currentSpriteScreenSpaceOffset.x;
				// The image height is split around the sprite position: the anchor y moves height
				// from below to above, so with a 64-pixel height and anchor y 8 it is 40 above and
				// 24 below.
				float spriteAboveWorldPlaneHeight						= currentSpriteHalfDimensions.y;
				float spriteBelowWorldPlaneHeight						= currentSpriteHalfDimensions.y;
				spriteAboveWorldPlaneHeight								+= currentSpriteScreenSpaceOffset.y;
				spriteBelowWorldPlaneHeight								-= currentSpriteScreenSpaceOffset.y;

				// the world-space ground plane is assumed to lie at height 0.0f...

				Vector3D rayAboveWorldPlane_position;
				Vector3D rayBelowWorldPlane_position;
				Vector3D rayAboveWorldPlane_direction;
				Vector3D rayBelowWorldPlane_direction;
				Ray rayAboveWorldPlane;
				Ray rayBelowWorldPlane;
				Plane worldPlane;
				boolean rayAboveWorldPlane_intersected;
				boolean rayBelowWorldPlane_intersected;
				Vector3D rayAboveWorldPlane_intersectionPoint;
				Vector3D rayBelowWorldPlane_intersectionPoint;

				// The y values set just below are replaced by the tilted values further on; only x
				// and z carry over unchanged.
				rayAboveWorldPlane_position = new Vector3D();
				rayBelowWorldPlane_position = new Vector3D();;

				rayAboveWorldPlane_position.x = currentSpriteWorldSpacePosition.x;
				rayAboveWorldPlane_position.y = spriteAboveWorldPlaneHeight;
				rayAboveWorldPlane_position.z = currentSpriteWorldSpacePosition.z;

				rayBelowWorldPlane_position.x = currentSpriteWorldSpacePosition.x;
				rayBelowWorldPlane_position.y = -(spriteBelowWorldPlaneHeight);
				rayBelowWorldPlane_position.z = currentSpriteWorldSpacePosition.z;

				// tilt the top and bottom sprite points by the camera x-axis viewing angle...
				rayAboveWorldPlane_position.y = spriteAboveWorldPlaneHeight * (float)
				(
					Math.cos(MathUtils.degreesToRadians(cameraXAxisViewingAngleDegrees))
				);

				// The top of the image tips toward +z and the bottom toward -z by sin of the
				// angle, while heights shrink by cos. At 30 degrees with 16 above and 16 below,
				// the top point sits at y about 13.86 and z plus 8, and the bottom at y about
				// -13.86 and z minus 8.
				rayAboveWorldPlane_position.z += spriteAboveWorldPlaneHeight * (float)
				(
					Math.sin(MathUtils.degreesToRadians(cameraXAxisViewingAngleDegrees))
				);

				rayBelowWorldPlane_position.y = -(spriteBelowWorldPlaneHeight) * (float)
				(
					Math.cos(MathUtils.degreesToRadians(cameraXAxisViewingAngleDegrees))
				);

				rayBelowWorldPlane_position.z -= spriteBelowWorldPlaneHeight * (float)
				(
					Math.sin(MathUtils.degreesToRadians(cameraXAxisViewingAngleDegrees))
				);

				// a rotationX transform turns a (0,0,1) vector into the viewing direction...
				Matrix3x3 rotationMatrix = new Matrix3x3();
				// setRotationX receives the angle in degrees, unlike the Math.cos and Math.sin
				// calls above, which convert it to radians first.
				rotationMatrix.setRotationX(cameraXAxisViewingAngleDegrees);

				// Both rays share one line of sight, the rotated +z axis; the lower ray points the
				// opposite way so that each ray, from its point above or below the ground, heads
				// toward y = 0.
				rayAboveWorldPlane_direction = Matrix3x3.columnVectorMultiplication
				(
					rotationMatrix,new Vector3D(0.0f,0.0f,1.0f)
				);

				rayBelowWorldPlane_direction = new Vector3D
				(
					-(rayAboveWorldPlane_direction.x),
					-(rayAboveWorldPlane_direction.y),
					-(rayAboveWorldPlane_direction.z)
				);

				// Rays start with length 1.0f; the ground plane test is expected to decide the
				// length used for the endpoint.
				rayAboveWorldPlane = new Ray
				(
					rayAboveWorldPlane_position,rayAboveWorldPlane_direction,1.0f
				);

				rayBelowWorldPlane = new Ray
				(
					rayBelowWorldPlane_position,rayBelowWorldPlane_direction,1.0f
				);

				// hard-coded position and normal of the world-space ground plane...
				worldPlane = new Plane
				(
					new Vector3D(0.0f,0.0f,0.0f),new Vector3D(0.0f,1.0f,0.0f)
				);

				// The plane passes through the origin with a +y normal, so every sprite is
				// projected onto the ground at height 0 whatever the sprite's own y is.
				rayAboveWorldPlane_intersected = worldPlane.intersectRayWith(rayAboveWorldPlane);
				rayBelowWorldPlane_intersected = worldPlane.intersectRayWith(rayBelowWorldPlane);

				// When a ray misses the ground, its length is pushed to Float.MAX_VALUE so that
				// the endpoint, and the z bound taken from it, lies as far along that ray as a
				// float allows.
				if(rayAboveWorldPlane_intersected == false)
				{
					rayAboveWorldPlane.length = Float.MAX_VALUE;
				}

				if(rayBelowWorldPlane_intersected == false)
				{
					rayBelowWorldPlane.length = Float.MAX_VALUE;
				}

				rayAboveWorldPlane_intersectionPoint = rayAboveWorldPlane.returnRayEndpoint();
				rayBelowWorldPlane_intersectionPoint = rayBelowWorldPlane.returnRayEndpoint();

				// The lower ray's ground hit gives the near z edge and the upper ray's hit the far
				// z edge of the sprite's footprint.
				float worldSpaceSpriteMinZ = rayBelowWorldPlane_intersectionPoint.z;
				float worldSpaceSpriteMaxZ = rayAboveWorldPlane_intersectionPoint.z;

				// Writes each sprite's projected z range to standard output on every resize, once
				// per sprite in every leaf.
				System.out.println("minZ : " +worldSpaceSpriteMinZ);
				System.out.println("maxZ : " +worldSpaceSpriteMaxZ);
				System.out.println("");

				// Each test only widens the bounds, so after the loop they form the union of the
				// original bounds and all the sprite footprints.
				if(worldSpaceSpriteMinX < resizedBounds_minX)
				{
					resizedBounds_minX = worldSpaceSpriteMinX;
				}

				if(worldSpaceSpriteMinZ < resizedBounds_minZ)
				{
					resizedBounds_minZ = worldSpaceSpriteMinZ;
				}

				if(worldSpaceSpriteMaxX > resizedBounds_maxX)
				{
					resizedBounds_maxX = worldSpaceSpriteMaxX;
				}

				if(worldSpaceSpriteMaxZ > resizedBounds_maxZ)
				{
					resizedBounds_maxZ = worldSpaceSpriteMaxZ;
				}
			}
		}
		else
		{
			// Children must be resized before their bounds are read below, so the union reflects
			// the current angle rather than stale values.
			child_topLeft.resizeLooseQuadtreeNode(cameraXAxisViewingAngleDegrees);
			child_topRight.resizeLooseQuadtreeNode(cameraXAxisViewingAngleDegrees);
			child_bottomLeft.resizeLooseQuadtreeNode(cameraXAxisViewingAngleDegrees);
			child_bottomRight.resizeLooseQuadtreeNode(cameraXAxisViewingAngleDegrees);

			// Merges the four children's resized bounds into this node's, so a parent always
			// encloses everything its subtree may draw, including sprites whose images extend past
			// their own leaf.
			if(child_topLeft.resizedBounds_minX < this.resizedBounds_minX)
			{
				this.resizedBounds_minX = child_topLeft.resizedBounds_minX;
			}

			if(child_topLeft.resizedBounds_minZ < this.resizedBounds_minZ)
			{
				this.resizedBounds_minZ = child_topLeft.resizedBounds_minZ;
			}

			if(child_topLeft.resizedBounds_maxX > this.resizedBounds_maxX)
			{
				this.resizedBounds_maxX = child_topLeft.resizedBounds_maxX;
			}

			if(child_topLeft.resizedBounds_maxZ > this.resizedBounds_maxZ)
			{
				this.resizedBounds_maxZ = child_topLeft.resizedBounds_maxZ;
			}

			if(child_topRight.resizedBounds_minX < this.resizedBounds_minX)
			{
				this.resizedBounds_minX = child_topRight.resizedBounds_minX;
			}

			if(child_topRight.resizedBounds_minZ < this.resizedBounds_minZ)
			{
				this.resizedBounds_minZ = child_topRight.resizedBounds_minZ;
			}

			if(child_topRight.resizedBounds_maxX > this.resizedBounds_maxX)
			{
				this.resizedBounds_maxX = child_topRight.resizedBounds_maxX;
			}

			if(child_topRight.resizedBounds_maxZ > this.resizedBounds_maxZ)
			{
				this.resizedBounds_maxZ = child_topRight.resizedBounds_maxZ;
			}

			if(child_bottomLeft.resizedBounds_minX < this.resizedBounds_minX)
			{
				this.resizedBounds_minX = child_bottomLeft.resizedBounds_minX;
			}

			if(child_bottomLeft.resizedBounds_minZ < this.resizedBounds_minZ)
			{
				this.resizedBounds_minZ = child_bottomLeft.resizedBounds_minZ;
			}

			if(child_bottomLeft.resizedBounds_maxX > this.resizedBounds_maxX)
			{
				this.resizedBounds_maxX = child_bottomLeft.resizedBounds_maxX;
			}

			if(child_bottomLeft.resizedBounds_maxZ > this.resizedBounds_maxZ)
			{
				this.resizedBounds_maxZ = child_bottomLeft.resizedBounds_maxZ;
			}

			if(child_bottomRight.resizedBounds_minX < this.resizedBounds_minX)
			{
				this.resizedBounds_minX = child_bottomRight.resizedBounds_minX;
			}

			if(child_bottomRight.resizedBounds_minZ < this.resizedBounds_minZ)
			{
				this.resizedBounds_minZ = child_bottomRight.resizedBounds_minZ;
			}

			if(child_bottomRight.resizedBounds_maxX > this.resizedBounds_maxX)
			{
				this.resizedBounds_maxX = child_bottomRight.resizedBounds_maxX;
			}

			if(child_bottomRight.resizedBounds_maxZ > this.resizedBounds_maxZ)
			{
				this.resizedBounds_maxZ = child_bottomRight.resizedBounds_maxZ;
			}
		}
	}

	/**
	 * Returns whether the original node bounds are visible wrt the position and orientation of an
	 * isometric camera...
	 */
	public IsometricRenderer.QuadtreeNodeStatus testNodeOriginalBoundsAgainstCamera(IsometricCamera camera)
	{
		// get the up-right and lower-left bounds of the current quadtree node transformed into screen space so they can be checked whether they lie on-screen...
		Vector2D    nodeTopLeftPositionScreenSpace		= new Vector2D();
		Vector2D    nodeBottomRightPositionScreenSpace	= new Vector2D();
		float       quadtreeNode_minScreenSpaceX;
		float       quadtreeNode_minScreenSpaceY;
		float       quadtreeNode_maxScreenSpaceX;
		float       quadtreeNode_maxScreenSpaceY;
		float       screenSpaceMaxX;
		float       screenSpaceMaxY;

		// Only the (maxX, maxZ) and (minX, minZ) ground corners at y = 0 are projected; the screen
		// box tested below is spanned by these two points.
		camera.worldSpaceToScreenSpaceTransform
		(
			new Vector3D(this.originalBounds_maxX, 0.0f, this.originalBounds_maxZ), nodeTopLeftPositionScreenSpace
		);

		camera.worldSpaceToScreenSpaceTransform
		(
			new Vector3D(this.originalBounds_minX, 0.0f, this.originalBounds_minZ), nodeBottomRightPositionScreenSpace
		);

		// Taking min and max makes the test independent of which projected corner ends up left or
		// above the other.
		quadtreeNode_minScreenSpaceX = Math.min(nodeTopLeftPositionScreenSpace.x, nodeBottomRightPositionScreenSpace.x);
		quadtreeNode_minScreenSpaceY = Math.min(nodeTopLeftPositionScreenSpace.y, nodeBottomRightPositionScreenSpace.y);
		quadtreeNode_maxScreenSpaceX = Math.max(nodeTopLeftPositionScreenSpace.x, nodeBottomRightPositionScreenSpace.x);
		quadtreeNode_maxScreenSpaceY = Math.max(nodeTopLeftPositionScreenSpace.y, nodeBottomRightPositionScreenSpace.y);
		// The screen runs from 0 to one less than the camera dimensions; an 800x600 camera gives a
		// maximum of 799 by 599.
		screenSpaceMaxX = camera.getDimensions().x - 1.0f;
		screenSpaceMaxY = camera.getDimensions().y - 1.0f;

		// Not visible only when the box lies wholly past one screen edge; on the 800x600 screen a
		// box with x 850..900 is rejected here.
		if
		(
			(quadtreeNode_minScreenSpaceX > screenSpaceMaxX) ||
				(quadtreeNode_minScreenSpaceY > screenSpaceMaxY) ||
				(quadtreeNode_maxScreenSpaceX < 0) ||
				(quadtreeNode_maxScreenSpaceY < 0)
		)
		{
			return IsometricRenderer.QuadtreeNodeStatus.QUADTREE_NODE_NOT_VISIBLE;
		}
		else if
		(
			(quadtreeNode_minScreenSpaceX >= 0.0f) &&
				(quadtreeNode_minScreenSpaceY >= 0.0f) &&
				(quadtreeNode_maxScreenSpaceX <= screenSpaceMaxX) &&
				(quadtreeNode_maxScreenSpaceY <= screenSpaceMaxY)
		)
		{
			// Fully visible when the box lies wholly inside the screen edges, edges included; x
			// 700..900 with y 100..200 fails this and falls to partial.
			return IsometricRenderer.QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE;
		}
		else
		{
			return IsometricRenderer.QuadtreeNodeStatus.QUADTREE_NODE_PARTIALLY_VISIBLE;
		}
	}

	/**
	 * Returns whether the resized node bounds are visible wrt the position and orientation of an
	 * isometric camera...
	 */
	public IsometricRenderer.QuadtreeNodeStatus testNodeResizedBoundsAgainstCamera(IsometricCamera camera)
	{
		// get the up-right and lower-left bounds of the current quadtree node transformed into screen space so they can be checked whether they lie on-screen...
		Vector2D    nodeTopLeftPositionScreenSpace		= new Vector2D();
		Vector2D    nodeBottomRightPositionScreenSpace	= new Vector2D();

		float       quadtreeNode_minScreenSpaceX;
		float       quadtreeNode_minScreenSpaceY;
		float       quadtreeNode_maxScreenSpaceX;
		float       quadtreeNode_maxScreenSpaceY;
		float       screenSpaceMaxX;
		float       screenSpaceMaxY;

		// Same classification as testNodeOriginalBoundsAgainstCamera but on the resized bounds, so
		// the result only reflects sprite footprints after resizeLooseQuadtreeNode has run for the
		// current angle.
		camera.worldSpaceToScreenSpaceTransform
		(
			new Vector3D(this.resizedBounds_maxX, 0.0f, this.resizedBounds_maxZ), nodeTopLeftPositionScreenSpace
		);

		camera.worldSpaceToScreenSpaceTransform
		(
			new Vector3D(this.resizedBounds_minX, 0.0f, this.resizedBounds_minZ), nodeBottomRightPositionScreenSpace
		);

		// As with the original bounds, min and max remove any dependence on projection order
		// before comparing with the screen.
		quadtreeNode_minScreenSpaceX = Math.min(nodeTopLeftPositionScreenSpace.x, nodeBottomRightPositionScreenSpace.x);
		quadtreeNode_minScreenSpaceY = Math.min(nodeTopLeftPositionScreenSpace.y, nodeBottomRightPositionScreenSpace.y);
		quadtreeNode_maxScreenSpaceX = Math.max(nodeTopLeftPositionScreenSpace.x, nodeBottomRightPositionScreenSpace.x);
		quadtreeNode_maxScreenSpaceY = Math.max(nodeTopLeftPositionScreenSpace.y, nodeBottomRightPositionScreenSpace.y);
		screenSpaceMaxX = camera.getDimensions().x - 1.0f;
		screenSpaceMaxY = camera.getDimensions().y - 1.0f;

		if
		(
			(quadtreeNode_minScreenSpaceX > screenSpaceMaxX) ||
				(quadtreeNode_minScreenSpaceY > screenSpaceMaxY) ||
				(quadtreeNode_maxScreenSpaceX < 0) ||
				(quadtreeNode_maxScreenSpaceY < 0)
		)
		{
			// A node rejected here has no projected sprite footprint on screen, which is what lets
			// its whole subtree be skipped.
			return IsometricRenderer.QuadtreeNodeStatus.QUADTREE_NODE_NOT_VISIBLE;
		}
		else if
		(
			(quadtreeNode_minScreenSpaceX >= 0.0f) &&
				(quadtreeNode_minScreenSpaceY >= 0.0f) &&
				(quadtreeNode_maxScreenSpaceX <= screenSpaceMaxX) &&
				(quadtreeNode_maxScreenSpaceY <= screenSpaceMaxY)
		)
		{
			return IsometricRenderer.QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE;
		}
		else
		{
			return IsometricRenderer.QuadtreeNodeStatus.QUADTREE_NODE_PARTIALLY_VISIBLE;
		}
	}
}
