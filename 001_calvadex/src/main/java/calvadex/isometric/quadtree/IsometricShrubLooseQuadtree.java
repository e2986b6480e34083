package calvadex.isometric.quadtree;

import calvadex.isometric.entities.IsometricShrub;
import calvadex.math.Vector3D;

import java.util.ArrayList;

/**
 * A hierarchy of IsometricShrubLooseQuadtreeNodes.
 */
public class IsometricShrubLooseQuadtree
{
  private IsometricShrubLooseQuadtreeNode rootNode = null;
  private int quadtreeDepth; // Depth starts at 0, then 1, 2, 3, etc.

  /**
   * Constructs the quadtree hierarchy with the root node encompassing the area needed to capture all of
   * the passed in IsometricShrubs.
   *
   * @param shrubList List of IsometricShrubs to place in the quadtree.
   * @param cameraXAxisViewingAngleDegrees X axis angle of the isometric camera in degrees.
   * @param quadtreeDepth Number of recursive levels in the quadtree. Must be >= 0.
   */
  private void constructQuadtree (ArrayList <IsometricShrub> shrubList, float cameraXAxisViewingAngleDegrees, int quadtreeDepth)
  {
    if (quadtreeDepth < 0)
    {
      // A negative depth is clamped to 0 rather than rejected, so construction still succeeds with
      // a root-only tree.
      System.out.println ("IsometricShrubLooseQuadtree::invalid quadtree depth [" + quadtreeDepth + "], setting to 0.");
      quadtreeDepth = 0;
    }

    // Stored after clamping, so getQuadtreeDepth never reports a negative depth.
    this.quadtreeDepth = quadtreeDepth;

    // Need to find an area that encompasses all the shrubs
    float minX =  Float.MAX_VALUE;
    float minZ =  Float.MAX_VALUE;
    // Starts at -Float.MAX_VALUE, not Float.MIN_VALUE, because Float.MIN_VALUE is the smallest
    // positive float and would beat any negative coordinate.
    float maxX = -Float.MAX_VALUE;
    float maxZ = -Float.MAX_VALUE;

    // Only x and z are scanned, so the bounds lie on the ground plane and height is ignored. An
    // empty list leaves min above max, and a single shrub gives a zero-size area.
    for (int i = 0; i < shrubList.size(); ++i)
    {
      IsometricShrub currentShrub = shrubList.get (i);
      Vector3D currentShrubWorldSpacePosition = currentShrub.getShrubSprite().getWorldSpacePosition();

      if (currentShrubWorldSpacePosition.x < minX)
      {
        minX = currentShrubWorldSpacePosition.x;
      }
      if (currentShrubWorldSpacePosition.z < minZ)
      {
        minZ = currentShrubWorldSpacePosition.z;
      }

      if (currentShrubWorldSpacePosition.x > maxX)
      {
        maxX = currentShrubWorldSpacePosition.x;
      }
      if (currentShrubWorldSpacePosition.z > maxZ)
      {
        maxZ = currentShrubWorldSpacePosition.z;
      }
    }

    // Create the root node that contains all of the shrubs
    rootNode = new IsometricShrubLooseQuadtreeNode (minX, minZ, maxX, maxZ);

    // Recursively create the hierarchy of quadtrees
    rootNode.createQuadtreeHierarchy (0, quadtreeDepth);

    // Now that the hierarchy has been created, insert all the shrubs into the correct nodes
    for (int i = 0; i < shrubList.size(); ++i)
    {
      rootNode.placeShrubInHierarchy (shrubList.get (i));
    }

    // All of the shrubs are placed. Resize the loose quadtree nodes for the camera angle
    rootNode.resizeLooseQuadtreeNode (cameraXAxisViewingAngleDegrees);
  }

  /**
   * Instantiates an empty IsometricShrubLooseQuadtree with no root and a quadtree depth of 0.
   */
  public IsometricShrubLooseQuadtree()
  {
    // rootNode stays null, so getRootNode returns null for a tree built this way.
    quadtreeDepth = 0;
  }

  /**
   * Instantiates an IsometricShrubLooseQuadtree with the root node encompassing the area needed to capture all of
   * the passed in IsometricShrubs.
   *
   * @param shrubList List of IsometricShrubs to place in the quadtree.
   * @param cameraXAxisViewingAngleDegrees X axis angle of the isometric camera in degrees.
   * @param quadtreeDepth Number of recursive levels in the quadtree. Must be >= 0.
   */
  public IsometricShrubLooseQuadtree (ArrayList <IsometricShrub> shrubList, float cameraXAxisViewingAngleDegrees, int quadtreeDepth)
  {
    constructQuadtree (shrubList, cameraXAxisViewingAngleDegrees, quadtreeDepth);
  }

  /**
   * Gets this quadtree's root node.
   *
   * @return This quadtree's root node.
   */
  public IsometricShrubLooseQuadtreeNode getRootNode()
  {
    // Null when the no-argument constructor was used.
    return rootNode;
  }

  /**
   * Gets the number of recursive levels in this quadtree.
   *
   * @return The number of recursive levels in this quadtree.
   */
  public int getQuadtreeDepth()
  {
    return quadtreeDepth;
  }
}
