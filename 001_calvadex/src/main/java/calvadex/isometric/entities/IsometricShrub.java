package calvadex.isometric.entities;

import calvadex.math.Vector2D;
import calvadex.math.Vector3D;

import java.awt.geom.AffineTransform;
import java.io.Serializable;

/**
 * Provides the base class for shrubs.
 */
public abstract class IsometricShrub
implements Serializable
{
  /**
   * Fixed version number for Java serialization of shrubs.
   */
  private static final long serialVersionUID = 1L;

  protected IsometricSprite shrubSprite;                            // sprite to render for this shrub
  /**
   * The sprite keeps this same object, so subclasses change the sprite's rendering by calling
   * setTransform on it in place. Assigning a new AffineTransform here would leave the sprite
   * drawing with the old one.
   */
  protected AffineTransform shrubTransform = new AffineTransform(); // transform to aply to the shrub's sprite
  protected float shearExtent;                                      // number of pixels the shrub should be sheared horizontally
  protected float currentShear;                                     // the current shear
  /**
   * Scales the shear so that it falls off linearly from the top row to the bottom row. A
   * 1-pixel-high image makes the divisor zero and this value infinite.
   */
  protected double spriteHeightMin1_recip;                          // reciprocal of (sprite_height - 1); computed once to save CPU cycles

  /**
   * Derived classes call this constructor to initialize the
   * shrub.
   */
  public IsometricShrub(
    String shrubSpriteImagePath,
    Vector3D shrubWorldSpacePosition,
    Vector2D shrubScreenSpaceAnchor,
    IsometricSprite.IsometricSpriteOwner shrubSpriteOwner,
    float alwaysVisibleSpriteAlpha_lowerBound,
    float alwaysVisibleSpriteAlpha_upperBound,
    float shearExtent,
    float initialShearAmount)
  {
    // create our sprite; set our transform to identity
    this.shrubTransform.setToIdentity();
    // The sprite gets this shrub's transform object, not a copy, so the identity set just above is
    // what it starts with.
    this.shrubSprite =
      new IsometricSprite(
        shrubSpriteImagePath,
        shrubWorldSpacePosition,
        shrubScreenSpaceAnchor,
        shrubSpriteOwner,
        this.shrubTransform,
        alwaysVisibleSpriteAlpha_lowerBound,
        alwaysVisibleSpriteAlpha_upperBound);

    // compute the shear
    this.shearExtent = shearExtent;
    this.currentShear = initialShearAmount;
    // Clamps the starting shear into [-shearExtent, shearExtent]. For example, with an extent of
    // 4, an initial -6 becomes -4 and an initial 7 becomes 4.
    if ((this.currentShear < 0.0f)&&(this.currentShear < -shearExtent))
    {
      this.currentShear = -shearExtent;
    }
    else if (this.currentShear >= shearExtent)
    {
      this.currentShear = shearExtent;
    }

    // compute the reciprocal of the sprite's height minus one (to save CPU cycles)
    this.spriteHeightMin1_recip =
      1.0 /
      (double) (this.shrubSprite.getAnchoredImage().getBufferedImage().getHeight() - 1);
  }

  /**
   * Derived classes call this constructor to initialize the
   * shrub.
   *
   * Shrubs created with this overloaded constructor
   * apply a contrast filter to the sprite image that depends on the level.
   *
   * @param levelname the name of the level; determines the brightness and contrast of the sprite image.
   */
  public IsometricShrub (String shrubSpriteImagePath,
			 Vector3D shrubWorldSpacePosition,
			 Vector2D shrubScreenSpaceAnchor,
			 IsometricSprite.IsometricSpriteOwner shrubSpriteOwner,
			 float alwaysVisibleSpriteAlpha_lowerBound,
			 float alwaysVisibleSpriteAlpha_upperBound,
			 float shearExtent,
			 float initialShearAmount,
			 String levelname)
  {
    // create our sprite; set our transform to identity
    this.shrubTransform.setToIdentity();
    // Same as the other constructor, except that the level name also sets the sprite image's
    // contrast filter.
    this.shrubSprite =	new IsometricSprite(shrubSpriteImagePath,
					    shrubWorldSpacePosition,
					    shrubScreenSpaceAnchor,
					    shrubSpriteOwner,
					    this.shrubTransform,
					    alwaysVisibleSpriteAlpha_lowerBound,
					    alwaysVisibleSpriteAlpha_upperBound,
					    levelname);

    // compute the shear
    this.shearExtent = shearExtent;
    this.currentShear = initialShearAmount;
    // Same clamp as in the other constructor.
    if ((this.currentShear < 0.0f)&&(this.currentShear < -shearExtent)){
      this.currentShear = -shearExtent;
    }
    else if (this.currentShear >= shearExtent){
      this.currentShear = shearExtent;
    }

    // compute the reciprocal of the sprite's height minus one (to save CPU cycles)
    this.spriteHeightMin1_recip =
      1.0 /
      (double) (this.shrubSprite.getAnchoredImage().getBufferedImage().getHeight() - 1);
  }

  /**
   * Update the shrub
   */
  abstract public void update(float timeElapsed);

  /**
   * Provide the four maximal dimensions of the shrub
   */
  public void getMaximalDimensions(Vector2D topLeft, Vector2D topRight, Vector2D bottomLeft, Vector2D bottomRight)
  {
    // With m02 = shear and m01 = -shear/(h-1), the top row moves by the full shear and the bottom
    // row stays put. So only the top corners widen by shearExtent on each side. For example, a
    // 32x64 image with an extent of 5 spans x from -5 to 36 at y = 0, and 0 to 31 at y = 63.
    float shrubSpriteWidthMin1 = (float) (this.shrubSprite.getAnchoredImage().getBufferedImage().getWidth() - 1);
    float shrubSpriteHeightMin1 = (float) (this.shrubSprite.getAnchoredImage().getBufferedImage().getHeight() - 1);
    // The four vectors are supplied by the caller and overwritten.
    topLeft.x = -this.shearExtent;
    topLeft.y = 0.0f;
    topRight.x = this.shearExtent + shrubSpriteWidthMin1;
    topRight.y = 0.0f;
    bottomLeft.x = 0.0f;
    bottomLeft.y = shrubSpriteHeightMin1;
    bottomRight.x = shrubSpriteWidthMin1;
    bottomRight.y = shrubSpriteHeightMin1;
  }

  /**
   * Provide the shrub's affine transformation matrix.
   */
  public AffineTransform getAffineTransform()
  {
    // Returns the live object shared with the sprite, not a copy.
    return this.shrubTransform;
  }

  /**
   * Provide the shrub's sprite.
   */
  public IsometricSprite getShrubSprite()
  {
    return this.shrubSprite;
  }

} // class IsometricShrub
