package calvadex.isometric.entities;

import calvadex.math.MathUtils;
import calvadex.math.Vector2D;
import calvadex.math.Vector3D;

/**
 * Provides the functionality for a shrub whose shear alternates
 * according to a cosinusoidal wave pattern.
 */
public class IsometricShrubCos
extends IsometricShrub
{
  private static final long serialVersionUID = 1L;

  /**
   * In degrees. Once it goes past 360 it is reduced by 360 after the shear for that step has been
   * computed.
   */
  protected float currentAngle; // the angle of the cosinusoid with which the shrub's shear is computed
  /**
   * Multiplied by timeElapsed each update. For example, 90 with 0.5 elapsed advances the angle by
   * 45 degrees.
   */
  protected float shearSpeed;   // the number of angle of the cosinusoid to increase the shear with per second

  /**
   * Constructor. Initializes the shrub.
   *
   * @param initialShearAngle   expressed in <i>degrees</i>; the shrub's shear is computed by taking the cosine of this angle
   * @param shearSpeed          expressed in <i>degrees</i>
   */
  public IsometricShrubCos(String shrubSpriteImagePath,
           Vector3D shrubWorldSpacePosition,
           Vector2D shrubScreenSpaceAnchor,
           IsometricSprite.IsometricSpriteOwner shrubSpriteOwner,
           float alwaysVisibleSpriteAlpha_lowerBound,
           float alwaysVisibleSpriteAlpha_upperBound,
           float shearExtent,
           float shearSpeed,
           float initialShearAngle)
  {
    // The starting shear is cos(angle) * extent. For example, 60 degrees with an extent of 4 gives
    // 2. Because |cos| <= 1, the base-class clamp never changes it.
    super(shrubSpriteImagePath,
          shrubWorldSpacePosition,
          shrubScreenSpaceAnchor,
          shrubSpriteOwner,
          alwaysVisibleSpriteAlpha_lowerBound,
          alwaysVisibleSpriteAlpha_upperBound,
          shearExtent,
          (float) (Math.cos(MathUtils.degreesToRadians(initialShearAngle)) * (double) shearExtent));

    // Stored after super() so that the first update continues from the same phase as the starting
    // shear.
    this.currentAngle = initialShearAngle;
    this.shearSpeed = shearSpeed;
  }

  /**
   * Update the shrub
   */
  public void update(float timeElapsed)
  {
    // update the cosinusoid's angle
    this.currentAngle += (this.shearSpeed * timeElapsed);

    // update the shear
    this.currentShear =
      (float) (Math.cos(MathUtils.degreesToRadians(this.currentAngle)) *
           (double) this.shearExtent);

    // wrap the angle around once it passes a full turn
    if (this.currentAngle > 360.0f) this.currentAngle -= 360.0f;

    // set the transform
    this.shrubTransform.setTransform(
      1.0,                                                                    // m00
      0.0,                                                                    // m10
      -(this.spriteHeightMin1_recip * (double) this.currentShear),            // m01
      1.0,                                                                    // m11
      (double) this.currentShear,                                             // m02
      0.0);                                                                   // m12
  }

} // class IsometricShrubCos
