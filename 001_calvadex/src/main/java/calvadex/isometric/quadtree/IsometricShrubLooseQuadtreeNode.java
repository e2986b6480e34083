package calvadex.isometric.quadtree;

import calvadex.isometric.entities.IsometricShrub;
import calvadex.isometric.rendering.IsometricCamera;
import calvadex.isometric.rendering.IsometricRenderer;
import calvadex.math.MathUtils;
import calvadex.math.Matrix3x3;
import calvadex.math.Plane;
import calvadex.math.Ray;
import calvadex.math.Vector2D;
import calvadex.math.Vector3D;

import java.util.ArrayList;

/**
 * This class contains a member that stores a list of shrub or tree entities.
 * Each quadtree node is also a portal (2D rectangle that defines all the borders that are
 * used by the quadtree to split itself up across the world space).
 * 
 */
public class IsometricShrubLooseQuadtreeNode
{
    /**
     * Only leaf nodes receive shrubs through placeShrubInHierarchy, which keeps this list sorted
     * from highest to lowest z. Adding to it directly can break that depth order.
     */
    public ArrayList<IsometricShrub> shrubList = new ArrayList<>();
    
    // xz axis aligned bounding box (2D) in world space.
    public float originalBounds_minX;
    public float originalBounds_minZ;
    public float originalBounds_maxX;
    public float originalBounds_maxZ;
    
    /* 
     * xz axis aligned bounding box (2D) in world space but it is resized after
     * the entire quadtree hierarchy has been built, so that the node can contain
     * shrubs fully.
     */
    public float resizedBounds_minX;
    public float resizedBounds_minZ;
    public float resizedBounds_maxX;
    public float resizedBounds_maxZ;
    
    // Four child nodes spanning the space within this, the parent node.
    public IsometricShrubLooseQuadtreeNode child_topLeft;
    public IsometricShrubLooseQuadtreeNode child_topRight;
    public IsometricShrubLooseQuadtreeNode child_bottomLeft;
    public IsometricShrubLooseQuadtreeNode child_bottomRight;
    
    // 2D dimensions in screen space, allocated when object is created.
    public Vector2D originalBounds_globalIntegerScreenSpace_minXZ;
    public Vector2D originalBounds_globalIntegerScreenSpace_maxXZ;
    public Vector2D resizedBounds_globalIntegerScreenSpace_minXZ;
    public Vector2D resizedBounds_globalIntegerScreenSpace_maxXZ;

    // Default constructor.
    public IsometricShrubLooseQuadtreeNode()
    {
        // Resized bounds are left at Java's default 0.0f until resizeLooseQuadtreeNode runs.
        // Testing them earlier tests a zero-size box at the origin.
        this.originalBounds_minX = 0.0f;
        this.originalBounds_minZ = 0.0f;
        this.originalBounds_maxX = 0.0f;
        this.originalBounds_maxZ = 0.0f;

        this.child_topLeft = null;
        this.child_topRight = null;
        this.child_bottomLeft = null;
        this.child_bottomRight = null;
        
        this.originalBounds_globalIntegerScreenSpace_minXZ = new Vector2D();
        this.originalBounds_globalIntegerScreenSpace_maxXZ = new Vector2D();
        this.resizedBounds_globalIntegerScreenSpace_minXZ = new Vector2D();
        this.resizedBounds_globalIntegerScreenSpace_maxXZ = new Vector2D();
    }
    
    /**
     * Initialising constructor.
     * @param minX float, minimum x boundary of quadtree portal in world space.
     * @param minZ float, minimum z boundary of quadtree portal in world space.
     * @param maxX float, maximum x boundary of quadtree portal in world space.
     * @param maxZ float, maximum z boundary of quadtree portal in world space.
     */
    public IsometricShrubLooseQuadtreeNode(float minX, float minZ, float maxX, float maxZ)
    {
        this.originalBounds_minX = minX;
        this.originalBounds_minZ = minZ;
        this.originalBounds_maxX = maxX;
        this.originalBounds_maxZ = maxZ;
        
        this.child_topLeft = null;
        this.child_topRight = null;
        this.child_bottomLeft = null;
        this.child_bottomRight = null;
        
        this.originalBounds_globalIntegerScreenSpace_minXZ = new Vector2D();
        this.originalBounds_globalIntegerScreenSpace_maxXZ = new Vector2D();
        this.resizedBounds_globalIntegerScreenSpace_minXZ = new Vector2D();
        this.resizedBounds_globalIntegerScreenSpace_maxXZ = new Vector2D();
    }
    
    /**
     * Copy constructor.
     * NOTE: Shrubs and child nodes are shared with the specified node.
     * @param node, IsometricShrubLooseQuadtreeNode, node to copy.
     */
    public IsometricShrubLooseQuadtreeNode(IsometricShrubLooseQuadtreeNode node)
    {
        // The copy gets its own list holding the same shrub objects. Adding to or removing from
        // one list does not change the other, but changing a shrub is seen by both.
        for ( int i = 0; i < node.shrubList.size(); i++ )
        {
            shrubList.add( node.shrubList.get( i ) );
        }
        
        this.originalBounds_minX = node.originalBounds_minX;
        this.originalBounds_minZ = node.originalBounds_minZ;
        this.originalBounds_maxX = node.originalBounds_maxX;
        this.originalBounds_maxZ = node.originalBounds_maxZ;
        
        this.resizedBounds_minX = node.resizedBounds_minX;
        this.resizedBounds_minZ = node.resizedBounds_minZ;
        this.resizedBounds_maxX = node.resizedBounds_maxX;
        this.resizedBounds_maxZ = node.resizedBounds_maxZ;
        
        // Children are shared, not copied, so recursive calls on the copy create, fill or resize
        // the same subtrees as the source node.
        this.child_topLeft = node.child_topLeft;
        this.child_topRight = node.child_topRight;
        this.child_bottomLeft = node.child_bottomLeft;
        this.child_bottomRight = node.child_bottomRight;
        
        // Each copy gets its own Vector2D objects for the screen-space bounds.
        this.originalBounds_globalIntegerScreenSpace_minXZ = new Vector2D( node.originalBounds_globalIntegerScreenSpace_minXZ );
        this.originalBounds_globalIntegerScreenSpace_maxXZ = new Vector2D( node.originalBounds_globalIntegerScreenSpace_maxXZ );
        this.resizedBounds_globalIntegerScreenSpace_minXZ = new Vector2D( node.resizedBounds_globalIntegerScreenSpace_minXZ );
        this.resizedBounds_globalIntegerScreenSpace_maxXZ = new Vector2D( node.resizedBounds_globalIntegerScreenSpace_maxXZ );
    }
    
    /**
     * Quadtree hierarchy creator method. This works by recursive function that relies
     * on the currentHierarchyLevel and desiredHierarchyLevel parameters to step into the
     * hierarchy in order to create each level one at a time, until the
     * recursion has completed, at which point the quadtree will contain within it the
     * desired number of levels and each level will be split into two equal parts
     * on the x-axis and z-axis. Each child node has smaller
     * xz bounds than its parent, so that it fits into top-left, top-right, bottom-left or bottom-right regions
     * within its parent node. The basic idea behind this design is to allow for as many
     * entity objects as possible in this 3D scene to be split into a set of lists located
     * in the leaf nodes after the recursion method completes. Each quadtree node represents a portal.
     * 
     * @param currentHierarchyLevel, int specifying how many levels deep in the quadtree
     * hierarchy the creation process is at, starting at 0.
     * @param desiredHierarchyLevel, int specifying how many quadtree levels in total the
     * hierarchy should contain, i.e. the quadtree depth required. Must be equal to, or be greater than 0.
     */
    public void createQuadtreeHierarchy(int currentHierarchyLevel, int desiredHierarchyLevel)
    {
        // Invalid levels end the whole process through System.exit instead of throwing. Callers
        // cannot recover from this.
        if ( currentHierarchyLevel < 0 )
        {
            System.out.println( "IsometricShrubLooseQuadtreeNode::invalid current hierarchy level specified!" );
            System.exit( -1 );
        }
        
        if ( desiredHierarchyLevel < 0 )
        {
            System.out.println( "IsometricShrubLooseQuadtreeNode::invalid desired hierarchy level specified!" );
            System.exit( -1 );
        }
        
        // desired=0 leaves the root as a single leaf. createQuadtreeHierarchy(0,2) gives 4 nodes
        // at level 1 and 16 leaves at level 2, i.e. 4^desired leaves in total.
        if ( currentHierarchyLevel >= desiredHierarchyLevel )
        {
            return;
        }
        
        // calculate mid point of parent node in (x,z) ground plane.
        float thisNodeMidPointX = ( originalBounds_minX + ( ( originalBounds_maxX - originalBounds_minX ) * 0.5f ) );
        float thisNodeMidPointZ = ( originalBounds_minZ + ( ( originalBounds_maxZ - originalBounds_minZ ) * 0.5f ) );

        // create children of this quadtree node by splitting this node on two axes, x and z.
        child_topLeft = new IsometricShrubLooseQuadtreeNode( thisNodeMidPointX, thisNodeMidPointZ, originalBounds_maxX, originalBounds_maxZ );
        child_topRight = new IsometricShrubLooseQuadtreeNode( originalBounds_minX, thisNodeMidPointZ, thisNodeMidPointX, originalBounds_maxZ );
        child_bottomLeft = new IsometricShrubLooseQuadtreeNode( thisNodeMidPointX, originalBounds_minZ, originalBounds_maxX, thisNodeMidPointZ );
        child_bottomRight = new IsometricShrubLooseQuadtreeNode( originalBounds_minX, originalBounds_minZ, thisNodeMidPointX, thisNodeMidPointZ );
        
        // recurse children of this node to further split them up into children of their own.
        child_topLeft.createQuadtreeHierarchy( currentHierarchyLevel + 1, desiredHierarchyLevel );
        child_topRight.createQuadtreeHierarchy( currentHierarchyLevel + 1, desiredHierarchyLevel );
        child_bottomLeft.createQuadtreeHierarchy( currentHierarchyLevel + 1, desiredHierarchyLevel );
        child_bottomRight.createQuadtreeHierarchy( currentHierarchyLevel + 1, desiredHierarchyLevel );
    }
        
    /**
     * Method that attempts to recursively test the hierarchy of quadtree nodes for
     * the target leaf node that will successfully verify that it is able to contain
     * the specified shrub entity, by containing its position in 3D space.
     * @param shrub, IsometricShrub, shrub or tree object to place into leaf node with.
     * @return bool, true if shrub is contained withing the shrub-placement-successful leaf node.
     */
    public boolean placeShrubInHierarchy(IsometricShrub shrub)
    {
        // The shrub's sprite and its world position must be non-null. The position is read once
        // and reused at every level of the descent.
        Vector3D shrubWorldSpacePosition = shrub.getShrubSprite().getWorldSpacePosition();

        // Leaf node: try to place the shrub here; otherwise recursively step down the hierarchy.
        if (  ( child_topLeft == null ) &&
                ( child_topRight == null ) &&
                ( child_bottomLeft == null ) &&
                ( child_bottomRight == null ) )
        {
            // Check if this leaf node's region contains the shrub object.
            if ( ( shrubWorldSpacePosition.x >= originalBounds_minX ) &&
                    ( shrubWorldSpacePosition.x <= originalBounds_maxX ) &&
                    ( shrubWorldSpacePosition.z >= originalBounds_minZ ) &&
                    ( shrubWorldSpacePosition.z <= originalBounds_maxZ ) )
            {
                // region contains shrub object, place shrub inside node's shrub list.
                // Shrubs are placed inside the leaf node's shrub list in a sorted fashion, from
                // highest Z-value to lowest Z-value, so that when they are blitted to the backbuffer
                // by the software renderer, depth-ordering will be maintained.
                int i;
                // The list stays ordered by descending z. The scan stops at the first entry whose
                // z is lower or equal, so a new shrub goes in front of existing shrubs with the
                // same z. Inserting z=5 into [9,5,2] gives index 1 and [9,5new,5,2]. An empty list
                // gives index 0.
                for ( i = 0; i < shrubList.size(); i++ )
                {
                    // Find first shrub object whose Z-value is not greater than this shrub's Z-value.
                    if ( shrubWorldSpacePosition.z >= shrubList.get(i).getShrubSprite().getWorldSpacePosition().z )
                    {
                        // we have found an object with a lower or equal Z-value at index i.
                        break;
                    }
                }
                
                // Insert shrub object at index i, shifting object that is currently at index i forward by 1.
                shrubList.add( i, shrub );
                // The shrub is placed in exactly one leaf. Callers rely on the true result to stop
                // trying other branches.
                return true;
            }
            // Region does not contain shrub object, fail.
            else
            {
                return false;
            }
        }
        // Internal node.
        else
        {
            // Children share their edges on the midpoint lines and the containment test is
            // inclusive, so a shrub lying exactly on a shared edge goes to the first child tried.
            // The order is topLeft, topRight, bottomLeft, bottomRight, and changing it changes
            // which leaf owns such shrubs. This branch dereferences all four children, so a node
            // must have either all four set or none.
            if ( child_topLeft.placeShrubInHierarchy( shrub ) == true )
            {
                // shrub object has been successfully inserted into a leaf node within the hierarchy, so do not attempt at any
                // other node anymore.
                return true;
            }
            
            if ( child_topRight.placeShrubInHierarchy( shrub ) == true )
            {
                // shrub object has been successfully inserted into a leaf node within the hierarchy, so do not attempt at any
                // other node anymore.
                return true;
            }
            
            if ( child_bottomLeft.placeShrubInHierarchy( shrub ) == true )
            {
                // shrub object has been successfully inserted into a leaf node within the hierarchy, so do not attempt at any
                // other node anymore.
                return true;
            }
            
            if ( child_bottomRight.placeShrubInHierarchy( shrub ) == true )
            {
                // shrub object has been successfully inserted into a leaf node within the hierarchy, so do not attempt at any
                // other node anymore.
                return true;
            }
        }
        
        // Reached only when no child accepted the shrub, i.e. its x or z lies outside this node's
        // original bounds. The shrub is then stored nowhere in this subtree.
        return false;
    }
    
    /**
     * Method that calculates and assigns resized clipping bounding boxes for each and every node in the
     * prebuilt quadtree hierarchy. The resized clipping bounding box for a node takes into
     * account shrub and tree entities within the node's area by performing extra raycasting
     * computations to ensure that furthest shrub's pixel lies inside the node's boundary so that the
     * shrub is not prematurely cull-rejected by the node's frustum culling test when it should
     * in fact be inside the view frustum space.
     * 
     * @param cameraXAxisViewingAngleDegrees, float, x-axis viewing angle of camera in degrees. Used to adjust
     * computation done for each shrub entity.
     */
    public void resizeLooseQuadtreeNode(float cameraXAxisViewingAngleDegrees)
    {
        // Save new resized bounds in resized quadtree node bounds (defaulted to original object bounds).
        resizedBounds_minX = originalBounds_minX;
        resizedBounds_minZ = originalBounds_minZ;
        resizedBounds_maxX = originalBounds_maxX;
        resizedBounds_maxZ = originalBounds_maxZ;
        
        // We can only change the quadtree nodes bounds based on shrub or tree objects if
        // this quadtree node is a leaf node.
        if ( ( child_topLeft == null ) && ( child_topRight == null ) && ( child_bottomLeft == null ) && ( child_bottomRight == null ) )
        {
            // Allocated once per leaf and passed to getMaximalDimensions for each shrub in turn.
            Vector2D currentShrubMaxDimensions_topLeft = new Vector2D();
            Vector2D currentShrubMaxDimensions_topRight = new Vector2D();
            Vector2D currentShrubMaxDimensions_bottomLeft = new Vector2D();
            Vector2D currentShrubMaxDimensions_bottomRight = new Vector2D();
            
            // loop through all shrubs in this node.
            for ( int i = 0; i < shrubList.size(); i++ )
            {
                IsometricShrub currentShrub = shrubList.get( i );
                Vector3D currentShrubWorldSpacePosition = currentShrub.getShrubSprite().getWorldSpacePosition();
                // The anchor offset and half the image size are added to the world position when
                // computing the x extent, and the anchor's y is added to the height.
                Vector2D currentShrubSpriteScreenSpaceOffset = currentShrub.getShrubSprite().getAnchoredImage().getScreenSpaceAnchor();
                Vector2D currentShrubSpriteDimensions = new Vector2D( currentShrub.getShrubSprite().getAnchoredImage().getBufferedImage().getWidth(),
                        currentShrub.getShrubSprite().getAnchoredImage().getBufferedImage().getHeight() );
                Vector2D currentShrubSpriteHalfDimensions = new Vector2D( ( currentShrubSpriteDimensions.x * 0.5f ), ( currentShrubSpriteDimensions.y * 0.5f ) );
                
                // The shrub's sprite may extend beyond the node's bounds, so the node is resized
                // so that it covers the area actually taken up by the shrub's sprite.
                
                // Get the shrub's maximal dimensions in the sprite's local space.
                currentShrub.getMaximalDimensions(currentShrubMaxDimensions_topLeft, currentShrubMaxDimensions_topRight, currentShrubMaxDimensions_bottomLeft, currentShrubMaxDimensions_bottomRight);
                
                /*
                 * Calculate best fixes for shrub object by evaluating new shrub's node bounding box, which is
                 * done in terms of 3D-XZ but the xz values are converted into a 2D bounding box where
                 * x -> x_axis.
                 * y -> z_axis.
                 * What I need to do here is calculate minX, maxX, minZ, maxZ and then reposition the quadtree
                 * node's bounding box so that it contains the shrub entity.
                 */
                
                // NOTE: The current shrub's maximal dimensions are defined as follows:
                // Top-Left -> Sprite's Local Space Top-Left.
                // Top-Right -> Sprite's Local Space Top-Right.
                // Bottom-Left -> Sprite's Local Space Bottom-Left.
                // Bottom-Right -> Sprite's Local Space Bottom-Right.
                
                // Calculate min's/max's using the image's dimensions and the world-space position.
                float currentShrubMaxDimensions_minX = Math.min( currentShrubMaxDimensions_topLeft.x, currentShrubMaxDimensions_bottomLeft.x );
                // Top edges give the minimum y and bottom edges the maximum y. Left edges give the
                // minimum x and right edges the maximum x.
                float currentShrubMaxDimensions_minY = Math.min( currentShrubMaxDimensions_topLeft.y, currentShrubMaxDimensions_topRight.y );
                float currentShrubMaxDimensions_maxX = Math.max( currentShrubMaxDimensions_topRight.x, currentShrubMaxDimensions_bottomRight.x );
                float currentShrubMaxDimensions_maxY = Math.max( currentShrubMaxDimensions_bottomLeft.y, currentShrubMaxDimensions_bottomRight.y );
                
                // x extent of the sprite, based on worldX + anchor.x + halfWidth minus the local
                // maximal dimension. With worldX=10, anchor.x=-32 and halfWidth=32 the base is 10.
                // With local minX=24 and maxX=40 this gives world minX=-30 and maxX=-14, so the
                // larger local x yields the smaller world x.
                float worldSpaceShrubMinX = currentShrubWorldSpacePosition.x + currentShrubSpriteScreenSpaceOffset.x + currentShrubSpriteHalfDimensions.x - currentShrubMaxDimensions_maxX;
                float worldSpaceShrubMaxX = currentShrubWorldSpacePosition.x + currentShrubSpriteScreenSpaceOffset.x + currentShrubSpriteHalfDimensions.x - currentShrubMaxDimensions_minX;
                
                // Height above the ground plane is halfHeight + anchor.y - local minY. With
                // halfHeight=32, anchor.y=0 and minY=4 it is 28.
                float shrubAboveWorldPlaneHeight = currentShrubSpriteHalfDimensions.y;
                shrubAboveWorldPlaneHeight += currentShrubSpriteScreenSpaceOffset.y;
                shrubAboveWorldPlaneHeight -= currentShrubMaxDimensions_minY;
                // Depth below the plane is local maxY minus the height above. With maxY=60 and
                // height above 28 this gives 32.
                float shrubBelowWorldPlaneHeight = shrubAboveWorldPlaneHeight - currentShrubMaxDimensions_maxY;
                shrubBelowWorldPlaneHeight *= -1.0f;
                
                // Shoot one ray from the shrub's top edge along the camera's look vector and another
                // from its bottom edge in the opposite direction, then intersect both with the ground
                // plane to find the shrub's maximal world space z extents.
                Vector3D rayAboveWorldPlane_position = new Vector3D();
                Vector3D rayBelowWorldPlane_position = new Vector3D();
                rayAboveWorldPlane_position.x = currentShrubWorldSpacePosition.x;
                rayAboveWorldPlane_position.y = shrubAboveWorldPlaneHeight;
                rayAboveWorldPlane_position.z = currentShrubWorldSpacePosition.z;
                
                rayBelowWorldPlane_position.x = currentShrubWorldSpacePosition.x;
                rayBelowWorldPlane_position.y = -shrubBelowWorldPlaneHeight;
                rayBelowWorldPlane_position.z = currentShrubWorldSpacePosition.z;
                
                // The heights are tilted by the camera's x-axis angle: y becomes height*cos and z
                // is offset by height*sin. At 30 degrees, a height above of 28 gives y≈24.2 and
                // z+=14. A depth below of 32 gives y≈-27.7 and z-=16.
                rayAboveWorldPlane_position.y = ( shrubAboveWorldPlaneHeight ) * ( float ) ( Math.cos( MathUtils.degreesToRadians( cameraXAxisViewingAngleDegrees ) ) );
                rayAboveWorldPlane_position.z += ( shrubAboveWorldPlaneHeight ) * ( float ) ( Math.sin( MathUtils.degreesToRadians( cameraXAxisViewingAngleDegrees ) ) );
                rayBelowWorldPlane_position.y = ( -shrubBelowWorldPlaneHeight ) * ( float ) ( Math.cos( MathUtils.degreesToRadians( cameraXAxisViewingAngleDegrees ) ) );
                rayBelowWorldPlane_position.z -= ( shrubBelowWorldPlaneHeight ) * ( float ) ( Math.sin( MathUtils.degreesToRadians( cameraXAxisViewingAngleDegrees ) ) );
                
                // Rotate the standard Z+ axis look vector by the camera's x-axis viewing angle,
                // so that the ray that is shot up the z-axis is oriented the same as the camera in the 
                // world space.
                Matrix3x3 rotationMatrix = new Matrix3x3();
                // The look direction starts as +z and is rotated by the camera's x-axis angle, so
                // it is aligned with the camera.
                rotationMatrix.setRotationX( cameraXAxisViewingAngleDegrees );
                Vector3D rayAboveWorldPlane_direction = Matrix3x3.columnVectorMultiplication( rotationMatrix, new Vector3D(0.0f, 0.0f, 1.0f) );
                // The lower ray is the exact negation of the upper ray, so both travel along the
                // same camera-aligned line in opposite senses.
                Vector3D rayBelowWorldPlane_direction = new Vector3D( -rayAboveWorldPlane_direction.x, -rayAboveWorldPlane_direction.y, -rayAboveWorldPlane_direction.z );
                
                // Both rays start with length 1. A successful plane intersection is expected to
                // set the length used for the endpoint.
                Ray rayAboveWorldPlane = new Ray( rayAboveWorldPlane_position, rayAboveWorldPlane_direction, 1.0f );
                Ray rayBelowWorldPlane = new Ray( rayBelowWorldPlane_position, rayBelowWorldPlane_direction, 1.0f );
                
                // Define a plane that lies and originates at 0.0f,0.0f,0.0f in world space
                // and is oriented up in positive y-axis.
                Plane worldPlane = new Plane( new Vector3D( 0.0f, 0.0f, 0.0f ), new Vector3D( 0.0f, 1.0f, 0.0f ) );
                
                // Intersect both rays with the world's plane and gather intersection points.
                if ( worldPlane.intersectRayWith( rayAboveWorldPlane ) == false )
                {
                    // When there is no intersection the length becomes Float.MAX_VALUE instead of
                    // staying at 1, so the endpoint is not taken from the one-unit default ray.
                    rayAboveWorldPlane.length = Float.MAX_VALUE;
                }
                
                if ( worldPlane.intersectRayWith( rayBelowWorldPlane ) == false )
                {
                    rayBelowWorldPlane.length = Float.MAX_VALUE;
                }
                
                Vector3D rayAboveWorldPlane_intersectionPoint = rayAboveWorldPlane.returnRayEndpoint();
                Vector3D rayBelowWorldPlane_intersectionPoint = rayBelowWorldPlane.returnRayEndpoint();

                // The lower ray's ground hit gives the minimum z and the upper ray's hit gives the
                // maximum z.
                float worldSpaceShrubMinZ = rayBelowWorldPlane_intersectionPoint.z;
                float worldSpaceShrubMaxZ = rayAboveWorldPlane_intersectionPoint.z;
                
                // These four tests only ever widen the resized box. A shrub whose extent lies
                // inside the original bounds leaves them unchanged, so resized bounds never become
                // smaller than the original ones.
                if ( worldSpaceShrubMinX < resizedBounds_minX )
                {
                    resizedBounds_minX = worldSpaceShrubMinX;
                }
                
                if ( worldSpaceShrubMinZ < resizedBounds_minZ )
                {
                    resizedBounds_minZ = worldSpaceShrubMinZ;
                }
                
                if ( worldSpaceShrubMaxX > resizedBounds_maxX )
                {
                    resizedBounds_maxX = worldSpaceShrubMaxX;
                }
                
                if ( worldSpaceShrubMaxZ > resizedBounds_maxZ )
                {
                    resizedBounds_maxZ = worldSpaceShrubMaxZ;
                }
            }
            
            // all shrubs have been tested and quadtree leaf has been resized if 
            // any shrubs protruded, so end quadtree leaf computation.
            return;
        }
        // This is an internally linked quadtree node, i.e. not a leaf (dead-end)
        else
        {
            // Recursively calculate resized bounding boxes starting at leaves of the quadtree hierarchy
            // working all the way back up to the root node.
            child_topLeft.resizeLooseQuadtreeNode( cameraXAxisViewingAngleDegrees );
            child_topRight.resizeLooseQuadtreeNode( cameraXAxisViewingAngleDegrees );
            child_bottomLeft.resizeLooseQuadtreeNode( cameraXAxisViewingAngleDegrees );
            child_bottomRight.resizeLooseQuadtreeNode( cameraXAxisViewingAngleDegrees );
            
            // When children have been resized, ensure that any of the resized bounding boxes
            // are moved beyond the parent node's resized bounding box dimensions, so that parent's
            // boundaries are expanded by children's.
            if ( child_topLeft.resizedBounds_minX < resizedBounds_minX )
            {
                resizedBounds_minX = child_topLeft.resizedBounds_minX;
            }
            if ( child_topLeft.resizedBounds_minZ < resizedBounds_minZ )
            {
                resizedBounds_minZ = child_topLeft.resizedBounds_minZ;
            }
            if ( child_topLeft.resizedBounds_maxX > resizedBounds_maxX )
            {
                resizedBounds_maxX = child_topLeft.resizedBounds_maxX;
            }
            if ( child_topLeft.resizedBounds_maxZ > resizedBounds_maxZ )
            {
                resizedBounds_maxZ = child_topLeft.resizedBounds_maxZ;
            }
            
            if ( child_topRight.resizedBounds_minX < resizedBounds_minX )
            {
                resizedBounds_minX = child_topRight.resizedBounds_minX;
            }
            if ( child_topRight.resizedBounds_minZ < resizedBounds_minZ )
            {
                resizedBounds_minZ = child_topRight.resizedBounds_minZ;
            }
            if ( child_topRight.resizedBounds_maxX > resizedBounds_maxX )
            {
                resizedBounds_maxX = child_topRight.resizedBounds_maxX;
            }
            if ( child_topRight.resizedBounds_maxZ > resizedBounds_maxZ )
            {
                resizedBounds_maxZ = child_topRight.resizedBounds_maxZ;
            }
            
            if ( child_bottomLeft.resizedBounds_minX < resizedBounds_minX )
            {
                resizedBounds_minX = child_bottomLeft.resizedBounds_minX;
            }
            if ( child_bottomLeft.resizedBounds_minZ < resizedBounds_minZ )
            {
                resizedBounds_minZ = child_bottomLeft.resizedBounds_minZ;
            }
            if ( child_bottomLeft.resizedBounds_maxX > resizedBounds_maxX )
            {
                resizedBounds_maxX = child_bottomLeft.resizedBounds_maxX;
            }
            if ( child_bottomLeft.resizedBounds_maxZ > resizedBounds_maxZ )
            {
                resizedBounds_maxZ = child_bottomLeft.resizedBounds_maxZ;
            }
            
            if ( child_bottomRight.resizedBounds_minX < resizedBounds_minX )
            {
                resizedBounds_minX = child_bottomRight.resizedBounds_minX;
            }
            if ( child_bottomRight.resizedBounds_minZ < resizedBounds_minZ )
            {
                resizedBounds_minZ = child_bottomRight.resizedBounds_minZ;
            }
            if ( child_bottomRight.resizedBounds_maxX > resizedBounds_maxX )
            {
                resizedBounds_maxX = child_bottomRight.resizedBounds_maxX;
            }
            if ( child_bottomRight.resizedBounds_maxZ > resizedBounds_maxZ )
            {
                resizedBounds_maxZ = child_bottomRight.resizedBounds_maxZ;
            }
        }
    }
    
    /**
     * Tests the original quadtree node bounds screen space dimensions against
     * the camera's screen space rectangle, using a 3-way return type that
     * determines whether the node is not visible, fully visible or partially visible.
     * 
     * @param camera IsometricCamera, camera currently used to render scene.
     * @return QUADTREE_NODE_NOT_VISIBLE if the node bounds lie outside the screen,
     * QUADTREE_NODE_FULLY_VISIBLE if they lie entirely inside it, otherwise
     * QUADTREE_NODE_PARTIALLY_VISIBLE.
     */
    public IsometricRenderer.QuadtreeNodeStatus testNodeOriginalBoundsAgainstCamera(IsometricCamera camera)
    {
        /* 
         * Transform this quadtree node's bounding box points into
         * screen space using camera.
         */
        Vector2D nodeTopLeftPositionScreenSpace = new Vector2D();
        Vector2D nodeBottomRightPositionScreenSpace = new Vector2D();

        // Transform original bounds coordinates into screen space.
        camera.worldSpaceToScreenSpaceTransform( new Vector3D( originalBounds_maxX, 0.0f, originalBounds_maxZ ), nodeTopLeftPositionScreenSpace );
        camera.worldSpaceToScreenSpaceTransform( new Vector3D( originalBounds_minX, 0.0f, originalBounds_minZ ), nodeBottomRightPositionScreenSpace );
        
        float quadtreeNode_minScreenSpaceX = Math.min( nodeTopLeftPositionScreenSpace.x, nodeBottomRightPositionScreenSpace.x );
        float quadtreeNode_minScreenSpaceY = Math.min( nodeTopLeftPositionScreenSpace.y, nodeBottomRightPositionScreenSpace.y );
        float quadtreeNode_maxScreenSpaceX = Math.max( nodeTopLeftPositionScreenSpace.x, nodeBottomRightPositionScreenSpace.x );
        float quadtreeNode_maxScreenSpaceY = Math.max( nodeTopLeftPositionScreenSpace.y, nodeBottomRightPositionScreenSpace.y );

        // Pixel indices run from 0 to dimension-1, so an 800-wide camera gives a last column of
        // 799. Both comparisons are inclusive: a box touching exactly 0 or 799 still counts as
        // fully visible, and one starting exactly at 799 is not culled.
        float screenSpaceMaxX = camera.getDimensions().x - 1.0f;
        float screenSpaceMaxY = camera.getDimensions().y - 1.0f;
        
        /*
         * outside screen space 0,0 - bufferWidth,bufferHeight.
         * If the node lies entirely beyond any screen edge, cull
         * node.
         */
        if ( ( quadtreeNode_minScreenSpaceX > screenSpaceMaxX ) ||
                ( quadtreeNode_minScreenSpaceY > screenSpaceMaxY ) ||
                ( quadtreeNode_maxScreenSpaceX < 0.0f ) ||
                ( quadtreeNode_maxScreenSpaceY < 0.0f ) )
        {
            return IsometricRenderer.QuadtreeNodeStatus.QUADTREE_NODE_NOT_VISIBLE;
        }
        /*
         * Check if all points lie inside the screen space dimensions, so that
         * the node is considered as FULLY_VISIBLE and as a
         * result requires no clipping computation whatsoever.
         */
        else if ( ( quadtreeNode_minScreenSpaceX >= 0.0f ) &&
                ( quadtreeNode_minScreenSpaceY >= 0.0f ) &&
                ( quadtreeNode_maxScreenSpaceX <= screenSpaceMaxX ) &&
                ( quadtreeNode_maxScreenSpaceY <= screenSpaceMaxY ) )
        {
            return IsometricRenderer.QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE;
        }
        /* 
         * the node is therefore not culled but only PARTIALLY VISIBLE.
         */
        else
        {
            return IsometricRenderer.QuadtreeNodeStatus.QUADTREE_NODE_PARTIALLY_VISIBLE;
        }
    }
    
    /**
     * This method has the exact same functionality as the testNodeOriginalBoundsAgainstCamera
     * method apart from one thing, it instead tests the resized bounding box of the
     * current quadtree node.
     * 
     * @param camera IsometricCamera, camera currently used to render scene.
     * @return QUADTREE_NODE_NOT_VISIBLE if the node bounds lie outside the screen,
     * QUADTREE_NODE_FULLY_VISIBLE if they lie entirely inside it, otherwise
     * QUADTREE_NODE_PARTIALLY_VISIBLE.
     */
    public IsometricRenderer.QuadtreeNodeStatus testNodeResizedBoundsAgainstCamera(IsometricCamera camera)
    {
        /* 
         * Transform this quadtree node's bounding box points into
         * screen space using camera.
         */
        Vector2D nodeTopLeftPositionScreenSpace = new Vector2D();
        Vector2D nodeBottomRightPositionScreenSpace = new Vector2D();
        
        // Transform resized bounds coordinates into screen space.
        camera.worldSpaceToScreenSpaceTransform( new Vector3D( resizedBounds_maxX, 0.0f, resizedBounds_maxZ ), nodeTopLeftPositionScreenSpace);
        camera.worldSpaceToScreenSpaceTransform( new Vector3D( resizedBounds_minX, 0.0f, resizedBounds_minZ ), nodeBottomRightPositionScreenSpace);
        
        float quadtreeNode_minScreenSpaceX = Math.min( nodeTopLeftPositionScreenSpace.x, nodeBottomRightPositionScreenSpace.x );
        float quadtreeNode_minScreenSpaceY = Math.min( nodeTopLeftPositionScreenSpace.y, nodeBottomRightPositionScreenSpace.y );
        float quadtreeNode_maxScreenSpaceX = Math.max( nodeTopLeftPositionScreenSpace.x, nodeBottomRightPositionScreenSpace.x );
        float quadtreeNode_maxScreenSpaceY = Math.max( nodeTopLeftPositionScreenSpace.y, nodeBottomRightPositionScreenSpace.y );
        
        float screenSpaceMaxX = camera.getDimensions().x - 1.0f;
        float screenSpaceMaxY = camera.getDimensions().y - 1.0f;
        
        /*
         * outside screen space 0,0 - bufferWidth,bufferHeight.
         * If the node lies entirely beyond any screen edge, cull
         * node.
         */
        if ( ( quadtreeNode_minScreenSpaceX > screenSpaceMaxX ) ||
                ( quadtreeNode_minScreenSpaceY > screenSpaceMaxY ) ||
                ( quadtreeNode_maxScreenSpaceX < 0.0f ) ||
                ( quadtreeNode_maxScreenSpaceY < 0.0f ) )
        {
            return IsometricRenderer.QuadtreeNodeStatus.QUADTREE_NODE_NOT_VISIBLE;
        }
        /*
         * Check if all points lie inside the screen space dimensions, so that
         * the node is considered as FULLY_VISIBLE and as a
         * result requires no clipping computation whatsoever.
         */
        else if ( ( quadtreeNode_minScreenSpaceX >= 0.0f ) &&
                ( quadtreeNode_minScreenSpaceY >= 0.0f ) &&
                ( quadtreeNode_maxScreenSpaceX <= screenSpaceMaxX ) &&
                ( quadtreeNode_maxScreenSpaceY <= screenSpaceMaxY ) )
        {
            return IsometricRenderer.QuadtreeNodeStatus.QUADTREE_NODE_FULLY_VISIBLE;
        }
        /* 
         * the node is therefore not culled but only PARTIALLY VISIBLE.
         */
        else
        {
            return IsometricRenderer.QuadtreeNodeStatus.QUADTREE_NODE_PARTIALLY_VISIBLE;
        }
    }
}
