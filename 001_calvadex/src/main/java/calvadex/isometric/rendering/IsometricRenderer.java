package calvadex.isometric.rendering;

import calvadex.isometric.entities.IsometricActor;
import calvadex.isometric.entities.IsometricActorInstance;
import calvadex.isometric.entities.IsometricActorManager;
import calvadex.isometric.entities.IsometricAnchoredImage;
import calvadex.isometric.entities.IsometricBaseLayer;
import calvadex.isometric.entities.IsometricShrub;
import calvadex.isometric.entities.IsometricSprite;
import calvadex.isometric.entities.IsometricTiledBaseLayer;
import calvadex.isometric.particle.IsometricParticle;
import calvadex.isometric.particle.IsometricParticleSystem;
import calvadex.isometric.particle.IsometricParticleSystemManager;
import calvadex.isometric.quadtree.IsometricShrubLooseQuadtree;
import calvadex.isometric.quadtree.IsometricShrubLooseQuadtreeNode;
import calvadex.isometric.quadtree.IsometricSpriteLooseQuadtree;
import calvadex.isometric.quadtree.IsometricSpriteLooseQuadtreeNode;
import calvadex.math.Vector2D;
import calvadex.math.Vector3D;
import calvadex.pathfinding.PathfindingNode;
import calvadex.timing.Timer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.util.ArrayList;
import java.util.Arrays;

public class IsometricRenderer
{
	/*
		types for editors (define what kind of scene we will be rendering)
	*/
	public enum EditorFocusType
	{
		/**
		 * DISABLED renders the normal scene with always visible fading. Each other value draws
		 * sprites whose owner matches at full alpha and the rest at half.
		 */
		EDITOR_FOCUS_TYPE_DISABLED,
		EDITOR_FOCUS_TYPE_STANDALONE_SPRITE,
		EDITOR_FOCUS_TYPE_ACTOR,
		EDITOR_FOCUS_TYPE_PATHFINDING_NODE,
		EDITOR_FOCUS_TYPE_SHRUB,
	}
	
	public enum BaseLayerType
	{
		/**
		 * Chooses which of currentBaseLayer or currentTiledBaseLayer renderBaseLayer draws.
		 */
		EDITOR_BASE_LAYER_NORMAL,
		EDITOR_BASE_LAYER_TILED,
	}

	/*
		default paths
	*/
	public static final String defaultBaseLayerPath=new String("images/levels/capetown.jpg");
	
	/*
		definitions
	*/
	public enum QuadtreeNodeStatus
	{
		/**
		 * FULLY_VISIBLE skips camera tests for the whole subtree, PARTIALLY_VISIBLE tests each
		 * child, and NOT_VISIBLE prunes the subtree.
		 */
		QUADTREE_NODE_FULLY_VISIBLE,
		QUADTREE_NODE_PARTIALLY_VISIBLE,
		QUADTREE_NODE_NOT_VISIBLE
	}
	
	public class ScreenSpaceBufferedImage
	{
		/*
			public members
		*/
		public BufferedImage bufferedImage;
		public Vector2D screenSpacePosition;
		
		/*
			constructor
		*/
		ScreenSpaceBufferedImage(String imagePath,Vector2D screenSpacePosition)
		{
			//import the buffered image into memory
			bufferedImage=BufferedImageManager.getInstance().getBufferedImage(imagePath);
			// The image is fetched by path from the manager. A failed load ends the process
			// instead of queuing an entry with no image.
			if(bufferedImage==null)
			{
				System.out.println("ScreenSpaceBufferedImage::fatal error, bufferedImage == null!");
				System.exit(1);
			}
			
			//store the screen space position
			this.screenSpacePosition=new Vector2D(screenSpacePosition);
		}
	}
	
	class ScreenSpaceLineSegment
	{
		/*
			constructor
		*/
		public ScreenSpaceLineSegment(float x0,float y0,float x1,float y1,float colorR,float colorG,float colorB)
		{
			this.x0=x0;
			this.y0=y0;
			this.x1=x1;
			this.y1=y1;
			this.colorR=colorR;
			this.colorG=colorG;
			this.colorB=colorB;
		}
		
		/*
			members
		*/
		public float x0,y0,x1,y1;
		public float colorR,colorG,colorB; 
	}

	class ScreenSpaceWireframeCircle
	{
		/*
			constructor
		*/
		public ScreenSpaceWireframeCircle(float x,float y,float radius,float colorR,float colorG,float colorB)
		{
			this.x=x;
			this.y=y;
			this.radius=radius;
			this.colorR=colorR;
			this.colorG=colorG;
			this.colorB=colorB;
		}
		
		/*
			members
		*/
		public float x,y,radius;
		public float colorR,colorG,colorB; 
	}
	
	/*
		editor debug flags
	*/
	private boolean debug_currentSpriteQuadtree=false;
	private boolean debug_currentShrubQuadtree=false;
	private boolean debug_displayTimerAndPerformanceInfo=false;
	private boolean debug_displaySpriteBounds=false;
	
	/*
		performance statistics information
	*/
	private int numQuadtreeNodesCulled;
	private int numSpritesRendered;
	Timer timer_totalRenderingTime;
	Timer timer_generateCurrentlyVisibleNodesListFromQuadtreeTime;
	Timer timer_addVisibleActorsToDirectlyRenderList;
	Timer timer_collateAndRenderListsTime;
	Timer timer_renderBaseSprites;
	Timer timer_visibleNodesListSortTime;
	Timer timer_totalGUITime;
	
	/*
		private data members...
	*/
	//lists
	private ArrayList<IsometricSpriteLooseQuadtreeNode> currentlyVisibleSpriteQuadtreeNodesList;
	private ArrayList<IsometricShrubLooseQuadtreeNode> currentlyVisibleShrubQuadtreeNodesList;

	/*
		private and public data members...
	*/
	public IsometricCamera globalIntegerCamera;
	/*
		public data members for debugging/testing etc...
	*/
	//miscellaneous
	public Vector3D testCatchupPointWorldSpace;
	public IsometricSprite testCurrentlySelectedSprite;
	
	/*
		public data members...
	*/
	//camera
	public IsometricCamera currentCamera;
	public EditorFocusType editorFocusType=EditorFocusType.EDITOR_FOCUS_TYPE_DISABLED;
	
	//quadtrees
	public IsometricSpriteLooseQuadtree currentSpriteQuadtree;
	public IsometricShrubLooseQuadtree currentShrubQuadtree;
	
	//base layer (current)
	public IsometricBaseLayer currentBaseLayer;
	
	//tiled base layer (current)
	public IsometricTiledBaseLayer currentTiledBaseLayer;
	protected BaseLayerType baseLayerType;
	
	//standard lists...
	public ArrayList<IsometricSprite> alwaysVisibleSpriteArrayList; public float alwaysVisibleSpriteArrayListAlphaFactor=0.5f;
	public ArrayList<IsometricActorInstance> actorsList;
	public ArrayList<IsometricActorInstance> searchActorsList;
	public ArrayList<IsometricSprite> spriteArrayList=new ArrayList<IsometricSprite>();
	public ArrayList<IsometricShrub> shrubArrayList;

	//directly rendered lists...
	public ArrayList<IsometricSprite> spriteDirectlyRenderList=new ArrayList<IsometricSprite>();
	public ArrayList<IsometricSprite> spriteAlwaysVisibleDirectlyRenderList=new ArrayList<IsometricSprite>();
	/**
	 * Drawn right after the base layer, beneath every other sprite.
	 */
	public ArrayList<IsometricSprite> baseSpriteList=new ArrayList<IsometricSprite>();

	//buffered images/line segments etc (for latch functions)
	public ArrayList<ScreenSpaceBufferedImage> screenSpaceBufferedImageList;
	public ArrayList<ScreenSpaceLineSegment> screenSpaceLineSegmentList;
	public ArrayList<ScreenSpaceWireframeCircle> screenSpaceWireframeCircleList;
	
	//particle systems list
	public ArrayList<IsometricParticleSystem> particleSystems;
	
	/*
		public functions for editor stuff
	*/
	void renderScreenSpaceLineSegmentList(Graphics2D graphics)
	{
		ScreenSpaceLineSegment currentLineSegment;
		int x0,y0,x1,y1;
		
		for(int i=0;i<screenSpaceLineSegmentList.size();i++)
		{
			//get current line segment
			currentLineSegment=screenSpaceLineSegmentList.get(i);
			
			//render
			graphics.setColor(new Color(currentLineSegment.colorR,currentLineSegment.colorG,currentLineSegment.colorB));
			// Floor, not a cast, so negative coordinates round down: -0.5 becomes -1 where (int)
			// would give 0. Colour components must be within 0..1, or Color throws.
			x0=(int)(Math.floor(currentLineSegment.x0));
			y0=(int)(Math.floor(currentLineSegment.y0));
			x1=(int)(Math.floor(currentLineSegment.x1));
			y1=(int)(Math.floor(currentLineSegment.y1));
			graphics.drawLine(x0,y0,x1,y1);
		}
	}
	
	void renderScreenSpaceWireFrameCircleList(Graphics2D graphics)
	{
		ScreenSpaceWireframeCircle currentWireframeCircle;
		int x,y,radius;
		
		for(int i=0;i<screenSpaceWireframeCircleList.size();i++)
		{
			//get current wireframe circle
			currentWireframeCircle=screenSpaceWireframeCircleList.get(i);
			
			//render
			graphics.setColor(new Color(currentWireframeCircle.colorR,currentWireframeCircle.colorG,currentWireframeCircle.colorB));
			x=(int)(Math.floor(currentWireframeCircle.x));
			y=(int)(Math.floor(currentWireframeCircle.y));
			// The centre is floored and the radius rounded. For example, x=10.7, y=5.2 and r=3.5
			// give drawOval(6,1,8,8).
			radius=java.lang.Math.round(currentWireframeCircle.radius);
			graphics.drawOval(x-radius,y-radius,radius<<1,radius<<1);
		}
	}
	
	void renderScreenSpaceBufferedImageList(Graphics2D graphics)
	{
		ScreenSpaceBufferedImage currentImage;
		
		// Images are drawn in queue order with their top left corner at the stored position,
		// truncated toward zero rather than floored.
		for(int i=0;i<screenSpaceBufferedImageList.size();i++)
		{
			//get current image
			currentImage=screenSpaceBufferedImageList.get(i);
			
			//render the image into screen space
			graphics.drawImage(currentImage.bufferedImage,null,
				(int)(currentImage.screenSpacePosition.x),
				(int)(currentImage.screenSpacePosition.y));
		}
	}
	
	/*
		private functions
	*/
	private void generateCurrentlyVisibleNodesListFromShrubQuadtree(IsometricShrubLooseQuadtreeNode quadtreeNode,
		QuadtreeNodeStatus nodeStatus)
	{
		/*
			if there is no node, we can't do anything much about it...
		*/
		if(null==quadtreeNode)
		{
			return;
		}
		
		/*
			does this node have children?
		*/
		boolean nodeIsALeaf=false;
		// Collects the leaf nodes of the shrub quadtree that the camera can see into
		// currentlyVisibleShrubQuadtreeNodesList. Only leaves are collected, so only shrubs held
		// by leaves reach the render list. A node counts as a leaf only when all four children are
		// null.
		if(false==(
				(null!=quadtreeNode.child_topLeft)||
				(null!=quadtreeNode.child_topRight)||
				(null!=quadtreeNode.child_bottomLeft)||
				(null!=quadtreeNode.child_bottomRight)))
		{
			nodeIsALeaf=true;
		}

		/*
			if node status is not visible then we don't do anything with the node,
			if there are child nodes then we are not going to recurse down
			into the children
		*/
		if(QuadtreeNodeStatus.QUADTREE_NODE_NOT_VISIBLE==nodeStatus)
		{
			return;
		}

		/*
			if node status is partially visible then we will recurse down,
			only if there are children
		*/
		if(QuadtreeNodeStatus.QUADTREE_NODE_PARTIALLY_VISIBLE==nodeStatus)
		{
			// Only a partially visible node pays for camera tests on its children. The walk starts
			// by passing the root in as partially visible, so the root's own bounds are never
			// tested. A node with any child is expected to have all four, because each child is
			// tested before the null check at the top of the recursive call is reached.
			if(nodeIsALeaf)
			{
				//add the node to the currently visible list for initial processing/sorting
				currentlyVisibleShrubQuadtreeNodesList.add(quadtreeNode);
				return;
			}
			else//recurse
			{
				//recurse into child top left
				generateCurrentlyVisibleNodesListFromShrubQuadtree(quadtreeNode.child_topLeft,
					quadtreeNode.child_topLeft.testNodeResizedBoundsAgainstCamera(currentCamera));
				//recurse into child top right
				generateCurrentlyVisibleNodesListFromShrubQuadtree(quadtreeNode.child_topRight,
					quadtreeNode.child_topRight.testNodeResizedBoundsAgainstCamera(currentCamera));
				//recurse into child bottom left
				generateCurrentlyVisibleNodesListFromShrubQuadtree(quadtreeNode.child_bottomLeft,
					quadtreeNode.child_bottomLeft.testNodeResizedBoundsAgainstCamera(currentCamera));
				//recurse into child bottom right
				generateCurrentlyVisibleNodesListFromShrubQuadtree(quadtreeNode.child_bottomRight,
					quadtreeNode.child_bottomRight.testNodeResizedBoundsAgainstCamera(currentCamera));
				return;
			}
		}
		
		/*
			if node status is visible, propagate the visible status to the children
		*/
		if(QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE==nodeStatus)
		{
			// A fully visible node's status is passed down to its whole subtree, and no further
			// camera tests are made.
			if(nodeIsALeaf)
			{
				//add the node to the currently visible list for initial processing/sorting
				currentlyVisibleShrubQuadtreeNodesList.add(quadtreeNode);
				return;
			}
			else//recurse
			{
				//recurse into child top left
				generateCurrentlyVisibleNodesListFromShrubQuadtree(quadtreeNode.child_topLeft,QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE);
				//recurse into child top right
				generateCurrentlyVisibleNodesListFromShrubQuadtree(quadtreeNode.child_topRight,QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE);
				//recurse into child bottom left
				generateCurrentlyVisibleNodesListFromShrubQuadtree(quadtreeNode.child_bottomLeft,QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE);
				//recurse into child bottom right
				generateCurrentlyVisibleNodesListFromShrubQuadtree(quadtreeNode.child_bottomRight,QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE);
				return;
			}
		}
	}
	
	//TODO: merge in common code, the code is virtually identical!
	private void generateCurrentlyVisibleNodesListFromSpriteQuadtree(IsometricSpriteLooseQuadtreeNode quadtreeNode,
		QuadtreeNodeStatus nodeStatus)
	{
		/*
			if there is no node, we can't do anything much about it...
		*/
		if(null==quadtreeNode)
		{
			return;
		}
		
		/*
			does this node have children?
		*/
		boolean nodeIsALeaf=false;
		// This is the same walk as for the shrub quadtree, on the sprite quadtree, tested against
		// resized bounds. Only this version counts culled nodes, so numQuadtreeNodesCulled covers
		// sprite nodes alone.
		if(false==(
				(null!=quadtreeNode.child_topLeft)||
				(null!=quadtreeNode.child_topRight)||
				(null!=quadtreeNode.child_bottomLeft)||
				(null!=quadtreeNode.child_bottomRight)))
		{
			nodeIsALeaf=true;
		}

		/*
			if node status is not visible then we don't do anything with the node,
			if there are child nodes then we are not going to recurse down
			into the children
		*/
		if(QuadtreeNodeStatus.QUADTREE_NODE_NOT_VISIBLE==nodeStatus)
		{
			//debugging
			numQuadtreeNodesCulled++;
			
			//cull
			return;
		}

		/*
			if node status is partially visible then we will recurse down,
			only if there are children
		*/
		if(QuadtreeNodeStatus.QUADTREE_NODE_PARTIALLY_VISIBLE==nodeStatus)
		{
			// Only leaves are added, so sprites held by inner nodes do not reach the render list.
			// Children are tested before the recursive call's own null check, so an inner node
			// needs all four children.
			if(nodeIsALeaf)
			{
				//add the node to the currently visible list for initial processing/sorting
				currentlyVisibleSpriteQuadtreeNodesList.add(quadtreeNode);
				return;
			}
			else//recurse
			{
				//recurse into child top left
				generateCurrentlyVisibleNodesListFromSpriteQuadtree(quadtreeNode.child_topLeft,
					quadtreeNode.child_topLeft.testNodeResizedBoundsAgainstCamera(currentCamera));
				//recurse into child top right
				generateCurrentlyVisibleNodesListFromSpriteQuadtree(quadtreeNode.child_topRight,
					quadtreeNode.child_topRight.testNodeResizedBoundsAgainstCamera(currentCamera));
				//recurse into child bottom left
				generateCurrentlyVisibleNodesListFromSpriteQuadtree(quadtreeNode.child_bottomLeft,
					quadtreeNode.child_bottomLeft.testNodeResizedBoundsAgainstCamera(currentCamera));
				//recurse into child bottom right
				generateCurrentlyVisibleNodesListFromSpriteQuadtree(quadtreeNode.child_bottomRight,
					quadtreeNode.child_bottomRight.testNodeResizedBoundsAgainstCamera(currentCamera));
				return;
			}
		}
		
		/*
			if node status is visible, propagate the visible status to the children
		*/
		if(QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE==nodeStatus)
		{
			if(nodeIsALeaf)
			{
				//add the node to the currently visible list for initial processing/sorting
				currentlyVisibleSpriteQuadtreeNodesList.add(quadtreeNode);
				return;
			}
			else//recurse
			{
				//recurse into child top left
				generateCurrentlyVisibleNodesListFromSpriteQuadtree(quadtreeNode.child_topLeft,QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE);
				//recurse into child top right
				generateCurrentlyVisibleNodesListFromSpriteQuadtree(quadtreeNode.child_topRight,QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE);
				//recurse into child bottom left
				generateCurrentlyVisibleNodesListFromSpriteQuadtree(quadtreeNode.child_bottomLeft,QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE);
				//recurse into child bottom right
				generateCurrentlyVisibleNodesListFromSpriteQuadtree(quadtreeNode.child_bottomRight,QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE);
				return;
			}
		}
	}
	
	private void renderDebugSpriteQuadtreeNode_originalBounds(Graphics2D graphics,
		IsometricSpriteLooseQuadtreeNode quadtreeNode, QuadtreeNodeStatus nodeStatus,
		float colorR,float colorG,float colorB)
	{
		// Draws the outline of each visible node's original bounds, children first, so each
		// parent's outline ends up on top. Inner nodes are drawn as well as leaves. Each level
		// dims the colour by 0.8: white 1.0 at the root, then 0.8, 0.64, and 0.512 at depth three.
		// Color needs components within 0..1, so the starting colour must be in that range.
		float colorScaleFactor=0.8f;
		float childColorR=colorR*colorScaleFactor,childColorG=colorG*colorScaleFactor,childColorB=colorB*colorScaleFactor;
		
		/*
			if there is no node, we can't do anything much about it...
		*/
		if(null==quadtreeNode)
		{
			return;
		}
	
		/*
			if node status is not visible then we don't do anything with the node,
			if there are child nodes then we are not going to recurse down
			into the children
		*/
		if(QuadtreeNodeStatus.QUADTREE_NODE_NOT_VISIBLE==nodeStatus)
		{
			return;
		}

		/*
			if node status is partially visible then we will recurse down,
			only if there are children
		*/
		if(QuadtreeNodeStatus.QUADTREE_NODE_PARTIALLY_VISIBLE==nodeStatus)
		{
			//recurse into child top left
			if(null!=quadtreeNode.child_topLeft)
			{
				renderDebugSpriteQuadtreeNode_originalBounds(graphics,quadtreeNode.child_topLeft,
					quadtreeNode.child_topLeft.testNodeOriginalBoundsAgainstCamera(currentCamera),childColorR,childColorG,childColorB);
			}
			
			//recurse into child top right
			if(null!=quadtreeNode.child_topRight)
			{
				renderDebugSpriteQuadtreeNode_originalBounds(graphics,quadtreeNode.child_topRight,
					quadtreeNode.child_topRight.testNodeOriginalBoundsAgainstCamera(currentCamera),childColorR,childColorG,childColorB);
			}
			
			//recurse into child bottom left
			if(null!=quadtreeNode.child_bottomLeft)
			{
				renderDebugSpriteQuadtreeNode_originalBounds(graphics,quadtreeNode.child_bottomLeft,
					quadtreeNode.child_bottomLeft.testNodeOriginalBoundsAgainstCamera(currentCamera),childColorR,childColorG,childColorB);
			}
			
			//recurse into child bottom right
			if(null!=quadtreeNode.child_bottomRight)
			{
				renderDebugSpriteQuadtreeNode_originalBounds(graphics,quadtreeNode.child_bottomRight,
					quadtreeNode.child_bottomRight.testNodeOriginalBoundsAgainstCamera(currentCamera),childColorR,childColorG,childColorB);
			}
		}
		
		/*
			if node status is visible, propagate the visible status to the children
		*/
		if(QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE==nodeStatus)
		{
			//recurse into child top left
			renderDebugSpriteQuadtreeNode_originalBounds(graphics,quadtreeNode.child_topLeft,
				QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE,childColorR,childColorG,childColorB);
			
			//recurse into child top right
			renderDebugSpriteQuadtreeNode_originalBounds(graphics,quadtreeNode.child_topRight,
				QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE,childColorR,childColorG,childColorB);
			
			//recurse into child bottom left
			renderDebugSpriteQuadtreeNode_originalBounds(graphics,quadtreeNode.child_bottomLeft,
				QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE,childColorR,childColorG,childColorB);
			
			//recurse into child bottom right
			renderDebugSpriteQuadtreeNode_originalBounds(graphics,quadtreeNode.child_bottomRight,
				QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE,childColorR,childColorG,childColorB);
		}
		
		/*--render quadtree node bounds--*/
		Vector2D currentCameraPosition_globalIntegerScreenSpaceOffset=new Vector2D();
		// The node's corners were projected into global integer space ahead of time, so only the
		// camera offset is taken off here. It is the same offset the sprite pass uses.
		globalIntegerCamera.worldSpaceToScreenSpaceTransform(currentCamera.getWorldSpacePosition(),currentCameraPosition_globalIntegerScreenSpaceOffset);
		currentCameraPosition_globalIntegerScreenSpaceOffset.x=(float)Math.floor(currentCameraPosition_globalIntegerScreenSpaceOffset.x);
		currentCameraPosition_globalIntegerScreenSpaceOffset.y=(float)Math.floor(currentCameraPosition_globalIntegerScreenSpaceOffset.y);
		currentCameraPosition_globalIntegerScreenSpaceOffset.x-=currentCamera.getDimensions().x*0.5f;
		currentCameraPosition_globalIntegerScreenSpaceOffset.y-=currentCamera.getDimensions().y*0.5f;
		Vector2D quadtreeNode_screenSpace_minXZ=Vector2D.vectorDifference(quadtreeNode.originalBounds_globalIntegerScreenSpace_minXZ,
			currentCameraPosition_globalIntegerScreenSpaceOffset);
		Vector2D quadtreeNode_screenSpace_maxXZ=Vector2D.vectorDifference(quadtreeNode.originalBounds_globalIntegerScreenSpace_maxXZ,
			currentCameraPosition_globalIntegerScreenSpaceOffset);
		
		// The projected max corner is used as one corner and the min corner as the other. The four
		// lines form the axis aligned rectangle between them, whichever corner lies further up or
		// left on screen.
		int quadtreeBoundsTopLeft_x=(int)(quadtreeNode_screenSpace_maxXZ.x);
		int quadtreeBoundsTopLeft_y=(int)(quadtreeNode_screenSpace_maxXZ.y);
		int quadtreeBoundsBottomRight_x=(int)(quadtreeNode_screenSpace_minXZ.x);
		int quadtreeBoundsBottomRight_y=(int)(quadtreeNode_screenSpace_minXZ.y);

		graphics.setColor(new Color(colorR,colorG,colorB));
		graphics.drawLine(quadtreeBoundsBottomRight_x,quadtreeBoundsBottomRight_y,quadtreeBoundsTopLeft_x,quadtreeBoundsBottomRight_y);
		graphics.drawLine(quadtreeBoundsTopLeft_x,quadtreeBoundsBottomRight_y,quadtreeBoundsTopLeft_x,quadtreeBoundsTopLeft_y);
		graphics.drawLine(quadtreeBoundsTopLeft_x,quadtreeBoundsTopLeft_y,quadtreeBoundsBottomRight_x,quadtreeBoundsTopLeft_y);
		graphics.drawLine(quadtreeBoundsBottomRight_x,quadtreeBoundsTopLeft_y,quadtreeBoundsBottomRight_x,quadtreeBoundsBottomRight_y);
	}
	
	private void renderDebugShrubQuadtreeNode_originalBounds(Graphics2D graphics,
		IsometricShrubLooseQuadtreeNode quadtreeNode, QuadtreeNodeStatus nodeStatus,
		float colorR,float colorG,float colorB)
	{
		// Outlines the shrub quadtree's original bounds, with the same recursion and colour
		// dimming as the sprite version.
		float colorScaleFactor=0.8f;
		float childColorR=colorR*colorScaleFactor,childColorG=colorG*colorScaleFactor,childColorB=colorB*colorScaleFactor;
		
		/*
			if there is no node, we can't do anything much about it...
		*/
		if(null==quadtreeNode)
		{
			return;
		}
	
		/*
			if node status is not visible then we don't do anything with the node,
			if there are child nodes then we are not going to recurse down
			into the children
		*/
		if(QuadtreeNodeStatus.QUADTREE_NODE_NOT_VISIBLE==nodeStatus)
		{
			return;
		}

		/*
			if node status is partially visible then we will recurse down,
			only if there are children
		*/
		if(QuadtreeNodeStatus.QUADTREE_NODE_PARTIALLY_VISIBLE==nodeStatus)
		{
			//recurse into child top left
			if(null!=quadtreeNode.child_topLeft)
			{
				renderDebugShrubQuadtreeNode_originalBounds(graphics,quadtreeNode.child_topLeft,
					quadtreeNode.child_topLeft.testNodeOriginalBoundsAgainstCamera(currentCamera),childColorR,childColorG,childColorB);
			}
			
			//recurse into child top right
			if(null!=quadtreeNode.child_topRight)
			{
				renderDebugShrubQuadtreeNode_originalBounds(graphics,quadtreeNode.child_topRight,
					quadtreeNode.child_topRight.testNodeOriginalBoundsAgainstCamera(currentCamera),childColorR,childColorG,childColorB);
			}
			
			//recurse into child bottom left
			if(null!=quadtreeNode.child_bottomLeft)
			{
				renderDebugShrubQuadtreeNode_originalBounds(graphics,quadtreeNode.child_bottomLeft,
					quadtreeNode.child_bottomLeft.testNodeOriginalBoundsAgainstCamera(currentCamera),childColorR,childColorG,childColorB);
			}
			
			//recurse into child bottom right
			if(null!=quadtreeNode.child_bottomRight)
			{
				renderDebugShrubQuadtreeNode_originalBounds(graphics,quadtreeNode.child_bottomRight,
					quadtreeNode.child_bottomRight.testNodeOriginalBoundsAgainstCamera(currentCamera),childColorR,childColorG,childColorB);
			}
		}
		
		/*
			if node status is visible, propagate the visible status to the children
		*/
		if(QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE==nodeStatus)
		{
			//recurse into child top left
			renderDebugShrubQuadtreeNode_originalBounds(graphics,quadtreeNode.child_topLeft,
				QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE,childColorR,childColorG,childColorB);
			
			//recurse into child top right
			renderDebugShrubQuadtreeNode_originalBounds(graphics,quadtreeNode.child_topRight,
				QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE,childColorR,childColorG,childColorB);
			
			//recurse into child bottom left
			renderDebugShrubQuadtreeNode_originalBounds(graphics,quadtreeNode.child_bottomLeft,
				QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE,childColorR,childColorG,childColorB);
			
			//recurse into child bottom right
			renderDebugShrubQuadtreeNode_originalBounds(graphics,quadtreeNode.child_bottomRight,
				QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE,childColorR,childColorG,childColorB);
		}
		
		/*--render quadtree node bounds--*/
		Vector2D currentCameraPosition_globalIntegerScreenSpaceOffset=new Vector2D();
		globalIntegerCamera.worldSpaceToScreenSpaceTransform(currentCamera.getWorldSpacePosition(),currentCameraPosition_globalIntegerScreenSpaceOffset);
		currentCameraPosition_globalIntegerScreenSpaceOffset.x=(float)Math.floor(currentCameraPosition_globalIntegerScreenSpaceOffset.x);
		currentCameraPosition_globalIntegerScreenSpaceOffset.y=(float)Math.floor(currentCameraPosition_globalIntegerScreenSpaceOffset.y);
		currentCameraPosition_globalIntegerScreenSpaceOffset.x-=currentCamera.getDimensions().x*0.5f;
		currentCameraPosition_globalIntegerScreenSpaceOffset.y-=currentCamera.getDimensions().y*0.5f;
		Vector2D quadtreeNode_screenSpace_minXZ=Vector2D.vectorDifference(quadtreeNode.originalBounds_globalIntegerScreenSpace_minXZ,
			currentCameraPosition_globalIntegerScreenSpaceOffset);
		Vector2D quadtreeNode_screenSpace_maxXZ=Vector2D.vectorDifference(quadtreeNode.originalBounds_globalIntegerScreenSpace_maxXZ,
			currentCameraPosition_globalIntegerScreenSpaceOffset);
		
		int quadtreeBoundsTopLeft_x=(int)(quadtreeNode_screenSpace_maxXZ.x);
		int quadtreeBoundsTopLeft_y=(int)(quadtreeNode_screenSpace_maxXZ.y);
		int quadtreeBoundsBottomRight_x=(int)(quadtreeNode_screenSpace_minXZ.x);
		int quadtreeBoundsBottomRight_y=(int)(quadtreeNode_screenSpace_minXZ.y);

		graphics.setColor(new Color(colorR,colorG,colorB));
		graphics.drawLine(quadtreeBoundsBottomRight_x,quadtreeBoundsBottomRight_y,quadtreeBoundsTopLeft_x,quadtreeBoundsBottomRight_y);
		graphics.drawLine(quadtreeBoundsTopLeft_x,quadtreeBoundsBottomRight_y,quadtreeBoundsTopLeft_x,quadtreeBoundsTopLeft_y);
		graphics.drawLine(quadtreeBoundsTopLeft_x,quadtreeBoundsTopLeft_y,quadtreeBoundsBottomRight_x,quadtreeBoundsTopLeft_y);
		graphics.drawLine(quadtreeBoundsBottomRight_x,quadtreeBoundsTopLeft_y,quadtreeBoundsBottomRight_x,quadtreeBoundsBottomRight_y);
	}
	
	private void renderDebugSpriteQuadtreeNode_resizedBounds(Graphics2D graphics,
		IsometricSpriteLooseQuadtreeNode quadtreeNode, QuadtreeNodeStatus nodeStatus,
		float colorR,float colorG,float colorB)
	{
		// Outlines the sprite quadtree's resized bounds. Children are tested against their resized
		// bounds, so the outlined nodes follow the same culling as the sprite walk.
		float colorScaleFactor=0.8f;
		float childColorR=colorR*colorScaleFactor,childColorG=colorG*colorScaleFactor,childColorB=colorB*colorScaleFactor;
		
		/*
			if there is no node, we can't do anything much about it...
		*/
		if(null==quadtreeNode)
		{
			return;
		}
	
		/*
			if node status is not visible then we don't do anything with the node,
			if there are child nodes then we are not going to recurse down
			into the children
		*/
		if(QuadtreeNodeStatus.QUADTREE_NODE_NOT_VISIBLE==nodeStatus)
		{
			return;
		}

		/*
			if node status is partially visible then we will recurse down,
			only if there are children
		*/
		if(QuadtreeNodeStatus.QUADTREE_NODE_PARTIALLY_VISIBLE==nodeStatus)
		{
			//recurse into child top left
			if(null!=quadtreeNode.child_topLeft)
			{
				renderDebugSpriteQuadtreeNode_resizedBounds(graphics,quadtreeNode.child_topLeft,
					quadtreeNode.child_topLeft.testNodeResizedBoundsAgainstCamera(currentCamera),childColorR,childColorG,childColorB);
			}
			
			//recurse into child top right
			if(null!=quadtreeNode.child_topRight)
			{
				renderDebugSpriteQuadtreeNode_resizedBounds(graphics,quadtreeNode.child_topRight,
					quadtreeNode.child_topRight.testNodeResizedBoundsAgainstCamera(currentCamera),childColorR,childColorG,childColorB);
			}
			
			//recurse into child bottom left
			if(null!=quadtreeNode.child_bottomLeft)
			{
				renderDebugSpriteQuadtreeNode_resizedBounds(graphics,quadtreeNode.child_bottomLeft,
					quadtreeNode.child_bottomLeft.testNodeResizedBoundsAgainstCamera(currentCamera),childColorR,childColorG,childColorB);
			}
			
			//recurse into child bottom right
			if(null!=quadtreeNode.child_bottomRight)
			{
				renderDebugSpriteQuadtreeNode_resizedBounds(graphics,quadtreeNode.child_bottomRight,
					quadtreeNode.child_bottomRight.testNodeResizedBoundsAgainstCamera(currentCamera),childColorR,childColorG,childColorB);
			}
		}
		
		/*
			if node status is visible, propagate the visible status to the children
		*/
		if(QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE==nodeStatus)
		{
			//recurse into child top left
			renderDebugSpriteQuadtreeNode_resizedBounds(graphics,quadtreeNode.child_topLeft,
				QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE,childColorR,childColorG,childColorB);
			
			//recurse into child top right
			renderDebugSpriteQuadtreeNode_resizedBounds(graphics,quadtreeNode.child_topRight,
				QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE,childColorR,childColorG,childColorB);
			
			//recurse into child bottom left
			renderDebugSpriteQuadtreeNode_resizedBounds(graphics,quadtreeNode.child_bottomLeft,
				QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE,childColorR,childColorG,childColorB);
			
			//recurse into child bottom right
			renderDebugSpriteQuadtreeNode_resizedBounds(graphics,quadtreeNode.child_bottomRight,
				QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE,childColorR,childColorG,childColorB);
		}
		
		/*--render quadtree node bounds--*/
		Vector2D currentCameraPosition_globalIntegerScreenSpaceOffset=new Vector2D();
		globalIntegerCamera.worldSpaceToScreenSpaceTransform(currentCamera.getWorldSpacePosition(),currentCameraPosition_globalIntegerScreenSpaceOffset);
		currentCameraPosition_globalIntegerScreenSpaceOffset.x=(float)Math.floor(currentCameraPosition_globalIntegerScreenSpaceOffset.x);
		currentCameraPosition_globalIntegerScreenSpaceOffset.y=(float)Math.floor(currentCameraPosition_globalIntegerScreenSpaceOffset.y);
		currentCameraPosition_globalIntegerScreenSpaceOffset.x-=currentCamera.getDimensions().x*0.5f;
		currentCameraPosition_globalIntegerScreenSpaceOffset.y-=currentCamera.getDimensions().y*0.5f;
		Vector2D quadtreeNode_screenSpace_minXZ=Vector2D.vectorDifference(quadtreeNode.resizedBounds_globalIntegerScreenSpace_minXZ,
			currentCameraPosition_globalIntegerScreenSpaceOffset);
		Vector2D quadtreeNode_screenSpace_maxXZ=Vector2D.vectorDifference(quadtreeNode.resizedBounds_globalIntegerScreenSpace_maxXZ,
			currentCameraPosition_globalIntegerScreenSpaceOffset);
		
		int quadtreeBoundsTopLeft_x=(int)(quadtreeNode_screenSpace_maxXZ.x);
		int quadtreeBoundsTopLeft_y=(int)(quadtreeNode_screenSpace_maxXZ.y);
		int quadtreeBoundsBottomRight_x=(int)(quadtreeNode_screenSpace_minXZ.x);
		int quadtreeBoundsBottomRight_y=(int)(quadtreeNode_screenSpace_minXZ.y);

		graphics.setColor(new Color(colorR,colorG,colorB));
		graphics.drawLine(quadtreeBoundsBottomRight_x,quadtreeBoundsBottomRight_y,quadtreeBoundsTopLeft_x,quadtreeBoundsBottomRight_y);
		graphics.drawLine(quadtreeBoundsTopLeft_x,quadtreeBoundsBottomRight_y,quadtreeBoundsTopLeft_x,quadtreeBoundsTopLeft_y);
		graphics.drawLine(quadtreeBoundsTopLeft_x,quadtreeBoundsTopLeft_y,quadtreeBoundsBottomRight_x,quadtreeBoundsTopLeft_y);
		graphics.drawLine(quadtreeBoundsBottomRight_x,quadtreeBoundsTopLeft_y,quadtreeBoundsBottomRight_x,quadtreeBoundsBottomRight_y);
	}
	
	private void renderDebugShrubQuadtreeNode_resizedBounds(Graphics2D graphics,
		IsometricShrubLooseQuadtreeNode quadtreeNode, QuadtreeNodeStatus nodeStatus,
		float colorR,float colorG,float colorB)
	{
		// Outlines the shrub quadtree's resized bounds, with the same colour dimming per level.
		float colorScaleFactor=0.8f;
		float childColorR=colorR*colorScaleFactor,childColorG=colorG*colorScaleFactor,childColorB=colorB*colorScaleFactor;
		
		/*
			if there is no node, we can't do anything much about it...
		*/
		if(null==quadtreeNode)
		{
			return;
		}
	
		/*
			if node status is not visible then we don't do anything with the node,
			if there are child nodes then we are not going to recurse down
			into the children
		*/
		if(QuadtreeNodeStatus.QUADTREE_NODE_NOT_VISIBLE==nodeStatus)
		{
			return;
		}

		/*
			if node status is partially visible then we will recurse down,
			only if there are children
		*/
		if(QuadtreeNodeStatus.QUADTREE_NODE_PARTIALLY_VISIBLE==nodeStatus)
		{
			//recurse into child top left
			if(null!=quadtreeNode.child_topLeft)
			{
				renderDebugShrubQuadtreeNode_resizedBounds(graphics,quadtreeNode.child_topLeft,
					quadtreeNode.child_topLeft.testNodeResizedBoundsAgainstCamera(currentCamera),childColorR,childColorG,childColorB);
			}
			
			//recurse into child top right
			if(null!=quadtreeNode.child_topRight)
			{
				renderDebugShrubQuadtreeNode_resizedBounds(graphics,quadtreeNode.child_topRight,
					quadtreeNode.child_topRight.testNodeResizedBoundsAgainstCamera(currentCamera),childColorR,childColorG,childColorB);
			}
			
			//recurse into child bottom left
			if(null!=quadtreeNode.child_bottomLeft)
			{
				renderDebugShrubQuadtreeNode_resizedBounds(graphics,quadtreeNode.child_bottomLeft,
					quadtreeNode.child_bottomLeft.testNodeResizedBoundsAgainstCamera(currentCamera),childColorR,childColorG,childColorB);
			}
			
			//recurse into child bottom right
			if(null!=quadtreeNode.child_bottomRight)
			{
				renderDebugShrubQuadtreeNode_resizedBounds(graphics,quadtreeNode.child_bottomRight,
					quadtreeNode.child_bottomRight.testNodeResizedBoundsAgainstCamera(currentCamera),childColorR,childColorG,childColorB);
			}
		}
		
		/*
			if node status is visible, propagate the visible status to the children
		*/
		if(QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE==nodeStatus)
		{
			//recurse into child top left
			renderDebugShrubQuadtreeNode_resizedBounds(graphics,quadtreeNode.child_topLeft,
				QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE,childColorR,childColorG,childColorB);
			
			//recurse into child top right
			renderDebugShrubQuadtreeNode_resizedBounds(graphics,quadtreeNode.child_topRight,
				QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE,childColorR,childColorG,childColorB);
			
			//recurse into child bottom left
			renderDebugShrubQuadtreeNode_resizedBounds(graphics,quadtreeNode.child_bottomLeft,
				QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE,childColorR,childColorG,childColorB);
			
			//recurse into child bottom right
			renderDebugShrubQuadtreeNode_resizedBounds(graphics,quadtreeNode.child_bottomRight,
				QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE,childColorR,childColorG,childColorB);
		}
		
		/*--render quadtree node bounds--*/
		Vector2D currentCameraPosition_globalIntegerScreenSpaceOffset=new Vector2D();
		globalIntegerCamera.worldSpaceToScreenSpaceTransform(currentCamera.getWorldSpacePosition(),currentCameraPosition_globalIntegerScreenSpaceOffset);
		currentCameraPosition_globalIntegerScreenSpaceOffset.x=(float)Math.floor(currentCameraPosition_globalIntegerScreenSpaceOffset.x);
		currentCameraPosition_globalIntegerScreenSpaceOffset.y=(float)Math.floor(currentCameraPosition_globalIntegerScreenSpaceOffset.y);
		currentCameraPosition_globalIntegerScreenSpaceOffset.x-=currentCamera.getDimensions().x*0.5f;
		currentCameraPosition_globalIntegerScreenSpaceOffset.y-=currentCamera.getDimensions().y*0.5f;
		Vector2D quadtreeNode_screenSpace_minXZ=Vector2D.vectorDifference(quadtreeNode.resizedBounds_globalIntegerScreenSpace_minXZ,
			currentCameraPosition_globalIntegerScreenSpaceOffset);
		Vector2D quadtreeNode_screenSpace_maxXZ=Vector2D.vectorDifference(quadtreeNode.resizedBounds_globalIntegerScreenSpace_maxXZ,
			currentCameraPosition_globalIntegerScreenSpaceOffset);
		
		int quadtreeBoundsTopLeft_x=(int)(quadtreeNode_screenSpace_maxXZ.x);
		int quadtreeBoundsTopLeft_y=(int)(quadtreeNode_screenSpace_maxXZ.y);
		int quadtreeBoundsBottomRight_x=(int)(quadtreeNode_screenSpace_minXZ.x);
		int quadtreeBoundsBottomRight_y=(int)(quadtreeNode_screenSpace_minXZ.y);

		graphics.setColor(new Color(colorR,colorG,colorB));
		graphics.drawLine(quadtreeBoundsBottomRight_x,quadtreeBoundsBottomRight_y,quadtreeBoundsTopLeft_x,quadtreeBoundsBottomRight_y);
		graphics.drawLine(quadtreeBoundsTopLeft_x,quadtreeBoundsBottomRight_y,quadtreeBoundsTopLeft_x,quadtreeBoundsTopLeft_y);
		graphics.drawLine(quadtreeBoundsTopLeft_x,quadtreeBoundsTopLeft_y,quadtreeBoundsBottomRight_x,quadtreeBoundsTopLeft_y);
		graphics.drawLine(quadtreeBoundsBottomRight_x,quadtreeBoundsTopLeft_y,quadtreeBoundsBottomRight_x,quadtreeBoundsBottomRight_y);
	}
	
	/*
		public functions
	*/
	//constructor
	public IsometricRenderer(float screenResolutionX,float screenResolutionY)
	{
		/*
			initialise the various members
		*/
		//rendering lists
		alwaysVisibleSpriteArrayList=new ArrayList<IsometricSprite>();
		// spriteArrayList, spriteDirectlyRenderList and baseSpriteList are field initialised.
		// Field initialisers run before this body, so those lists already exist when the quadtrees
		// are built below.
		shrubArrayList=new ArrayList<IsometricShrub>();
		actorsList=new ArrayList<IsometricActorInstance>();
		searchActorsList=new ArrayList<IsometricActorInstance>();
		currentlyVisibleSpriteQuadtreeNodesList=new ArrayList<IsometricSpriteLooseQuadtreeNode>();
		currentlyVisibleShrubQuadtreeNodesList=new ArrayList<IsometricShrubLooseQuadtreeNode>();
		screenSpaceBufferedImageList=new ArrayList<ScreenSpaceBufferedImage>();
		screenSpaceLineSegmentList=new ArrayList<ScreenSpaceLineSegment>();
		particleSystems=new ArrayList<IsometricParticleSystem>();
		screenSpaceWireframeCircleList=new ArrayList<ScreenSpaceWireframeCircle>();
		
		//timers
		timer_totalRenderingTime=new Timer();
		timer_generateCurrentlyVisibleNodesListFromQuadtreeTime=new Timer();
		timer_addVisibleActorsToDirectlyRenderList=new Timer();
		timer_collateAndRenderListsTime=new Timer();
		timer_renderBaseSprites=new Timer();
		timer_visibleNodesListSortTime=new Timer();
		timer_totalGUITime=new Timer();
		
		//base layer
		currentBaseLayer=null;
		currentTiledBaseLayer=null;
		baseLayerType=BaseLayerType.EDITOR_BASE_LAYER_NORMAL;
		
		//camera and quadtree
		currentCamera=new IsometricCamera(new Vector2D(screenResolutionX,screenResolutionY),30.0f,new Vector3D(0.0f,10.0f,0.0f),
			IsometricCamera.IsometricCameraFocusType.ISOMETRIC_CAMERA_FOCUS_CATCHUP);
		// Both quadtrees are built while their lists are still empty, with depth 3, which later
		// rebuilds keep through getQuadtreeDepth. They must exist before
		// updateGlobalIntegerScreenSpace, which walks both root nodes.
		currentSpriteQuadtree=new IsometricSpriteLooseQuadtree(spriteArrayList,currentCamera.getViewingAngleAroundXAxis(),3);
		currentShrubQuadtree=new IsometricShrubLooseQuadtree(shrubArrayList,currentCamera.getViewingAngleAroundXAxis(),3);

		//test camera/catchup point
		testCatchupPointWorldSpace=new Vector3D();
		
		//update the global integer screen space positions for the
		//internally used global integer camera
		updateGlobalIntegerScreenSpace();
	}
	
	//update sprite quadtree (use when updating viewing angle around x-axis)
	//TODO: this code is duplicated twice in the class, merge into one function?
	public void updateSpriteQuadtree()
	{
		// Rebuilding replaces the tree but does not project the new nodes' bounds into global
		// integer space. updateGlobalIntegerScreenSpace does that, and the debug outlines read
		// those projected bounds.
		currentSpriteQuadtree=new IsometricSpriteLooseQuadtree(spriteArrayList,currentCamera.getViewingAngleAroundXAxis(),
			currentSpriteQuadtree.getQuadtreeDepth());
	}
	
	//update shrub quadtree (use when updating viewing angle around x-axis)
	public void updateShrubQuadtree()
	{
		// As with the sprite quadtree, the new nodes' global integer bounds are filled only by
		// updateGlobalIntegerScreenSpace.
		currentShrubQuadtree=new IsometricShrubLooseQuadtree(shrubArrayList,currentCamera.getViewingAngleAroundXAxis(),
			currentShrubQuadtree.getQuadtreeDepth());
	}
	
	//generic render (use in standard editor)
	public void render(Graphics2D graphics)
	{
		/*
			start timer, reset debug counters
		*/
		timer_totalRenderingTime.start();
		// The counters are zeroed each frame, then refilled by the quadtree walk and by collation.
		numQuadtreeNodesCulled=0;
		numSpritesRendered=0;
		
		/*
			debug checks
		*/
		//make sure we have a camera
		if(null==currentCamera)
		{
			System.out.println("IsometricRenderer::fatal error, cannot render without a camera!");
			System.exit(1);
		}

		/*
			clear the screen
		*/
		graphics.setColor(new Color(0.0f,0.0f,0.0f,1.0f));
		// Starting at -1 with a width of w+1 still reaches column w-1, so the whole screen from 0
		// up is cleared to opaque black before anything is drawn.
		graphics.fillRect(-1,-1,((int)(currentCamera.getDimensions().x))+1,((int)(currentCamera.getDimensions().y))+1);
		
		/*
			render base layer (if not null)
		*/
		renderBaseLayer(graphics);
		
		/*
			render base sprites and shadows
		*/
		timer_renderBaseSprites.start();
		// Base sprites are drawn right after the base layer and before every other sprite. They
		// therefore always lie beneath sprites, shrubs, actors and particles, whatever their
		// depth.
		renderBaseSprites(graphics);
		timer_renderBaseSprites.stop();
		
		/*
			render debug quadtree nodes
		*/
		if(debug_currentSpriteQuadtree)
		{
			// The debug outlines are drawn before the scene sprites, so sprites cover them.
			renderDebugSpriteQuadtreeNode_originalBounds(graphics,
				currentSpriteQuadtree.getRootNode(),
				currentSpriteQuadtree.getRootNode().testNodeOriginalBoundsAgainstCamera(currentCamera),
				1.0f,1.0f,1.0f);
				
			renderDebugSpriteQuadtreeNode_resizedBounds(graphics,
				currentSpriteQuadtree.getRootNode(),
				currentSpriteQuadtree.getRootNode().testNodeResizedBoundsAgainstCamera(currentCamera),
				0.0f,0.0f,1.0f);
		}
		
		if(debug_currentShrubQuadtree)
		{
			renderDebugShrubQuadtreeNode_originalBounds(graphics,
				currentShrubQuadtree.getRootNode(),
				currentShrubQuadtree.getRootNode().testNodeOriginalBoundsAgainstCamera(currentCamera),
				1.0f,1.0f,1.0f);
			
			renderDebugShrubQuadtreeNode_resizedBounds(graphics,
				currentShrubQuadtree.getRootNode(),
				currentShrubQuadtree.getRootNode().testNodeResizedBoundsAgainstCamera(currentCamera),
				0.0f,1.0f,0.0f);
		}
		
		/*
			render the sprites/shrubs/actors etc by generating list of currently visible nodes
			from the quadtrees and add them to the lists for rendering, sort the sprites
			and then render them
		*/
		timer_generateCurrentlyVisibleNodesListFromQuadtreeTime.start();
		// Both walks start at the root as partially visible, so the root is never rejected and
		// each of its children is tested against the camera.
		generateCurrentlyVisibleNodesListFromSpriteQuadtree(currentSpriteQuadtree.getRootNode(),QuadtreeNodeStatus.QUADTREE_NODE_PARTIALLY_VISIBLE);
		generateCurrentlyVisibleNodesListFromShrubQuadtree(currentShrubQuadtree.getRootNode(),QuadtreeNodeStatus.QUADTREE_NODE_PARTIALLY_VISIBLE);
		timer_generateCurrentlyVisibleNodesListFromQuadtreeTime.stop();
		
		//add the scene actors to the lists without rendering (as they need to be sorted
		//with all the other visible items first)
		timer_addVisibleActorsToDirectlyRenderList.start();
		// Actors must be in the direct render lists before collation, since collateAndRenderLists
		// sorts them together with everything else.
		addVisibleActorsToLists();
		timer_addVisibleActorsToDirectlyRenderList.stop();
		
		//merge all the lists together, sort them and then render them...
		timer_collateAndRenderListsTime.start();
		collateAndRenderLists(graphics);
		timer_collateAndRenderListsTime.stop();
		
		/*
			render the screen space GUI components from the various
			arrays which are active (only when the latch functions have
			been used)
		*/
		timer_totalGUITime.start();
		
		// Latched elements are drawn last, on top of the scene, in plain screen pixels with no
		// camera offset. They are drawn in the order lines, circles, images.
		renderScreenSpaceLineSegmentList(graphics);
		renderScreenSpaceWireFrameCircleList(graphics);
		renderScreenSpaceBufferedImageList(graphics);
		
		//TODO: render screen space bitmapped font text...
		if(debug_displayTimerAndPerformanceInfo){renderPerformanceInformation(graphics,"sansserif",24,0,24);}
		
		timer_totalGUITime.stop();
		
		/*
			clear the quadtree visible node lists ready for the next gameloop iteration
		*/
		currentlyVisibleSpriteQuadtreeNodesList.clear();
		currentlyVisibleShrubQuadtreeNodesList.clear();
		spriteDirectlyRenderList.clear();
		spriteAlwaysVisibleDirectlyRenderList.clear();
		screenSpaceBufferedImageList.clear();
		screenSpaceLineSegmentList.clear();
		screenSpaceWireframeCircleList.clear();
		particleSystems.clear();//empty the particle systems buffered list
		
		/*
			stop timer
		*/
		timer_totalRenderingTime.stop();
	}
	
	private void renderPerformanceInformation(Graphics2D graphics, String fontType, int fontSize, int x, int y)
	{
		// Values go in a second column 400 pixels right of the labels. Each line moves down by
		// fontSize pixels from the baseline y.
		int resultXOffset=400;
		
		graphics.setFont(new Font(fontType,Font.BOLD,fontSize));
		graphics.setColor(new Color(1.0f,1.0f,1.0f));
		graphics.drawString("-----------------------------------------------------------------------",x,y);
		y+=fontSize;
		graphics.drawString("Performance Statistics",x,y);
		y+=fontSize;
		graphics.drawString("-----------------------------------------------------------------------",x,y);
		y+=fontSize;
		
		//counters
		graphics.drawString("Counters:",x,y);
		y+=fontSize;
		graphics.drawString("Num quadtree nodes culled",x,y);
		graphics.drawString(new StringBuilder(": ").append(numQuadtreeNodesCulled).toString(),x+resultXOffset,y);
		y+=fontSize;
		graphics.drawString("Num sprites rendered",x,y);
		graphics.drawString(new StringBuilder(": ").append(numSpritesRendered).toString(),x+resultXOffset,y);
		y+=fontSize;
		
		//timers
		y+=fontSize;
		graphics.drawString("Timers:",x,y);
		y+=fontSize;
		// The total rendering and GUI timers are still running when this is drawn, since render
		// stops them afterwards.
		graphics.drawString("Total rendering",x,y);
		String formattedString=String.format(": %4.2f msecs",timer_totalRenderingTime.getIntervalTime_msecs());
		graphics.drawString(formattedString,x+resultXOffset,y);
		y+=fontSize;
		graphics.drawString("Gen visible nodes from quadtree",x,y);
		formattedString=String.format(": %4.2f msecs",timer_generateCurrentlyVisibleNodesListFromQuadtreeTime.getIntervalTime_msecs());
		graphics.drawString(formattedString,x+resultXOffset,y);
		y+=fontSize;
		graphics.drawString("Add actors to visible nodes list",x,y);
		formattedString=String.format(": %4.2f msecs",timer_addVisibleActorsToDirectlyRenderList.getIntervalTime_msecs());
		graphics.drawString(formattedString,x+resultXOffset,y);
		y+=fontSize;
		graphics.drawString("Total lists sorting",x,y);
		formattedString=String.format(": %4.2f msecs",timer_visibleNodesListSortTime.getIntervalTime_msecs());
		graphics.drawString(formattedString,x+resultXOffset,y);
		y+=fontSize;
		graphics.drawString("Collate and render lists",x,y);
		formattedString=String.format(": %4.2f msecs",timer_collateAndRenderListsTime.getIntervalTime_msecs());
		graphics.drawString(formattedString,x+resultXOffset,y);
		y+=fontSize;
		graphics.drawString("GUI rendering",x,y);
		formattedString=String.format(": %4.2f msecs",timer_totalGUITime.getIntervalTime_msecs());
		graphics.drawString(formattedString,x+resultXOffset,y);
		y+=fontSize;
		graphics.drawString("-----------------------------------------------------------------------",x,y);
		y+=fontSize;
	}
	
	private void renderBaseLayer(Graphics2D graphics)
	{
		// Only the layer that matches baseLayerType is drawn, even when both layers are set.
		// Nothing is drawn when that layer is unset.
		if(null==currentCamera)
		{
			return;
		}
		
		//single image base layer
		if(BaseLayerType.EDITOR_BASE_LAYER_NORMAL==baseLayerType)
		{
			if(null==currentBaseLayer)
			{
				return;
			}
			
			Vector2D currentCameraPosition_globalIntegerScreenSpaceOffset=new Vector2D();
			globalIntegerCamera.worldSpaceToScreenSpaceTransform(currentCamera.getWorldSpacePosition(),
				currentCameraPosition_globalIntegerScreenSpaceOffset);
			currentCameraPosition_globalIntegerScreenSpaceOffset.x=(float)Math.floor(currentCameraPosition_globalIntegerScreenSpaceOffset.x);
			currentCameraPosition_globalIntegerScreenSpaceOffset.y=(float)Math.floor(currentCameraPosition_globalIntegerScreenSpaceOffset.y);
			// Here one is added back to half the screen size. The offset is therefore one pixel
			// smaller than in the sprite passes, and the base layer lands one pixel right and down
			// of a sprite at the same global integer position. On an 800 wide screen, 399 is
			// subtracted in place of 400.
			currentCameraPosition_globalIntegerScreenSpaceOffset.x-=(currentCamera.getDimensions().x*0.5f)-1.0f;
			currentCameraPosition_globalIntegerScreenSpaceOffset.y-=(currentCamera.getDimensions().y*0.5f)-1.0f;
			Vector2D baseLayerScreenSpacePosition=Vector2D.vectorDifference(
				currentBaseLayer.getGlobalIntegerScreenSpacePosition(),currentCameraPosition_globalIntegerScreenSpaceOffset);
			// The layer's position marks its image centre, so half the image size is taken off to
			// find the top left corner. For example, a 2048x1024 image centred at (300,200) is
			// drawn from (-724,-312).
			graphics.drawImage(currentBaseLayer.getBaseImage(),null,
				(int)(baseLayerScreenSpacePosition.x-(currentBaseLayer.getBaseImage().getWidth()*0.5f)),
				(int)(baseLayerScreenSpacePosition.y-(currentBaseLayer.getBaseImage().getHeight()*0.5f)));
			return;
		}
		
		//tiled base layer
		if(BaseLayerType.EDITOR_BASE_LAYER_TILED==baseLayerType)
		{
			if(null==currentTiledBaseLayer)
			{
				return;
			}
			
			Vector2D currentCameraPosition_globalIntegerScreenSpaceOffset=new Vector2D();
			globalIntegerCamera.worldSpaceToScreenSpaceTransform(currentCamera.getWorldSpacePosition(),
				currentCameraPosition_globalIntegerScreenSpaceOffset);
			currentCameraPosition_globalIntegerScreenSpaceOffset.x=(float)Math.floor(currentCameraPosition_globalIntegerScreenSpaceOffset.x);
			currentCameraPosition_globalIntegerScreenSpaceOffset.y=(float)Math.floor(currentCameraPosition_globalIntegerScreenSpaceOffset.y);
			currentCameraPosition_globalIntegerScreenSpaceOffset.x-=(currentCamera.getDimensions().x*0.5f)-1.0f;
			currentCameraPosition_globalIntegerScreenSpaceOffset.y-=(currentCamera.getDimensions().y*0.5f)-1.0f;
			
			//lay the tiles out row by row, advancing each row by the smallest tile height in that row
			int currentIndex=0;
			// Tiles are read in row-major order, so tile (x,y) uses indexArray[y*width+x].
			// indexArray must hold at least width*height entries, each a valid index into the tile
			// array.
			Vector2D currentPosition=Vector2D.vectorDifference(currentTiledBaseLayer.getGlobalIntegerScreenSpacePosition(),
				currentCameraPosition_globalIntegerScreenSpaceOffset);
			float min_x=currentPosition.x;
			
			ArrayList<BufferedImage> imageArray=currentTiledBaseLayer.getTileArray();
			int[] indexArray=currentTiledBaseLayer.getTileIndexArray();
			
			BufferedImage currentTile;
			for(int y=0;y<currentTiledBaseLayer.getHeight();y++)
			{
				int minHeight=Integer.MAX_VALUE;
				for(int x=0;x<currentTiledBaseLayer.getWidth();x++)
				{
					currentTile=imageArray.get(indexArray[currentIndex]);
					graphics.drawImage(currentTile,null,(int)(currentPosition.x),(int)(currentPosition.y));
					currentPosition.x+=currentTile.getWidth();
					if(currentTile.getHeight()<minHeight){minHeight=currentTile.getHeight();}
					currentIndex++;
				}
				currentPosition.x=min_x;
				// Tile heights of 64, 64 and 32 in one row put the next row 32 pixels lower. With
				// a width of zero nothing is drawn and minHeight stays at Integer.MAX_VALUE, which
				// pushes later rows far off screen.
				currentPosition.y+=minHeight;
			}
			return;
		}
	}
	
	//queue a screen space line segment for rendering
	public void addScreenSpaceLineSegment(float x0,float y0,float x1,float y1,float colorR,float colorG,float colorB)
	{
		screenSpaceLineSegmentList.add(new ScreenSpaceLineSegment(x0,y0,x1,y1,colorR,colorG,colorB));
	}
	
	//queue a screen space wireframe circle for rendering
	public void addScreenSpaceWireframeCircle(float x,float y,float radius,float colorR,float colorG,float colorB)
	{
		screenSpaceWireframeCircleList.add(new ScreenSpaceWireframeCircle(x,y,radius,colorR,colorG,colorB));
	}
	
	//queue a screen space buffered image for rendering
	public void addScreenSpaceBufferedImage(String imagePath,Vector2D screenSpacePosition)
	{
		screenSpaceBufferedImageList.add(new ScreenSpaceBufferedImage(imagePath,screenSpacePosition));
	}

	//add an actor to the list of actors rendered by the render function
	public void addActor(IsometricActorInstance actor)
	{
		// Actors stay in actorsList across frames; render does not clear it, unlike the latch
		// lists.
		actorsList.add(actor);
	}
	
	//set focus type
	public void setEditorFocusType(EditorFocusType editorFocusType)
	{
		this.editorFocusType=editorFocusType;
	}
	
	//set the base layer type
	public void setBaseLayerType(BaseLayerType baseLayerType)
	{
		this.baseLayerType=baseLayerType;
	}

	//set the switch to cause the renderer to visualise the active sprite quadtree
	public void setDebugCurrentSpriteQuadtree(boolean value)
	{
		debug_currentSpriteQuadtree=value;
	}
	
	//set the switch to cause the renderer to visualise the active shrub quadtree
	public void setDebugCurrentShrubQuadtree(boolean value)
	{
		debug_currentShrubQuadtree=value;
	}
	
	//sprite bounds
	public void setDebugSpriteBounds(boolean value)
	{
		debug_displaySpriteBounds=value;
	}
	
	//debug info display
	public void setDebugDisplayTimerAndPerformanceInfo(boolean value)
	{
		debug_displayTimerAndPerformanceInfo=value;
	}
	
	//general addVisibleActorsToLists
	//TODO: make sure we can deal with dynamic swapping of actor animations etc!!
	private void addVisibleActorsToLists()
	{
		IsometricActorInstance currentActorInstance;
		IsometricActor actorData; IsometricAnchoredImage currentAnimationFrame;
		Vector2D screenSpaceAnchor;
		Vector2D currentActorInstanceScreenSpacePosition=new Vector2D();
		// A new sprite is built for each actor every frame from its current animation frame, so an
		// animation change shows on the next render. Actors are in no quadtree and in none of the
		// lists walked by updateGlobalIntegerScreenSpace, so each sprite gets its global integer
		// position here.
		for(int i=0;i<actorsList.size();i++)
		{
			/*
				get the current actor instance data
			*/
			currentActorInstance=actorsList.get(i);
			
			/*
				get the actor's current animation frame
			*/
			actorData=IsometricActorManager.getInstance().getActor(currentActorInstance.getActorDirectory());
			currentAnimationFrame=actorData.getAnchoredImage(currentActorInstance.getCurrentAnimationIndex());
			screenSpaceAnchor=currentAnimationFrame.getScreenSpaceAnchor();
			
			/*
				compute the actor's screen space position
			*/
			currentCamera.worldSpaceToScreenSpaceTransform(currentActorInstance.getWorldSpacePosition(),
				currentActorInstanceScreenSpacePosition);

			/*
				create a new sprite and append it to the appropriate list
			*/
			IsometricSprite actorSprite=new IsometricSprite(currentActorInstance.getCurrentAnimationFrameImagePath(),
				currentActorInstance.getWorldSpacePosition(),screenSpaceAnchor,
				IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_ISOMETRIC_ACTOR,null,1.0f,1.0f);
			updateGlobalIntegerScreenSpace_singleSprite(actorSprite);
			
			// Always visible actors join the always visible list for this frame only. Later
			// sprites that overlap them then fade.
			if(currentActorInstance.isAlwaysVisible())
			{
				spriteAlwaysVisibleDirectlyRenderList.add(actorSprite);
			}
			else
			{
				spriteDirectlyRenderList.add(actorSprite);
			}
		}
	}
	
	/*
		private functions
	*/
	//special function for base sprites and shadows
	private void renderBaseSprites(Graphics2D graphics)
	{
		//if no base sprites, just return here
		if(0==baseSpriteList.size())
		{
			return;
		}
		
		//sort the sprites and render them
		IsometricSprite spritesArray[]=new IsometricSprite[baseSpriteList.size()];
		IsometricSprite currentSprite;
		// Base sprites get their global integer positions only from
		// updateGlobalIntegerScreenSpace. A moved base sprite is therefore drawn at its old place
		// until that runs.
		for(int i=0;i<baseSpriteList.size();i++)
		{
			//get the current sprite
			currentSprite=baseSpriteList.get(i);
			spritesArray[i]=currentSprite;
			
			//update it's camera space coordinates
			currentCamera.worldSpaceToCameraSpaceTransform(currentSprite.getWorldSpacePosition(),
				currentSprite.getCameraSpacePosition());
		}
		//sort them
		Arrays.sort(spritesArray);
		
		//render them - first  update the screen space integer camera coordinate(X)
		Vector2D currentCameraPosition_globalIntegerScreenSpaceOffset=new Vector2D();
		globalIntegerCamera.worldSpaceToScreenSpaceTransform(currentCamera.getWorldSpacePosition(),
			currentCameraPosition_globalIntegerScreenSpaceOffset);
		currentCameraPosition_globalIntegerScreenSpaceOffset.x=(float)Math.floor(currentCameraPosition_globalIntegerScreenSpaceOffset.x);
		currentCameraPosition_globalIntegerScreenSpaceOffset.y=(float)Math.floor(currentCameraPosition_globalIntegerScreenSpaceOffset.y);
		// This is the same offset as the main sprite pass, without the one pixel change used for
		// the base layer.
		currentCameraPosition_globalIntegerScreenSpaceOffset.x-=(currentCamera.getDimensions().x*0.5f);
		currentCameraPosition_globalIntegerScreenSpaceOffset.y-=(currentCamera.getDimensions().y*0.5f);

		IsometricAnchoredImage currentSprite_anchoredImage;
		Vector2D spriteScreenSpacePosition;
		Vector2D spriteImageDimensions;
		Vector2D screenSpaceAnchor;
		int spriteMinX;
		int spriteMinY;
		int spriteMaxX;
		int spriteMaxY;
		for(int i=0;i<baseSpriteList.size();i++)
		{
			/*
				render the sprite
			*/
			currentSprite=spritesArray[i];

			currentSprite_anchoredImage=currentSprite.getAnchoredImage();

			//render the image from floor of camera space position to avoid float aliasing-garbage
			//into the screen space buffer
			spriteScreenSpacePosition=Vector2D.vectorDifference(currentSprite.getGlobalIntegerScreenSpacePosition(),
				currentCameraPosition_globalIntegerScreenSpaceOffset);
			spriteImageDimensions=new Vector2D(
				currentSprite_anchoredImage.getBufferedImage().getWidth(),
				currentSprite_anchoredImage.getBufferedImage().getHeight());
			// The top left corner is computed as in the main pass: centre on the position, less
			// the anchor, then floored.
			screenSpaceAnchor=currentSprite_anchoredImage.getScreenSpaceAnchor();
			
			/*
				screen space clip sprites
			*/
			spriteMinX=(int)(Math.floor((spriteScreenSpacePosition.x
				-(spriteImageDimensions.x*0.5f))-screenSpaceAnchor.x));
			spriteMinY=(int)(Math.floor((spriteScreenSpacePosition.y
				-(spriteImageDimensions.y*0.5f))-screenSpaceAnchor.y));
			spriteMaxX=spriteMinX+(int)(spriteImageDimensions.x);
			spriteMaxY=spriteMinY+(int)(spriteImageDimensions.y);
			
			graphics.drawImage(currentSprite_anchoredImage.getBufferedImage(),null,
				spriteMinX,
				spriteMinY);
		}
	}
	
	//general collateAndRenderLists
	private void collateAndRenderLists(Graphics2D graphics)
	{
		int numSpritesTotal=0;
		
		/*
			merge all the lists together into an array list and
			then copy back into a sprite array and then sort them!
		*/
		alwaysVisibleSpriteArrayList.addAll(spriteAlwaysVisibleDirectlyRenderList);
		int alwaysVisibleSpriteArraySize=alwaysVisibleSpriteArrayList.size();
		
		IsometricSpriteLooseQuadtreeNode currentNode;
		for(int i=0;i<currentlyVisibleSpriteQuadtreeNodesList.size();i++)
		{
			currentNode=currentlyVisibleSpriteQuadtreeNodesList.get(i);
			numSpritesTotal+=currentNode.spriteList.size();
		}
		IsometricShrubLooseQuadtreeNode currentShrubNode;
		for(int i=0;i<currentlyVisibleShrubQuadtreeNodesList.size();i++)
		{
			currentShrubNode=currentlyVisibleShrubQuadtreeNodesList.get(i);
			numSpritesTotal+=currentShrubNode.shrubList.size();
		}
		//query particle systems and add the number of particles
		IsometricParticleSystem currentParticleSystem;
		for(int i=0;i<particleSystems.size();i++)
		{
			currentParticleSystem=particleSystems.get(i);
			numSpritesTotal+=currentParticleSystem.getParticlesList().size();
		}
		numSpritesTotal+=spriteDirectlyRenderList.size();
		numSpritesTotal+=alwaysVisibleSpriteArraySize;
		// This counts every sprite gathered from visible nodes, shrubs, particles, actors and the
		// always visible list, whether or not it ends up inside the screen.
		numSpritesRendered=numSpritesTotal;
		// The size comes from the counts above. The fill loops below must add exactly this many
		// sprites: with more, k would run past the end; with fewer, null slots would be left for
		// the sort.
		IsometricSprite spritesArray[]=new IsometricSprite[numSpritesTotal];
		
		IsometricSprite alwaysVisibleSpriteArray[]=new IsometricSprite[alwaysVisibleSpriteArraySize];
		int alwaysVisibleSpriteArrayBoundsMinX[]=new int[alwaysVisibleSpriteArraySize];
		int alwaysVisibleSpriteArrayBoundsMinY[]=new int[alwaysVisibleSpriteArraySize];
		int alwaysVisibleSpriteArrayBoundsMaxX[]=new int[alwaysVisibleSpriteArraySize];
		int alwaysVisibleSpriteArrayBoundsMaxY[]=new int[alwaysVisibleSpriteArraySize];
		//transfer into the sprite array and perform camera space transforms for sorting
		int i=0,j=0,k=0;
		for(i=0;i<alwaysVisibleSpriteArrayList.size();i++)
		{
			alwaysVisibleSpriteArray[i]=alwaysVisibleSpriteArrayList.get(i);
		}
		
		for(i=0;i<currentlyVisibleSpriteQuadtreeNodesList.size();i++)
		{
			currentNode=currentlyVisibleSpriteQuadtreeNodesList.get(i);
			for(j=0;j<currentNode.spriteList.size();j++)
			{
				//transfer to render array
				spritesArray[k++]=currentNode.spriteList.get(j);
				//camera space transform for sorting
				currentCamera.worldSpaceToCameraSpaceTransform(spritesArray[k-1].getWorldSpacePosition(),
					spritesArray[k-1].getCameraSpacePosition());
			}
		}
		
		for(i=0;i<currentlyVisibleShrubQuadtreeNodesList.size();i++)
		{
			currentShrubNode=currentlyVisibleShrubQuadtreeNodesList.get(i);
			for(j=0;j<currentShrubNode.shrubList.size();j++)
			{
				spritesArray[k++]=currentShrubNode.shrubList.get(j).getShrubSprite();
				//camera space transform for sorting
				currentCamera.worldSpaceToCameraSpaceTransform(spritesArray[k-1].getWorldSpacePosition(),
					spritesArray[k-1].getCameraSpacePosition());
			}
		}
		
		/*
			add particles to the list
		*/
		ArrayList<IsometricParticle> currentParticleList;
		IsometricSprite currentSprite;
		for(i=0;i<particleSystems.size();i++)
		{
			currentParticleSystem=particleSystems.get(i);
			currentParticleList=currentParticleSystem.getParticlesList();
			for(j=0;j<currentParticleList.size();j++)
			{
				//transfer to render array
				currentSprite=currentParticleList.get(j).particleSprite;
				currentCamera.worldSpaceToCameraSpaceTransform(currentSprite.getWorldSpacePosition(),
					currentSprite.getCameraSpacePosition());
				updateGlobalIntegerScreenSpace_singleSprite(currentSprite);
				spritesArray[k++]=currentSprite;
			}
		}
		
		for(i=0;i<alwaysVisibleSpriteArraySize;i++)
		{
			spritesArray[k++]=alwaysVisibleSpriteArray[i];
			//camera space transform for sorting
			currentCamera.worldSpaceToCameraSpaceTransform(spritesArray[k-1].getWorldSpacePosition(),
				spritesArray[k-1].getCameraSpacePosition());
		}
		for(i=0;i<spriteDirectlyRenderList.size();i++)
		{
			//transfer to render array
			spritesArray[k++]=spriteDirectlyRenderList.get(i);
			//camera space and screen space transforms for all sprites
			currentCamera.worldSpaceToCameraSpaceTransform(spritesArray[k-1].getWorldSpacePosition(),
				spritesArray[k-1].getCameraSpacePosition());
			updateGlobalIntegerScreenSpace_singleSprite(spritesArray[k-1]);
		}

		//sort the sprites...
		timer_visibleNodesListSortTime.start();
		// Arrays.sort on an object array needs IsometricSprite to be Comparable and throws on a
		// null entry, so every slot must have been filled. Each sprite's camera space position is
		// refreshed just before this, for the sort.
		Arrays.sort(spritesArray);
		// This is sorted separately so its order matches the order in which its members appear in
		// spritesArray. Both arrays hold the same objects, so the camera space positions refreshed
		// while filling spritesArray also serve this sort.
		Arrays.sort(alwaysVisibleSpriteArray);
		timer_visibleNodesListSortTime.stop();
		
		//render all the sorted sprites from the camera viewpoint,
		//according to the editor focus type set on the renderer
		
		//first update the screen space integer camera coordinate
		Vector2D currentCameraPosition_globalIntegerScreenSpaceOffset=new Vector2D();
		globalIntegerCamera.worldSpaceToScreenSpaceTransform(currentCamera.getWorldSpacePosition(),
			currentCameraPosition_globalIntegerScreenSpaceOffset);
		// The offset turns global integer positions into screen pixels. The camera's global
		// integer position is floored, then half the screen size is taken off so the camera lands
		// at the screen centre. For example, a camera at (1000.7,500.2) on an 800x600 screen gives
		// (1000,500)-(400,300) = (600,200), and a sprite at global integer (650,260) is drawn at
		// (50,60). Both values are whole numbers, so every sprite moves by the same integer amount
		// when the camera moves, and sprites never shift a pixel relative to each other.
		currentCameraPosition_globalIntegerScreenSpaceOffset.x=(float)Math.floor(currentCameraPosition_globalIntegerScreenSpaceOffset.x);
		currentCameraPosition_globalIntegerScreenSpaceOffset.y=(float)Math.floor(currentCameraPosition_globalIntegerScreenSpaceOffset.y);
		currentCameraPosition_globalIntegerScreenSpaceOffset.x-=(currentCamera.getDimensions().x*0.5f);
		currentCameraPosition_globalIntegerScreenSpaceOffset.y-=(currentCamera.getDimensions().y*0.5f);

		/*
			scene
			main sprite list
		*/
		if(EditorFocusType.EDITOR_FOCUS_TYPE_DISABLED==editorFocusType)
		{
			IsometricAnchoredImage currentSprite_anchoredImage;
			Vector2D spriteScreenSpacePosition;
			Vector2D spriteImageDimensions;
			Vector2D screenSpaceAnchor;
			int spriteMinX;
			int spriteMinY;
			int spriteMaxX;
			int spriteMaxY;
			j=0;
			//render sprites sorted, fading sprites that overlap an always visible sprite
			//(if there are any always visible sprites)
			if(alwaysVisibleSpriteArraySize>0)
			{
				for(i=0;i<numSpritesTotal;i++)
				{
					currentSprite=spritesArray[i];
					currentSprite_anchoredImage=currentSprite.getAnchoredImage();
	
					//render the image from floor of camera space position to avoid float aliasing-garbage
					//into the screen space buffer
					spriteScreenSpacePosition=Vector2D.vectorDifference(currentSprite.getGlobalIntegerScreenSpacePosition(),
						currentCameraPosition_globalIntegerScreenSpaceOffset);
					spriteImageDimensions=new Vector2D(
						currentSprite_anchoredImage.getBufferedImage().getWidth(),
						currentSprite_anchoredImage.getBufferedImage().getHeight());
					// The image is placed so its centre sits on the sprite's position, less the
					// anchor. For example, screen position (50,60), a 32x48 image and anchor
					// (0,16) give a top left of (floor(50-16-0), floor(60-24-16)) = (34,20) and a
					// far corner of (66,68). A positive anchor moves the image up and left.
					screenSpaceAnchor=currentSprite_anchoredImage.getScreenSpaceAnchor();
					
					/*
						screen space clip sprites
					*/
					spriteMinX=(int)(Math.floor((spriteScreenSpacePosition.x
						-(spriteImageDimensions.x*0.5f))-screenSpaceAnchor.x));
					spriteMinY=(int)(Math.floor((spriteScreenSpacePosition.y
						-(spriteImageDimensions.y*0.5f))-screenSpaceAnchor.y));
					spriteMaxX=spriteMinX+(int)(spriteImageDimensions.x);
					spriteMaxY=spriteMinY+(int)(spriteImageDimensions.y);
					
					/*
						an always visible sprite is rendered at full alpha and its screen space bounds
						are recorded; any other sprite overlapping the bounds of an always visible
						sprite rendered before it fades out, otherwise it fades back in
					*/
					if(j!=alwaysVisibleSpriteArraySize && currentSprite==alwaysVisibleSpriteArray[j])
					{
						alwaysVisibleSpriteArrayBoundsMinX[j]=spriteMinX;
						alwaysVisibleSpriteArrayBoundsMinY[j]=spriteMinY;
						alwaysVisibleSpriteArrayBoundsMaxX[j]=spriteMaxX;
						alwaysVisibleSpriteArrayBoundsMaxY[j]=spriteMaxY;
						
						AffineTransform previousTransform=graphics.getTransform();
						
						/*
							if needed, the render method itself is able to render a BufferedImageOp as
							well as the image, and these BufferedImageOps are built by simply taking the
							affine transform we set up for the sprite and quads etc...
						*/
						BufferedImageOp imageOp=null;
						// Only shrubs get an AffineTransformOp. drawImage filters the image
						// through it before placing it at the given corner, so the transform works
						// in the image's own pixel space, and bilinear filtering smooths any
						// scaling or rotation. The overlap bounds recorded here still use the
						// untransformed image size.
						if(IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_ISOMETRIC_SHRUB==
							currentSprite.getSpriteOwner())
						{
							imageOp=new AffineTransformOp(currentSprite.getAffineTransform(),AffineTransformOp.TYPE_BILINEAR);
						}
						if(IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_ISOMETRIC_PARTICLE==
							currentSprite.getSpriteOwner())
						{
							//transform the particle's affine transform to the appropriate position
							//for this particle
							float xComponent=spriteScreenSpacePosition.x;
							float yComponent=spriteScreenSpacePosition.y;
							double matrix[]=new double[6];
							currentSprite.getAffineTransform().getMatrix(matrix);
							
							// Rebuilds the particle's transform so it pivots about the sprite's
							// screen position (x,y) and not the screen origin. The linear part is
							// kept, and the translation becomes m4+x-(m0*x+m2*y),
							// m5+y-(m1*x+m3*y), which is translate(x,y)·M·translate(-x,-y). For
							// example, a pure 90 degree rotation with the sprite at (50,60) leaves
							// (50,60) in place and turns the image around that point.
							AffineTransform screenSpaceTransform=new AffineTransform(
								matrix[0],matrix[1],matrix[2],matrix[3],
								(
								(-xComponent*matrix[0])+(-yComponent*matrix[2])+matrix[4]+xComponent
								),
								(
								(-xComponent*matrix[1])+(-yComponent*matrix[3])+matrix[5]+yComponent
								)
								);
								
								// graphics.transform concatenates onto the current transform.
								// previousTransform must be restored after the draw, or every
								// later sprite in the frame would inherit this particle's rotation
								// and scale.
								graphics.transform(screenSpaceTransform);
						}
						graphics.drawImage(currentSprite_anchoredImage.getBufferedImage(),imageOp,
							spriteMinX,
							spriteMinY);
						
						//'debugging' sprite bounds if set in the renderer
						if(debug_displaySpriteBounds)
						{
							graphics.setColor(new Color(0.0f,0.0f,1.0f));
							graphics.drawLine(spriteMinX,spriteMinY,spriteMaxX,spriteMinY);
							graphics.drawLine(spriteMaxX,spriteMinY,spriteMaxX,spriteMaxY);
							graphics.drawLine(spriteMaxX,spriteMaxY,spriteMinX,spriteMaxY);
							graphics.drawLine(spriteMinX,spriteMaxY,spriteMinX,spriteMinY);
							graphics.fillOval(
								((int)(Math.floor(spriteScreenSpacePosition.x)))-2,
								((int)(Math.floor(spriteScreenSpacePosition.y)))-2,
								5,5);
						}
						
						graphics.setTransform(previousTransform);
							
						// Every path through this loop ends by resetting to full alpha, so the
						// always visible draw above is always made at full alpha.
						graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f));
						j++;
					}
					else//alphaBlended test conditions
					{
						boolean intersecting=false;
						// Only the bounds of always visible sprites already drawn (indices below
						// j) are tested, so a sprite sorted before an always visible sprite is
						// never faded by it. The loop stops at the first overlap. The test is
						// inclusive, so rectangles that only share an edge count as overlapping.
						for(k=0;k<j && false==intersecting;k++)
						{
							intersecting=true;
							//check for overlap between entries
							if(
								spriteMinX<=alwaysVisibleSpriteArrayBoundsMaxX[k] &&
								spriteMinY<=alwaysVisibleSpriteArrayBoundsMaxY[k] &&
								spriteMaxX>=alwaysVisibleSpriteArrayBoundsMinX[k] &&
								spriteMaxY>=alwaysVisibleSpriteArrayBoundsMinY[k])
							{
								intersecting=true;
							}
							else
							{
								intersecting=false;
							}
						}
						if(intersecting)
						{
							//overlapping so fade out, down to the sprite's lower alpha bound
							float currentAlpha=currentSprite.getAlwaysVisibleSpriteAlpha_current()*0.9f;
							if(currentAlpha<currentSprite.getAlwaysVisibleSpriteAlpha_lowerBound())
							{
								currentAlpha=currentSprite.getAlwaysVisibleSpriteAlpha_lowerBound();
							}
							currentSprite.setAlwaysVisibleSpriteAlpha_current(currentAlpha);
							graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
								currentAlpha));
						}
						else//not intersecting so fade back in smoothly
						{
							// Recovery multiplies alpha by 1.1 per frame up to the upper bound,
							// e.g. 0.5, 0.55, 0.605. A current alpha of exactly 0 stays at 0.
							// AlphaComposite.getInstance rejects alpha outside 0..1, so both of a
							// sprite's bounds must lie in that range.
							float currentAlpha=currentSprite.getAlwaysVisibleSpriteAlpha_current()*1.1f;
							if(currentAlpha>currentSprite.getAlwaysVisibleSpriteAlpha_upperBound())
							{
								currentAlpha=currentSprite.getAlwaysVisibleSpriteAlpha_upperBound();
							}
							currentSprite.setAlwaysVisibleSpriteAlpha_current(currentAlpha);
							graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
								currentAlpha));
						}
						
						AffineTransform previousTransform=graphics.getTransform();
						
						/*
							if needed, the render method itself is able to render a BufferedImageOp as
							well as the image, and these BufferedImageOps are built by simply taking the
							affine transform we set up for the sprite and quads etc...
						*/
						BufferedImageOp imageOp=null;
						if(IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_ISOMETRIC_SHRUB==
							currentSprite.getSpriteOwner())
						{
							imageOp=new AffineTransformOp(currentSprite.getAffineTransform(),AffineTransformOp.TYPE_BILINEAR);
						}
						if(IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_ISOMETRIC_PARTICLE==
							currentSprite.getSpriteOwner())
						{
							//transform the particle's affine transform to the appropriate position
							//for this particle
							float xComponent=spriteScreenSpacePosition.x;
							float yComponent=spriteScreenSpacePosition.y;
							double matrix[]=new double[6];
							currentSprite.getAffineTransform().getMatrix(matrix);
							
							// This is the same pivot rebuild as for an always visible particle:
							// translate(x,y)·M·translate(-x,-y), so the particle turns about its
							// own screen position.
							AffineTransform screenSpaceTransform=new AffineTransform(
								matrix[0],matrix[1],matrix[2],matrix[3],
								(
								(-xComponent*matrix[0])+(-yComponent*matrix[2])+matrix[4]+xComponent
								),
								(
								(-xComponent*matrix[1])+(-yComponent*matrix[3])+matrix[5]+yComponent
								)
								);
								
							graphics.transform(screenSpaceTransform);
						}
						
						//'debugging' sprite bounds if set in the renderer
						if(debug_displaySpriteBounds)
						{
							graphics.setColor(new Color(0.0f,1.0f,0.0f));
							graphics.drawLine(spriteMinX,spriteMinY,spriteMaxX,spriteMinY);
							graphics.drawLine(spriteMaxX,spriteMinY,spriteMaxX,spriteMaxY);
							graphics.drawLine(spriteMaxX,spriteMaxY,spriteMinX,spriteMaxY);
							graphics.drawLine(spriteMinX,spriteMaxY,spriteMinX,spriteMinY);
							graphics.fillOval(
								((int)(Math.floor(spriteScreenSpacePosition.x)))-2,
								((int)(Math.floor(spriteScreenSpacePosition.y)))-2,
								5,5);
						}
						
						graphics.drawImage(currentSprite_anchoredImage.getBufferedImage(),imageOp,
							spriteMinX,
							spriteMinY);
						
						graphics.setTransform(previousTransform);
						
						//'debugging' sprite bounds if set in the renderer
						if(debug_displaySpriteBounds)
						{
							graphics.setColor(new Color(1.0f,0.0f,0.0f));
							graphics.drawLine(spriteMinX,spriteMinY,spriteMaxX,spriteMinY);
							graphics.drawLine(spriteMaxX,spriteMinY,spriteMaxX,spriteMaxY);
							graphics.drawLine(spriteMaxX,spriteMaxY,spriteMinX,spriteMaxY);
							graphics.drawLine(spriteMinX,spriteMaxY,spriteMinX,spriteMinY);
							//draw origin point on sprite
							graphics.fillOval(
								((int)(Math.floor(spriteScreenSpacePosition.x)))-2,
								((int)(Math.floor(spriteScreenSpacePosition.y)))-2,
								5,5);
						}

						graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f));
					}
				}
			}
			if(alwaysVisibleSpriteArraySize==0)
			{
				for(i=0;i<numSpritesTotal;i++)
				{
					currentSprite=spritesArray[i];
					currentSprite_anchoredImage=currentSprite.getAnchoredImage();
					spriteScreenSpacePosition=Vector2D.vectorDifference(currentSprite.getGlobalIntegerScreenSpacePosition(),
						currentCameraPosition_globalIntegerScreenSpaceOffset);
					spriteImageDimensions=new Vector2D(
						currentSprite_anchoredImage.getBufferedImage().getWidth(),
						currentSprite_anchoredImage.getBufferedImage().getHeight());
					screenSpaceAnchor=currentSprite_anchoredImage.getScreenSpaceAnchor();
					
					/*
						screen space clip sprites
					*/
					spriteMinX=(int)(Math.floor((spriteScreenSpacePosition.x
						-(spriteImageDimensions.x*0.5f))-screenSpaceAnchor.x));
					spriteMinY=(int)(Math.floor((spriteScreenSpacePosition.y
						-(spriteImageDimensions.y*0.5f))-screenSpaceAnchor.y));
					spriteMaxX=spriteMinX+(int)(spriteImageDimensions.x);
					spriteMaxY=spriteMinY+(int)(spriteImageDimensions.y);
					
					AffineTransform previousTransform=graphics.getTransform();
					
					/*
						if needed, the render method itself is able to render a BufferedImageOp as
						well as the image, and these BufferedImageOps are built by simply taking the
						affine transform we set up for the sprite and quads etc...
					*/
					BufferedImageOp imageOp=null;
					if(IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_ISOMETRIC_SHRUB==
						currentSprite.getSpriteOwner())
					{
						imageOp=new AffineTransformOp(currentSprite.getAffineTransform(),AffineTransformOp.TYPE_BILINEAR);
					}
					if(IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_ISOMETRIC_PARTICLE==
						currentSprite.getSpriteOwner())
					{
						//transform the particle's affine transform to the appropriate position
						//for this particle
						float xComponent=spriteScreenSpacePosition.x;
						float yComponent=spriteScreenSpacePosition.y;
						double matrix[]=new double[6];
						currentSprite.getAffineTransform().getMatrix(matrix);
						
						// This is the same pivot rebuild about the sprite's screen position. It is
						// concatenated onto the graphics transform, which is restored after the
						// draw.
						AffineTransform screenSpaceTransform=new AffineTransform(
							matrix[0],matrix[1],matrix[2],matrix[3],
							(
							(-xComponent*matrix[0])+(-yComponent*matrix[2])+matrix[4]+xComponent
							),
							(
							(-xComponent*matrix[1])+(-yComponent*matrix[3])+matrix[5]+yComponent
							)
							);
						
						graphics.transform(screenSpaceTransform);
					}

					// With no always visible sprites present, each sprite is drawn at whatever
					// alpha it last faded to, not reset to full.
					graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,currentSprite.getAlwaysVisibleSpriteAlpha_current()));
					graphics.drawImage(currentSprite_anchoredImage.getBufferedImage(),imageOp,
						spriteMinX,
						spriteMinY);
					
					//'debugging' sprite bounds if set in the renderer
					if(debug_displaySpriteBounds)
					{
						graphics.setColor(new Color(1.0f,0.0f,0.0f));
						graphics.drawLine(spriteMinX,spriteMinY,spriteMaxX,spriteMinY);
						graphics.drawLine(spriteMaxX,spriteMinY,spriteMaxX,spriteMaxY);
						graphics.drawLine(spriteMaxX,spriteMaxY,spriteMinX,spriteMaxY);
						graphics.drawLine(spriteMinX,spriteMaxY,spriteMinX,spriteMinY);
						//draw origin point on sprite
						graphics.fillOval(
							((int)(Math.floor(spriteScreenSpacePosition.x)))-2,
							((int)(Math.floor(spriteScreenSpacePosition.y)))-2,
							5,5);
					}
					
					graphics.setTransform(previousTransform);
					
					//'debugging' sprite bounds if set in the renderer
					if(debug_displaySpriteBounds)
					{
						graphics.setColor(new Color(1.0f,0.0f,0.0f));
						graphics.drawLine(spriteMinX,spriteMinY,spriteMaxX,spriteMinY);
						graphics.drawLine(spriteMaxX,spriteMinY,spriteMaxX,spriteMaxY);
						graphics.drawLine(spriteMaxX,spriteMaxY,spriteMinX,spriteMaxY);
						graphics.drawLine(spriteMinX,spriteMaxY,spriteMinX,spriteMinY);
						//draw origin point on sprite
						graphics.fillOval(
							((int)(Math.floor(spriteScreenSpacePosition.x)))-2,
							((int)(Math.floor(spriteScreenSpacePosition.y)))-2,
							5,5);
					}

					graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f));
				}
			}
		}
		/*
			standalone sprite editor
		*/
		else if(EditorFocusType.EDITOR_FOCUS_TYPE_STANDALONE_SPRITE==editorFocusType)
		{
			IsometricAnchoredImage currentSprite_anchoredImage;
			Vector2D spriteScreenSpacePosition;
			Vector2D spriteImageDimensions;
			Vector2D screenSpaceAnchor;
			// In the editor modes, sprites whose owner matches the focus type are drawn at full
			// alpha and all others at half. Particles get no pivot transform here, and always
			// visible sprites cause no fading.
			for(i=0;i<numSpritesTotal;i++)
			{
				currentSprite=spritesArray[i];
				currentSprite_anchoredImage=currentSprite.getAnchoredImage();
				spriteScreenSpacePosition=Vector2D.vectorDifference(currentSprite.getGlobalIntegerScreenSpacePosition(),
					currentCameraPosition_globalIntegerScreenSpaceOffset);
				spriteImageDimensions=new Vector2D(
					currentSprite_anchoredImage.getBufferedImage().getWidth(),
					currentSprite_anchoredImage.getBufferedImage().getHeight());
				screenSpaceAnchor=currentSprite_anchoredImage.getScreenSpaceAnchor();

				//render the focused sprite type at full alpha and everything else at half alpha
				if(currentSprite.getSpriteOwner()==IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_STANDALONE_SPRITE)
				{
					AlphaComposite alphaComposite=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f);
					graphics.setComposite(alphaComposite);
				}
				else
				{
					AlphaComposite alphaComposite=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.5f);
					graphics.setComposite(alphaComposite);
				}
				
				/*
					if needed, the render method itself is able to render a BufferedImageOp as
					well as the image, and these BufferedImageOps are built by simply taking the
					affine transform we set up for the sprite and quads etc...
				*/
				BufferedImageOp operation=null;
				// Only shrubs are filtered through their affine transform, with bilinear
				// filtering, before being placed at the computed corner.
				if(IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_ISOMETRIC_SHRUB==currentSprite.getSpriteOwner())
				{
					operation=new AffineTransformOp(currentSprite.getAffineTransform(),AffineTransformOp.TYPE_BILINEAR);
				}
				
				graphics.drawImage(currentSprite_anchoredImage.getBufferedImage(),operation,
					(int)(Math.floor((spriteScreenSpacePosition.x-(spriteImageDimensions.x*0.5f))-screenSpaceAnchor.x)),
					(int)(Math.floor((spriteScreenSpacePosition.y-(spriteImageDimensions.y*0.5f))-screenSpaceAnchor.y)));
			}
			
			AlphaComposite alphaComposite=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f);
			graphics.setComposite(alphaComposite);
		}
		/*
			actor editor
		*/
		else if(EditorFocusType.EDITOR_FOCUS_TYPE_ACTOR==editorFocusType)
		{
			IsometricAnchoredImage currentSprite_anchoredImage;
			Vector2D spriteScreenSpacePosition;
			Vector2D spriteImageDimensions;
			Vector2D screenSpaceAnchor;
			for(i=0;i<numSpritesTotal;i++)
			{
				currentSprite=spritesArray[i];
				currentSprite_anchoredImage=currentSprite.getAnchoredImage();
				spriteScreenSpacePosition=Vector2D.vectorDifference(currentSprite.getGlobalIntegerScreenSpacePosition(),
					currentCameraPosition_globalIntegerScreenSpaceOffset);
				spriteImageDimensions=new Vector2D(
					currentSprite_anchoredImage.getBufferedImage().getWidth(),
					currentSprite_anchoredImage.getBufferedImage().getHeight());
				screenSpaceAnchor=currentSprite_anchoredImage.getScreenSpaceAnchor();

				//render the focused sprite type at full alpha and everything else at half alpha
				if(currentSprite.getSpriteOwner()==IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_ISOMETRIC_ACTOR)
				{
					AlphaComposite alphaComposite=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f);
					graphics.setComposite(alphaComposite);
				}
				else
				{
					AlphaComposite alphaComposite=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.5f);
					graphics.setComposite(alphaComposite);
				}
				
				/*
					if needed, the render method itself is able to render a BufferedImageOp as
					well as the image, and these BufferedImageOps are built by simply taking the
					affine transform we set up for the sprite and quads etc...
				*/
				BufferedImageOp operation=null;
				if(IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_ISOMETRIC_SHRUB==currentSprite.getSpriteOwner())
				{
					operation=new AffineTransformOp(currentSprite.getAffineTransform(),AffineTransformOp.TYPE_BILINEAR);
				}
				
				graphics.drawImage(currentSprite_anchoredImage.getBufferedImage(),operation,
					(int)(Math.floor((spriteScreenSpacePosition.x-(spriteImageDimensions.x*0.5f))-screenSpaceAnchor.x)),
					(int)(Math.floor((spriteScreenSpacePosition.y-(spriteImageDimensions.y*0.5f))-screenSpaceAnchor.y)));
			}
			
			AlphaComposite alphaComposite=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f);
			graphics.setComposite(alphaComposite);
		}
		/*
			pathfinding node editor
		*/
		else if(EditorFocusType.EDITOR_FOCUS_TYPE_PATHFINDING_NODE==editorFocusType)
		{
			IsometricAnchoredImage currentSprite_anchoredImage;
			Vector2D spriteScreenSpacePosition;
			Vector2D spriteImageDimensions;
			Vector2D screenSpaceAnchor;
			for(i=0;i<numSpritesTotal;i++)
			{
				currentSprite=spritesArray[i];
				currentSprite_anchoredImage=currentSprite.getAnchoredImage();
				spriteScreenSpacePosition=Vector2D.vectorDifference(currentSprite.getGlobalIntegerScreenSpacePosition(),
					currentCameraPosition_globalIntegerScreenSpaceOffset);
				spriteImageDimensions=new Vector2D(
					currentSprite_anchoredImage.getBufferedImage().getWidth(),
					currentSprite_anchoredImage.getBufferedImage().getHeight());
				screenSpaceAnchor=currentSprite_anchoredImage.getScreenSpaceAnchor();

				//render the focused sprite type at full alpha and everything else at half alpha
				if(currentSprite.getSpriteOwner()==IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_PATHFINDING_NODE)
				{
					AlphaComposite alphaComposite=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f);
					graphics.setComposite(alphaComposite);
				}
				else
				{
					AlphaComposite alphaComposite=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.5f);
					graphics.setComposite(alphaComposite);
				}
				
				/*
					if needed, the render method itself is able to render a BufferedImageOp as
					well as the image, and these BufferedImageOps are built by simply taking the
					affine transform we set up for the sprite and quads etc...
				*/
				BufferedImageOp operation=null;
				if(IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_ISOMETRIC_SHRUB==currentSprite.getSpriteOwner())
				{
					operation=new AffineTransformOp(currentSprite.getAffineTransform(),AffineTransformOp.TYPE_BILINEAR);
				}
				
				graphics.drawImage(currentSprite_anchoredImage.getBufferedImage(),operation,
					(int)(Math.floor((spriteScreenSpacePosition.x-(spriteImageDimensions.x*0.5f))-screenSpaceAnchor.x)),
					(int)(Math.floor((spriteScreenSpacePosition.y-(spriteImageDimensions.y*0.5f))-screenSpaceAnchor.y)));
			}
			
			AlphaComposite alphaComposite=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f);
			graphics.setComposite(alphaComposite);
		}
		/*
			shrub editor
		*/
		else if(EditorFocusType.EDITOR_FOCUS_TYPE_SHRUB==editorFocusType)
		{
			IsometricAnchoredImage currentSprite_anchoredImage;
			Vector2D spriteScreenSpacePosition;
			Vector2D spriteImageDimensions;
			Vector2D screenSpaceAnchor;
			for(i=0;i<numSpritesTotal;i++)
			{
				currentSprite=spritesArray[i];
				currentSprite_anchoredImage=currentSprite.getAnchoredImage();
				spriteScreenSpacePosition=Vector2D.vectorDifference(currentSprite.getGlobalIntegerScreenSpacePosition(),
					currentCameraPosition_globalIntegerScreenSpaceOffset);
				spriteImageDimensions=new Vector2D(
					currentSprite_anchoredImage.getBufferedImage().getWidth(),
					currentSprite_anchoredImage.getBufferedImage().getHeight());
				screenSpaceAnchor=currentSprite_anchoredImage.getScreenSpaceAnchor();
				
				//render the focused sprite type at full alpha and everything else at half alpha
				if(currentSprite.getSpriteOwner()==IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_ISOMETRIC_SHRUB)
				{
					AlphaComposite alphaComposite=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f);
					graphics.setComposite(alphaComposite);
				}
				else
				{
					AlphaComposite alphaComposite=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.5f);
					graphics.setComposite(alphaComposite);
				}
				
				/*
					if needed, the render method itself is able to render a BufferedImageOp as
					well as the image, and these BufferedImageOps are built by simply taking the
					affine transform we set up for the sprite and quads etc...
				*/
				BufferedImageOp operation=null;
				if(IsometricSprite.IsometricSpriteOwner.ISOMETRIC_SPRITE_OWNER_ISOMETRIC_SHRUB==currentSprite.getSpriteOwner())
				{
					operation=new AffineTransformOp(currentSprite.getAffineTransform(),AffineTransformOp.TYPE_BILINEAR);
				}
				
				graphics.drawImage(currentSprite_anchoredImage.getBufferedImage(),operation,
					(int)(Math.floor((spriteScreenSpacePosition.x-(spriteImageDimensions.x*0.5f))-screenSpaceAnchor.x)),
					(int)(Math.floor((spriteScreenSpacePosition.y-(spriteImageDimensions.y*0.5f))-screenSpaceAnchor.y)));
			}
			
			AlphaComposite alphaComposite=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f);
			graphics.setComposite(alphaComposite);
		}
		
		/*
			remove the always visible actor sprites appended to the always visible list above
		*/
		for(int a=0;a<spriteAlwaysVisibleDirectlyRenderList.size();a++)
		{
			// This removes from the tail the actor sprites appended by addAll at the start. It
			// must run before render clears spriteAlwaysVisibleDirectlyRenderList, because that
			// list's size is the count to remove.
			alwaysVisibleSpriteArrayList.remove(alwaysVisibleSpriteArrayList.size()-1);
		}
	}
	
	/*
		update the global integer screen space positions of all objects
		in the renderer based on the globalIntegerCamera
	*/
	public void updateGlobalIntegerScreenSpace()
	{
		//the global integer camera shares the current camera's dimensions, angle and focus type,
		//positioned above the world origin
		globalIntegerCamera=new IsometricCamera(currentCamera.getDimensions(),currentCamera.getViewingAngleAroundXAxis(),
			new Vector3D(0.0f,currentCamera.getWorldSpacePosition().y*10.0f,0.0f),
			currentCamera.getFocusType());
		
		//sprites
		Vector2D unroundedScreenSpaceCoords=new Vector2D();
		// Every stored position is floored once here, so that each frame only the whole pixel
		// camera offset has to be taken off. This must run again whenever the camera's dimensions,
		// viewing angle or height change, or when any sprite, shrub, base sprite or base layer
		// moves, since render does not refresh those positions. Actor, particle and direct render
		// sprites are refreshed every frame instead. Both quadtrees must exist, because their root
		// nodes are walked at the end.
		IsometricSprite currentSprite;
		for(int i=0;i<spriteArrayList.size();i++)
		{
			currentSprite=spriteArrayList.get(i);
			globalIntegerCamera.worldSpaceToScreenSpaceTransform(currentSprite.getWorldSpacePosition(),unroundedScreenSpaceCoords);
			currentSprite.getGlobalIntegerScreenSpacePosition().x=(float)(Math.floor(unroundedScreenSpaceCoords.x));
			currentSprite.getGlobalIntegerScreenSpacePosition().y=(float)(Math.floor(unroundedScreenSpaceCoords.y));
		}
		
		//shrubs
		IsometricShrub currentShrub;
		for(int i=0;i<shrubArrayList.size();i++)
		{
			currentShrub=shrubArrayList.get(i);
			globalIntegerCamera.worldSpaceToScreenSpaceTransform(currentShrub.getShrubSprite().getWorldSpacePosition(),unroundedScreenSpaceCoords);
			currentShrub.getShrubSprite().getGlobalIntegerScreenSpacePosition().x=(float)(Math.floor(unroundedScreenSpaceCoords.x));
			currentShrub.getShrubSprite().getGlobalIntegerScreenSpacePosition().y=(float)(Math.floor(unroundedScreenSpaceCoords.y));
		}
		
		//always visible sprites
		for(int i=0;i<alwaysVisibleSpriteArrayList.size();i++)
		{
			currentSprite=alwaysVisibleSpriteArrayList.get(i);
			globalIntegerCamera.worldSpaceToScreenSpaceTransform(currentSprite.getWorldSpacePosition(),unroundedScreenSpaceCoords);
			currentSprite.getGlobalIntegerScreenSpacePosition().x=(float)(Math.floor(unroundedScreenSpaceCoords.x));
			currentSprite.getGlobalIntegerScreenSpacePosition().y=(float)(Math.floor(unroundedScreenSpaceCoords.y));
		}

		//base sprites
		for(int i=0;i<baseSpriteList.size();i++)
		{
			currentSprite=baseSpriteList.get(i);
			globalIntegerCamera.worldSpaceToScreenSpaceTransform(currentSprite.getWorldSpacePosition(),unroundedScreenSpaceCoords);
			currentSprite.getGlobalIntegerScreenSpacePosition().x=(float)(Math.floor(unroundedScreenSpaceCoords.x));
			currentSprite.getGlobalIntegerScreenSpacePosition().y=(float)(Math.floor(unroundedScreenSpaceCoords.y));
		}
		
		//base layer
		if(null!=currentBaseLayer)
		{
			globalIntegerCamera.worldSpaceToScreenSpaceTransform(currentBaseLayer.getWorldSpacePosition(),unroundedScreenSpaceCoords);
			currentBaseLayer.getGlobalIntegerScreenSpacePosition().x=(float)(Math.floor(unroundedScreenSpaceCoords.x));
			currentBaseLayer.getGlobalIntegerScreenSpacePosition().y=(float)(Math.floor(unroundedScreenSpaceCoords.y));
		}
		
		//tiled base layer
		if(null!=currentTiledBaseLayer)
		{
			globalIntegerCamera.worldSpaceToScreenSpaceTransform(currentTiledBaseLayer.getWorldSpacePosition(),unroundedScreenSpaceCoords);
			currentTiledBaseLayer.getGlobalIntegerScreenSpacePosition().x=(float)(Math.floor(unroundedScreenSpaceCoords.x));
			currentTiledBaseLayer.getGlobalIntegerScreenSpacePosition().y=(float)(Math.floor(unroundedScreenSpaceCoords.y));
		}
		
		//sprite quadtree
		updateGlobalIntegerScreenSpacePosition_looseSpriteQuadtreeNode(currentSpriteQuadtree.getRootNode());
		
		//shrub quadtree
		updateGlobalIntegerScreenSpacePosition_looseShrubQuadtreeNode(currentShrubQuadtree.getRootNode());
	}
	
	/*
		update just a single base layer's global integer screen space position
	*/
	public void updateGlobalIntegerScreenSpace_baseLayer(IsometricBaseLayer baseLayer)
	{
		// This uses the current global integer camera, so it must follow
		// updateGlobalIntegerScreenSpace whenever the camera changes.
		Vector2D baseLayerGlobalIntegerScreenSpacePosition=baseLayer.getGlobalIntegerScreenSpacePosition();
		globalIntegerCamera.worldSpaceToScreenSpaceTransform(baseLayer.getWorldSpacePosition(),baseLayerGlobalIntegerScreenSpacePosition);
		baseLayerGlobalIntegerScreenSpacePosition.x=(float)Math.floor(baseLayerGlobalIntegerScreenSpacePosition.x);
		baseLayerGlobalIntegerScreenSpacePosition.y=(float)Math.floor(baseLayerGlobalIntegerScreenSpacePosition.y);
	}
	
	/*
		update just a single tiled base layer's global integer screen space position
	*/
	public void updateGlobalIntegerScreenSpace_tiledBaseLayer(IsometricTiledBaseLayer tiledBaseLayer)
	{
		Vector2D tiledBaseLayerGlobalIntegerScreenSpacePosition=tiledBaseLayer.getGlobalIntegerScreenSpacePosition();
		globalIntegerCamera.worldSpaceToScreenSpaceTransform(tiledBaseLayer.getWorldSpacePosition(),tiledBaseLayerGlobalIntegerScreenSpacePosition);
		tiledBaseLayerGlobalIntegerScreenSpacePosition.x=(float)Math.floor(tiledBaseLayerGlobalIntegerScreenSpacePosition.x);
		tiledBaseLayerGlobalIntegerScreenSpacePosition.y=(float)Math.floor(tiledBaseLayerGlobalIntegerScreenSpacePosition.y);
	}

	/*
		update just a single sprite's global integer position
	*/
	public void updateGlobalIntegerScreenSpace_singleSprite(IsometricSprite sprite)
	{
		// This is called per frame for sprites outside the lists walked by
		// updateGlobalIntegerScreenSpace: actor sprites, particles and the direct render list. It
		// uses the global integer camera as it stands.
		Vector2D spriteGlobalIntegerScreenSpacePosition=sprite.getGlobalIntegerScreenSpacePosition();
		globalIntegerCamera.worldSpaceToScreenSpaceTransform(sprite.getWorldSpacePosition(),spriteGlobalIntegerScreenSpacePosition);
		spriteGlobalIntegerScreenSpacePosition.x=(float)Math.floor(spriteGlobalIntegerScreenSpacePosition.x);
		spriteGlobalIntegerScreenSpacePosition.y=(float)Math.floor(spriteGlobalIntegerScreenSpacePosition.y);
	}
	
	
	/*
		update just a single quadtree node and subnodes global integer screen space positions
	*/
	public void updateGlobalIntegerScreenSpacePosition_looseSpriteQuadtreeNode(IsometricSpriteLooseQuadtreeNode node)
	{
		/*
			if the current quadtree node is null then just return immediately
		*/
		if(null==node)
		{
			return;
		}
		
		/*
			calculate the global integer position of the quadtree node bound
			elements
		*/
		globalIntegerCamera.worldSpaceToScreenSpaceTransform(new Vector3D(
			node.originalBounds_minX,0.0f,node.originalBounds_minZ),
			node.originalBounds_globalIntegerScreenSpace_minXZ);
		// Node corners are projected at height 0, so the outlines lie on the ground plane. They
		// are floored like sprite positions so they take the same whole pixel offset when drawn.
		node.originalBounds_globalIntegerScreenSpace_minXZ.x=(float)Math.floor(node.originalBounds_globalIntegerScreenSpace_minXZ.x);
		node.originalBounds_globalIntegerScreenSpace_minXZ.y=(float)Math.floor(node.originalBounds_globalIntegerScreenSpace_minXZ.y);
		globalIntegerCamera.worldSpaceToScreenSpaceTransform(new Vector3D(
			node.originalBounds_maxX,0.0f,node.originalBounds_maxZ),
			node.originalBounds_globalIntegerScreenSpace_maxXZ);
		node.originalBounds_globalIntegerScreenSpace_maxXZ.x=(float)Math.floor(node.originalBounds_globalIntegerScreenSpace_maxXZ.x);
		node.originalBounds_globalIntegerScreenSpace_maxXZ.y=(float)Math.floor(node.originalBounds_globalIntegerScreenSpace_maxXZ.y);
		globalIntegerCamera.worldSpaceToScreenSpaceTransform(new Vector3D(
			node.resizedBounds_minX,0.0f,node.resizedBounds_minZ),
			node.resizedBounds_globalIntegerScreenSpace_minXZ);
		node.resizedBounds_globalIntegerScreenSpace_minXZ.x=(float)Math.floor(node.resizedBounds_globalIntegerScreenSpace_minXZ.x);
		node.resizedBounds_globalIntegerScreenSpace_minXZ.y=(float)Math.floor(node.resizedBounds_globalIntegerScreenSpace_minXZ.y);
		globalIntegerCamera.worldSpaceToScreenSpaceTransform(new Vector3D(
			node.resizedBounds_maxX,0.0f,node.resizedBounds_maxZ),
			node.resizedBounds_globalIntegerScreenSpace_maxXZ);
		node.resizedBounds_globalIntegerScreenSpace_maxXZ.x=(float)Math.floor(node.resizedBounds_globalIntegerScreenSpace_maxXZ.x);
		node.resizedBounds_globalIntegerScreenSpace_maxXZ.y=(float)Math.floor(node.resizedBounds_globalIntegerScreenSpace_maxXZ.y);
		
		/*
			calculate global integer position of top left child node (if it exists/not null)
		*/
		updateGlobalIntegerScreenSpacePosition_looseSpriteQuadtreeNode(node.child_topLeft);

		/*
			calculate global integer position of top right child node (if it exists/not null)
		*/
		updateGlobalIntegerScreenSpacePosition_looseSpriteQuadtreeNode(node.child_topRight);

		/*
			calculate global integer position of bottom left child node (if it exists/not null)
		*/
		updateGlobalIntegerScreenSpacePosition_looseSpriteQuadtreeNode(node.child_bottomLeft);

		/*
			calculate global integer position of bottom right child node (if it exists/not null)
		*/	
		updateGlobalIntegerScreenSpacePosition_looseSpriteQuadtreeNode(node.child_bottomRight);
	}

	/*
		update just a single quadtree node and subnodes global integer screen space positions
	*/
	public void updateGlobalIntegerScreenSpacePosition_looseShrubQuadtreeNode(IsometricShrubLooseQuadtreeNode node)
	{
		/*
			if the current quadtree node is null then just return immediately
		*/
		if(null==node)
		{
			return;
		}
		
		/*
			calculate the global integer position of the quadtree node bound
			elements
		*/
		globalIntegerCamera.worldSpaceToScreenSpaceTransform(new Vector3D(
			node.originalBounds_minX,0.0f,node.originalBounds_minZ),
			node.originalBounds_globalIntegerScreenSpace_minXZ);
		// The corners are projected at height 0 and floored, the same as for the sprite quadtree.
		// Null children end the recursion at the top.
		node.originalBounds_globalIntegerScreenSpace_minXZ.x=(float)Math.floor(node.originalBounds_globalIntegerScreenSpace_minXZ.x);
		node.originalBounds_globalIntegerScreenSpace_minXZ.y=(float)Math.floor(node.originalBounds_globalIntegerScreenSpace_minXZ.y);
		globalIntegerCamera.worldSpaceToScreenSpaceTransform(new Vector3D(
			node.originalBounds_maxX,0.0f,node.originalBounds_maxZ),
			node.originalBounds_globalIntegerScreenSpace_maxXZ);
		node.originalBounds_globalIntegerScreenSpace_maxXZ.x=(float)Math.floor(node.originalBounds_globalIntegerScreenSpace_maxXZ.x);
		node.originalBounds_globalIntegerScreenSpace_maxXZ.y=(float)Math.floor(node.originalBounds_globalIntegerScreenSpace_maxXZ.y);
		globalIntegerCamera.worldSpaceToScreenSpaceTransform(new Vector3D(
			node.resizedBounds_minX,0.0f,node.resizedBounds_minZ),
			node.resizedBounds_globalIntegerScreenSpace_minXZ);
		node.resizedBounds_globalIntegerScreenSpace_minXZ.x=(float)Math.floor(node.resizedBounds_globalIntegerScreenSpace_minXZ.x);
		node.resizedBounds_globalIntegerScreenSpace_minXZ.y=(float)Math.floor(node.resizedBounds_globalIntegerScreenSpace_minXZ.y);
		globalIntegerCamera.worldSpaceToScreenSpaceTransform(new Vector3D(
			node.resizedBounds_maxX,0.0f,node.resizedBounds_maxZ),
			node.resizedBounds_globalIntegerScreenSpace_maxXZ);
		node.resizedBounds_globalIntegerScreenSpace_maxXZ.x=(float)Math.floor(node.resizedBounds_globalIntegerScreenSpace_maxXZ.x);
		node.resizedBounds_globalIntegerScreenSpace_maxXZ.y=(float)Math.floor(node.resizedBounds_globalIntegerScreenSpace_maxXZ.y);
		
		/*
			calculate global integer position of top left child node (if it exists/not null)
		*/
		updateGlobalIntegerScreenSpacePosition_looseShrubQuadtreeNode(node.child_topLeft);

		/*
			calculate global integer position of top right child node (if it exists/not null)
		*/
		updateGlobalIntegerScreenSpacePosition_looseShrubQuadtreeNode(node.child_topRight);

		/*
			calculate global integer position of bottom left child node (if it exists/not null)
		*/
		updateGlobalIntegerScreenSpacePosition_looseShrubQuadtreeNode(node.child_bottomLeft);

		/*
			calculate global integer position of bottom right child node (if it exists/not null)
		*/	
		updateGlobalIntegerScreenSpacePosition_looseShrubQuadtreeNode(node.child_bottomRight);
	}
	
	/*
		public members for picking etc
	*/
	/*
		function to return the first visible isometric sprite whose screen space bounds
		contain the given screen space coordinate
		(returns null if none found)
	*/
	//TODO: deal with shrubs!!
	public IsometricSprite pickIsometricSprite(Vector2D screenSpaceCoord)
	{
		// This appends to the same visible node list that render uses, so it empties the list
		// again before returning, as render does at its end.
		generateCurrentlyVisibleNodesListFromSpriteQuadtree(currentSpriteQuadtree.getRootNode(),
			QuadtreeNodeStatus.QUADTREE_NODE_PARTIALLY_VISIBLE);
			
		IsometricSprite currentSprite;
		IsometricAnchoredImage currentSprite_anchoredImage;
		IsometricSpriteLooseQuadtreeNode currentNode;
		Vector2D currentSpriteScreenSpacePosition=new Vector2D();
		Vector2D currentSpriteScreenSpaceMinXY=new Vector2D();
		Vector2D currentSpriteScreenSpaceMaxXY=new Vector2D();
		Vector2D currentSpriteImageDimensions=new Vector2D();
		for(int i=0;i<currentlyVisibleSpriteQuadtreeNodesList.size();i++)
		{
			currentNode=currentlyVisibleSpriteQuadtreeNodesList.get(i);
			// A null entry in the visible node list ends the process.
			if(null==currentNode)
			{
				System.out.println("IsometricSprite::pickIsometricSprite()::CurrentNode is NULL!!!");
				System.exit(1);
			}
			
			if(null==currentNode.spriteList)
			{
				continue;
			}
			
			for(int j=0;j<currentNode.spriteList.size();j++)
			{
				//get the sprite
				currentSprite=currentNode.spriteList.get(j);
				
				//compute the sprite's screen space bounds
				currentCamera.worldSpaceToScreenSpaceTransform(currentSprite.getWorldSpacePosition(),currentSpriteScreenSpacePosition);
				currentSprite_anchoredImage=currentSprite.getAnchoredImage();
				currentSpriteImageDimensions.x=currentSprite_anchoredImage.getBufferedImage().getWidth();
				currentSpriteImageDimensions.y=currentSprite_anchoredImage.getBufferedImage().getHeight();
				Vector2D currentSpriteScreenSpaceAnchor=currentSprite_anchoredImage.getScreenSpaceAnchor();
				
				// The bounds come from the current camera without flooring, so they can differ
				// from the drawn rectangle by up to a pixel. The first hit in node order is
				// returned, not the sprite drawn on top.
				currentSpriteScreenSpaceMinXY.x=
					(currentSpriteScreenSpacePosition.x-(currentSpriteImageDimensions.x*0.5f))-currentSpriteScreenSpaceAnchor.x;
				currentSpriteScreenSpaceMinXY.y=
					(currentSpriteScreenSpacePosition.y-(currentSpriteImageDimensions.y*0.5f))-currentSpriteScreenSpaceAnchor.y;

				currentSpriteScreenSpaceMaxXY.x=currentSpriteScreenSpaceMinXY.x+currentSpriteImageDimensions.x;
				currentSpriteScreenSpaceMaxXY.y=currentSpriteScreenSpaceMinXY.y+currentSpriteImageDimensions.y;
				
				//bounds check against the selection quad
				if(screenSpaceCoord.x>=currentSpriteScreenSpaceMinXY.x &&
					screenSpaceCoord.y>=currentSpriteScreenSpaceMinXY.y &&
					screenSpaceCoord.x<=currentSpriteScreenSpaceMaxXY.x &&
					screenSpaceCoord.y<=currentSpriteScreenSpaceMaxXY.y)
				{
					currentlyVisibleSpriteQuadtreeNodesList.clear();
					return currentSprite;
				}
			}
		}
		
		currentlyVisibleSpriteQuadtreeNodesList.clear();
		return null;
	}
	
	//TODO: we should be careful to limit the actor selection to work in a similar way to the sprite
	//selection (with regards to alwaysVisible etc)
	public IsometricActorInstance pickIsometricActorInstance(Vector2D screenSpaceCoord)
	{
		//set up data
		IsometricActorInstance currentActorInstance;
		IsometricActor actorData; IsometricAnchoredImage currentActorInstance_anchoredImage;
		
		Vector2D currentActorInstanceScreenSpacePosition=new Vector2D();
		Vector2D currentActorInstanceScreenSpaceMinXY=new Vector2D();
		Vector2D currentActorInstanceScreenSpaceMaxXY=new Vector2D();
		Vector2D currentActorInstanceImageDimensions=new Vector2D();
		
		// Tests actors in list order and returns the first whose unrounded image rectangle, placed
		// as in rendering, contains the point. Edges count as inside.
		for(int i=0;i<actorsList.size();i++)
		{
			currentActorInstance=actorsList.get(i);
			
			//compute the actor's screen space bounds
			currentCamera.worldSpaceToScreenSpaceTransform(currentActorInstance.getWorldSpacePosition(),currentActorInstanceScreenSpacePosition);
			actorData=currentActorInstance.getActor();
			currentActorInstance_anchoredImage=actorData.getAnchoredImage(currentActorInstance.getCurrentAnimationIndex());
			currentActorInstanceImageDimensions.x=currentActorInstance_anchoredImage.getBufferedImage().getWidth();
			currentActorInstanceImageDimensions.y=currentActorInstance_anchoredImage.getBufferedImage().getHeight();
			Vector2D currentActorInstanceScreenSpaceAnchor=currentActorInstance_anchoredImage.getScreenSpaceAnchor();
			currentActorInstanceScreenSpaceMinXY.x=
				(currentActorInstanceScreenSpacePosition.x-(currentActorInstanceImageDimensions.x*0.5f))-currentActorInstanceScreenSpaceAnchor.x;
			currentActorInstanceScreenSpaceMinXY.y=
				(currentActorInstanceScreenSpacePosition.y-(currentActorInstanceImageDimensions.y*0.5f))-currentActorInstanceScreenSpaceAnchor.y;
			currentActorInstanceScreenSpaceMaxXY.x=currentActorInstanceScreenSpaceMinXY.x+currentActorInstanceImageDimensions.x;
			currentActorInstanceScreenSpaceMaxXY.y=currentActorInstanceScreenSpaceMinXY.y+currentActorInstanceImageDimensions.y;
			
			//bounds check against the selection quad
			if(screenSpaceCoord.x>=currentActorInstanceScreenSpaceMinXY.x &&
				screenSpaceCoord.y>=currentActorInstanceScreenSpaceMinXY.y &&
				screenSpaceCoord.x<=currentActorInstanceScreenSpaceMaxXY.x &&
				screenSpaceCoord.y<=currentActorInstanceScreenSpaceMaxXY.y)
			{
				return currentActorInstance;
			}
		}
		
		return null;
	}

	//returns the first node whose influence radius contains the screen space coordinate
	public PathfindingNode pickPathfindingNode(ArrayList<PathfindingNode> nodeList,Vector2D screenSpaceCoord)
	{
		//set up data
		PathfindingNode currentNode;
		
		Vector2D currentNodeScreenSpacePosition=new Vector2D();
		
		// The test is strict, so a point exactly on the influence radius does not pick the node.
		// Nodes are tested in list order and the first match is returned.
		for(int i=0;i<nodeList.size();i++)
		{
			currentNode=nodeList.get(i);
			
			//compute the node's screen space position
			currentCamera.worldSpaceToScreenSpaceTransform(currentNode.getWorldSpacePosition(),currentNodeScreenSpacePosition);
			
			//test point against screen space distance to the target point
			if(Vector2D.vectorDistance(currentNodeScreenSpacePosition,screenSpaceCoord)<currentNode.getInfluenceRadius())
			{
				return currentNode;
			}
		}
		
		return null;
	}
	
	/*
		functions to set the normal and tiled base layers
	*/
	public void setCurrentBaseLayer(IsometricBaseLayer baseLayer)
	{
		// A null layer ends the process. Passing the layer already set only prints a warning and
		// skips recomputing its position. baseLayerType is not changed here.
		if(null==baseLayer)
		{
			System.out.println("IsometricRenderer::setCurrentBaseLayer fatal error, cannot assign null as a base layer!");
			System.exit(1);
		}
		
		if(currentBaseLayer==baseLayer)
		{
			System.out.println("IsometricRenderer::setCurrentBaseLayer warning, currentBaseLayer already is baseLayer?");
			return;
		}
		currentBaseLayer=baseLayer;
		updateGlobalIntegerScreenSpace_baseLayer(currentBaseLayer);
	}
	
	public void setCurrentTiledBaseLayer(IsometricTiledBaseLayer tiledBaseLayer)
	{
		// A null layer ends the process. Passing the layer already set only prints a warning and
		// returns. baseLayerType is not changed here.
		if(null==tiledBaseLayer)
		{
			System.out.println("IsometricRenderer::setCurrentTiledBaseLayer fatal error, cannot assign null as a tiled base layer!");
			System.exit(1);
		}
		
		if(currentTiledBaseLayer==tiledBaseLayer)
		{
			System.out.println("IsometricRenderer::setCurrentTiledBaseLayer warning, currentTiledBaseLayer already is tiledBaseLayer?");
			return;
		}
		currentTiledBaseLayer=tiledBaseLayer;
		updateGlobalIntegerScreenSpace_tiledBaseLayer(currentTiledBaseLayer);
	}
	
	public void bufferParticleSystems(IsometricParticleSystemManager particleSystemManager)
	{
		// Appends every system on each call. render empties the list, so call this once per frame
		// before render. A second call in the same frame would collect and draw each particle
		// twice.
		ArrayList<IsometricParticleSystem> systemsList=particleSystemManager.getSystemsList();
		for(int i=0;i<systemsList.size();i++)
		{
			particleSystems.add(systemsList.get(i));
		}
	}
}
