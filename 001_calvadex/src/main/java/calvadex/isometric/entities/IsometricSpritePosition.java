package calvadex.isometric.entities;

import calvadex.math.Vector2D;
import calvadex.math.Vector3D;

import java.io.Serializable;

/**
 * Helper class used to describe the <b>offset</b> from the center position (in tiles) and the sprite's world position
 */
public class IsometricSpritePosition
implements Serializable
{
  private static final long serialVersionUID = 1L;

  public Vector2D offsetFromCenter;       // the sprite's offset from the center position (in tiles)
  public Vector3D spriteWorldPosition;    // the sprite's world position

  /**
   * Builds new vectors from the given components.
   */
  IsometricSpritePosition(float offsetFromCenter_x, float offsetFromCenter_y, float worldPosition_x, float worldPosition_y, float worldPosition_z)
  {
    this.offsetFromCenter = new Vector2D(offsetFromCenter_x, offsetFromCenter_y);
    this.spriteWorldPosition = new Vector3D(worldPosition_x, worldPosition_y, worldPosition_z);
  }

  /**
   * Keeps the given vectors themselves, so later changes by the caller show up here.
   */
  IsometricSpritePosition(Vector2D offsetFromCenter, Vector3D spriteWorldPosition)
  {
    this.offsetFromCenter = offsetFromCenter;
    this.spriteWorldPosition = spriteWorldPosition;
  }

} // class IsometricSpritePosition
