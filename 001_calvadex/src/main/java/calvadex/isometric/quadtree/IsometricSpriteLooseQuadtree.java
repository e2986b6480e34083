package calvadex.isometric.quadtree;

import calvadex.isometric.entities.IsometricSprite;
import calvadex.math.Vector3D;

import java.util.ArrayList;

/**
 * A 'loose' quad tree to break the isometric sprites into regions.
 * 
 */
public class IsometricSpriteLooseQuadtree
{
    /**
     * This stays null when the empty constructor is used, because only constructQuadtree assigns
     * it.
     */
    private IsometricSpriteLooseQuadtreeNode rootNode;
    private int quadtreeDepth;

    /**
     * Construct the quad tree hierarchy using the specified sprite list and quad tree depth (number of layers of
     * nodes).
     * 
     * @param spriteList The list of sprites to sort into quad tree nodes.
     * @param cameraXAxisViewingAngleDegrees The camera X-axis (pitch) viewing angle in degrees.
     * @param quadtreeDepth The number of layers in which to perform the recursion.
     */
    private void constructQuadtree(ArrayList<IsometricSprite> spriteList, float cameraXAxisViewingAngleDegrees,
            int quadtreeDepth)
    {
        // check if entered quadtree depth is valid
        if (quadtreeDepth < 0)
        {
            // output error and set to default
            System.out.println("IsometricSpriteLooseQuadtree::invalid quadtree depth [" + quadtreeDepth
                    + "], setting to 0.");
            // The clamped value is what gets stored, so getQuadtreeDepth never returns a negative
            // depth.
            quadtreeDepth = 0;
        }

        // update quadtree depth
        this.quadtreeDepth = quadtreeDepth;

        // initialize minimum and maximum X/Z axis coordinates
        float minX = Float.MAX_VALUE;
        // If the list is empty, no sprite updates these, so the root is built with each minimum
        // above its maximum.
        float minZ = Float.MAX_VALUE;
        // -Float.MAX_VALUE is the most negative finite float; Float.MIN_VALUE is the smallest
        // positive one, so it would be wrong for sprites at negative coordinates.
        float maxX = -Float.MAX_VALUE;
        float maxZ = -Float.MAX_VALUE;

        // find the max and minimum X/Z axis coordinates of the sprites in the list
        for (int i = 0; i < spriteList.size(); i++)
        {
            // grab the current sprite
            IsometricSprite currentSprite = spriteList.get(i);

            // grab the position in world space coordinates
            Vector3D currentSpriteWorldSpacePosition = currentSprite.getWorldSpacePosition();

            // check if we found a new max/min
            if (currentSpriteWorldSpacePosition.x < minX)
            {
                // update min
                minX = currentSpriteWorldSpacePosition.x;
            }
            // This is a separate check rather than an else-if because the first sprite has to set
            // both the minimum and the maximum.
            if (currentSpriteWorldSpacePosition.x > maxX)
            {
                // update max
                maxX = currentSpriteWorldSpacePosition.x;
            }
            // Y is ignored, so the root bounds cover only the X/Z ground plane.
            if (currentSpriteWorldSpacePosition.z < minZ)
            {
                // update min
                minZ = currentSpriteWorldSpacePosition.z;
            }
            if (currentSpriteWorldSpacePosition.z > maxZ)
            {
                // update max
                maxZ = currentSpriteWorldSpacePosition.z;
            }
        }

        // construct the root node
        rootNode = new IsometricSpriteLooseQuadtreeNode(minX, minZ, maxX, maxZ);

        // recursively create the rest of the tree
        rootNode.createQuadtreeHierarchy(0, quadtreeDepth);

        // place each sprite into the hierarchy
        for (int i = 0; i < spriteList.size(); i++)
        {
            // place the current sprite in the hierarchy
            rootNode.placeSpriteInHierarchy(spriteList.get(i));
        }

        // now we have placed all the sprites into their respective quadtree nodes, we need to resize the quadtree nodes
        // (this will create our "looseness")
        rootNode.resizeLooseQuadtreeNode(cameraXAxisViewingAngleDegrees);
    }

    /**
     * Create an empty quad tree.
     */
    public IsometricSpriteLooseQuadtree()
    {
        // initialize root node to null
        rootNode = null;

        // initialize the quadtree depth
        quadtreeDepth = 0;
    }

    /**
     * Construct the quad tree hierarchy using the specified sprite list and quad tree depth (number of layers of
     * nodes).
     * 
     * @param spriteList The list of sprites to sort into quad tree nodes.
     * @param cameraXAxisViewingAngleDegrees The camera X-axis (pitch) viewing angle in degrees.
     * @param quadtreeDepth The number of layers in which to perform the recursion.
     */
    public IsometricSpriteLooseQuadtree(ArrayList<IsometricSprite> spriteList, float cameraXAxisViewingAngleDegrees,
            int quadtreeDepth)
    {
        // call method to construct the quad tree
        constructQuadtree(spriteList, cameraXAxisViewingAngleDegrees, quadtreeDepth);
    }

    /**
     * Get the root node of the quad tree.
     * 
     * @return A reference to the root node.
     */
    public IsometricSpriteLooseQuadtreeNode getRootNode()
    {
        // This returns null for a tree made with the empty constructor.
        return rootNode;
    }

    /**
     * Get the quad tree layer count.
     * 
     * @return The number of layers in the quad tree.
     */
    public int getQuadtreeDepth()
    {
        // This is 0 for an empty tree or after a negative depth was clamped.
        return quadtreeDepth;
    }
}
