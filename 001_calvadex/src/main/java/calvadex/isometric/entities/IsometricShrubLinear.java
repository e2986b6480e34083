package calvadex.isometric.entities;

import calvadex.math.Vector2D;
import calvadex.math.Vector3D;

/**
 * Provides the functionality for a shrub whose shear increases
 * and decreases linearly, i.e. according to a saw-wave pattern.
 */
public class IsometricShrubLinear
extends IsometricShrub
{
  private static final long serialVersionUID = 1L;

  /**
   * Scaled by the seconds elapsed in each update call, with its sign chosen by shearMultiplier.
   */
  private float shearAmountPerSecond; // the number of pixels by which the shrub should be sheared each second
  /**
   * Only ever 1.0f or -1.0f, because it is set to one of those and then only negated.
   */
  private float shearMultiplier;      // 1.0f if the shear should continue increasing, -1.0f if it should start decreasing

  /**
   * Constructor. Initializes the shrub.
   *
   */
  public IsometricShrubLinear(String shrubSpriteImagePath,
            Vector3D shrubWorldSpacePosition,
            Vector2D shrubScreenSpaceAnchor,
            IsometricSprite.IsometricSpriteOwner shrubSpriteOwner,
            float alwaysVisibleSpriteAlpha_lowerBound,
            float alwaysVisibleSpriteAlpha_upperBound,
            float shearExtent,
            float shearAmountPerSecond,
            float initialShearAmount)
  {
    // initialize the base class; compute shearMultiplier
    super(shrubSpriteImagePath,
        shrubWorldSpacePosition,
        shrubScreenSpaceAnchor,
        shrubSpriteOwner,
        alwaysVisibleSpriteAlpha_lowerBound,
        alwaysVisibleSpriteAlpha_upperBound,
        shearExtent,
        initialShearAmount);
    // A positive starting shear keeps growing toward +shearExtent. A zero or negative one starts
    // moving toward -shearExtent. For example, with an extent of 4, starting at 2 moves up and
    // starting at 0 moves down.
    if (this.currentShear > 0.0f)
    {
      this.shearMultiplier = 1.0f;
    }
    else
    {
      this.shearMultiplier = -1.0f;
    }

    // set the other members
    this.shearAmountPerSecond = shearAmountPerSecond;
  }

  /**
   * Constructor. Initializes the shrub.
   *
   * Shrubs created with this overloaded constructor
   * apply a contrast filter to the sprite image that depends on the level.
   *
   * @param levelname the name of the level; determines the brightness and contrast of the sprite image.
   */
  public IsometricShrubLinear(String shrubSpriteImagePath,
            Vector3D shrubWorldSpacePosition,
            Vector2D shrubScreenSpaceAnchor,
            IsometricSprite.IsometricSpriteOwner shrubSpriteOwner,
            float alwaysVisibleSpriteAlpha_lowerBound,
            float alwaysVisibleSpriteAlpha_upperBound,
            float shearExtent,
            float shearAmountPerSecond,
            float initialShearAmount,
            String levelname)
  {
    // initialize the base class; compute shearMultiplier
    super(shrubSpriteImagePath,
        shrubWorldSpacePosition,
        shrubScreenSpaceAnchor,
        shrubSpriteOwner,
        alwaysVisibleSpriteAlpha_lowerBound,
        alwaysVisibleSpriteAlpha_upperBound,
        shearExtent,
        initialShearAmount,
        levelname);
    // Same choice of starting direction as in the other constructor.
    if (this.currentShear > 0.0f)
    {
      this.shearMultiplier = 1.0f;
    }
    else
    {
      this.shearMultiplier = -1.0f;
    }

    // set the other members
    this.shearAmountPerSecond = shearAmountPerSecond;
  }


  /**
   * Update the shrub
   */
  public void update(float timeElapsed)
  {
    // update the shear
    this.currentShear += (this.shearAmountPerSecond * this.shearMultiplier * timeElapsed);
    // The direction flips only after |shear| has reached the extent while still moving outward, so
    // the shear can overshoot by up to one step and then sweeps back. For example, with an extent
    // of 4 and a step of 1.5, a shear of 3 becomes 4.5, then 3 again.
    if (Math.abs(this.currentShear) >= this.shearExtent && this.currentShear * this.shearMultiplier > 0.0f)
    {
      // Reverses the direction; the size of the step is unchanged.
      this.shearMultiplier = (float) ((double) this.shearMultiplier * -1.0);
    }

    // set the transform
    this.shrubTransform.setTransform(
      1.0,                                                          // m00
      0.0,                                                          // m10
      -(this.spriteHeightMin1_recip * (double) this.currentShear),  // m01
      1.0,                                                          // m11
      (double) this.currentShear,                                   // m02
      0.0);                                                         // m12
  }

} // class IsometricShrubLinear
