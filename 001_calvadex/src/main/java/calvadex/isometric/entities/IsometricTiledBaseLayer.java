package calvadex.isometric.entities;

import calvadex.math.Vector2D;
import calvadex.math.Vector3D;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * A grid of tile indices, width by height in screen space, together with the list of tile images.
 */
public class IsometricTiledBaseLayer
{
  // members
  protected transient ArrayList<BufferedImage> tileArray;       // the array of tiles
  protected Vector3D worldSpacePosition;                        // the base layer's "logical" position in the world space
  protected Vector2D globalIntegerScreenSpacePosition;          // the base layer's position in screen space
  protected int width;                                          // the number of tiles (in screen-space) the base layer has along the x-axis
  protected int height;                                         // the number of tiles (in screen-space) the base layer has along the y-axis
  protected int[] tileIndexArray;                               // an array of size (width x height). This array defines the renderable tiles that constitute the layer.

  /**
   * Constructor. Initializes the base layer.
   */
  public IsometricTiledBaseLayer(Vector3D worldSpacePosition)
  {
    // The tile list starts empty and the index array starts null. getTileIndexArray returns null
    // until initializeTiles runs.
    this.tileArray = new ArrayList<BufferedImage>();
    this.worldSpacePosition = new Vector3D(worldSpacePosition);
    this.globalIntegerScreenSpacePosition = new Vector2D();
    this.width = 0;
    this.height = 0;
    this.tileIndexArray = null;
  }

  /**
   * Retrieve the base layer's world space position.
   */
  public Vector3D getWorldSpacePosition()
  {
    return this.worldSpacePosition;
  }

  /**
   * Retrieve the base layer's screen space position.
   */
  public Vector2D getGlobalIntegerScreenSpacePosition()
  {
    return this.globalIntegerScreenSpacePosition;
  }

  /**
   * Retrieve the list of tiles.
   */
  public ArrayList<BufferedImage> getTileArray()
  {
    // Returns the live list; adding to it is the same as calling addTile.
    return this.tileArray;
  }

  /**
   * Add tile to the list of tiles.
   */
  public void addTile(BufferedImage tile)
  {
    this.tileArray.add(tile);
  }

  /**
   * Initialize the base layer's tiles.
   */
  public void initializeTiles(int tiles_width, int tiles_height, int[] tile_indexArray)
  {
    this.width = tiles_width;
    this.height = tiles_height;
    // Copies exactly width*height entries. A shorter input array throws
    // ArrayIndexOutOfBoundsException, and extra entries are ignored. For example, 3 by 2 copies
    // the first 6 values.
    this.tileIndexArray = new int[this.width * this.height];
    for (int i = 0; i < (this.width * this.height); ++i)
    {
      this.tileIndexArray[i] = tile_indexArray[i];
    }
  }

  /**
   * Retrieve the base layer's width (in tiles)
   */
  public int getWidth()
  {
    return this.width;
  }

  /**
   * Retrieve the base layer's height (in tiles)
   */
  public int getHeight()
  {
    return this.height;
  }

  /**
   * Retrieve the base layer's individual tile indices
   */
  public int[] getTileIndexArray()
  {
    // Returns the internal array, not a copy.
    return this.tileIndexArray;
  }

} // class IsometricTiledBaseLayer
