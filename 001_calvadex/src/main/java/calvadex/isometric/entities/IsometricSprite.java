package calvadex.isometric.entities;

import com.jhlabs.image.ContrastFilter;

import calvadex.math.Vector2D;
import calvadex.math.Vector3D;

import java.awt.geom.AffineTransform;
import java.io.Serializable;

/**
 * An image placed in the world with a rendering transform and a fade alpha. Sprites sort by
 * camera-space depth for drawing.
 */
public class IsometricSprite
implements Comparable<Object>,
       Serializable
{
  private static final long serialVersionUID = 1L;

  // class definitions
  public enum IsometricSpriteOwner
  {
    ISOMETRIC_SPRITE_OWNER_STANDALONE_SPRITE,     // the sprite is 'standalone', i.e. it resides on the map
    ISOMETRIC_SPRITE_OWNER_ISOMETRIC_ACTOR,       // the sprite is owned by an actor (e.g. a player or an enemy)
    ISOMETRIC_SPRITE_OWNER_PATHFINDING_NODE,      // the sprite is actually a sprite for debugging purposes
    ISOMETRIC_SPRITE_OWNER_ISOMETRIC_SHRUB,       // the sprite belongs to a shrub
    ISOMETRIC_SPRITE_OWNER_ISOMETRIC_PARTICLE};   // the sprite is a particle

  // members
  private String imagePath;                                   // path of the image file
  private IsometricSpriteOwner spriteOwner;                   // the sprite's owner
  private IsometricAnchoredImage anchoredImage;               // the wrapper for the sprite's image
  private Vector3D worldSpacePosition;                        // the sprite's "logical" position in the world space
  private Vector3D cameraSpacePosition;                       // the sprite's "logical" position in camera space
  private Vector2D globalIntegerScreenSpacePosition;          // the sprite's position in screen space
  /**
   * Held by reference, so whoever passed it in, such as a shrub, can keep changing it after
   * construction.
   */
  private AffineTransform affineTransform;                    // the affine transform to apply when rendering the sprite
  /**
   * Meant to stay between the lower and upper bounds, but the setters below do no clamping.
   */
  private float alwaysVisibleSpriteAlpha_current;             // the sprite's current alpha (currently only used for sprites that should always be visible [such as foreground sprites] and should thus use alpha transparencies to "fade out" when behind an obstacle)
  private float alwaysVisibleSpriteAlpha_lowerBound;          // the lower bound for alwaysVisibleSpriteAlpha_current
  private float alwaysVisibleSpriteAlpha_upperBound;          // the upper bound for alwaysVisibleSpriteAlpha_current

  /**
   * Constructor. Initializes the sprite.
   */
  public IsometricSprite(String spriteImagePath,
               Vector3D spriteWorldSpacePosition,
               Vector2D spriteScreenSpaceAnchor,
               IsometricSpriteOwner spriteOwner,
               AffineTransform affineTransform,
               float alwaysVisibleSpriteAlpha_lowerBound,
               float alwaysVisibleSpriteAlpha_upperBound)
  {
    this.imagePath = new String(spriteImagePath);
    this.anchoredImage = new IsometricAnchoredImage(spriteImagePath, spriteScreenSpaceAnchor);
    // Copied, so later changes to the caller's vector do not move the sprite.
    this.worldSpacePosition = new Vector3D(spriteWorldSpacePosition);
    // Starts at -Float.MAX_VALUE on every axis. Until it is set, compareTo sorts this sprite after
    // any sprite with a higher z.
    this.cameraSpacePosition = new Vector3D(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
    this.globalIntegerScreenSpacePosition = new Vector2D();
    this.spriteOwner = spriteOwner;
    // Stored as given, not copied; see the shrub classes, which mutate it every update.
    this.affineTransform = affineTransform;
    this.alwaysVisibleSpriteAlpha_lowerBound = alwaysVisibleSpriteAlpha_lowerBound;  // lower bound for alphas
    this.alwaysVisibleSpriteAlpha_upperBound = alwaysVisibleSpriteAlpha_upperBound;  // upper bound for alphas
    // A new sprite starts at the upper alpha bound, i.e. not faded.
    this.alwaysVisibleSpriteAlpha_current = this.alwaysVisibleSpriteAlpha_upperBound; // start at the upper bound
  }

  /**
   * Constructor. Initializes the sprite.
   *
   * Sprites created with this overloaded constructor
   * apply a contrast filter to the sprite image that depends on the level.
   *
   * @param levelname the name of the level; determines the brightness and contrast of the sprite image.
   *
   * @see IsometricAnchoredImage#IsometricAnchoredImage(String, Vector2D, ContrastFilter)
   */
  public IsometricSprite(String spriteImagePath,
			 Vector3D spriteWorldSpacePosition,
			 Vector2D spriteScreenSpaceAnchor,
			 IsometricSpriteOwner spriteOwner,
			 AffineTransform affineTransform,
			 float alwaysVisibleSpriteAlpha_lowerBound,
			 float alwaysVisibleSpriteAlpha_upperBound,
			 String levelname)
  {
    this.imagePath = new String(spriteImagePath);

    //apply a contrast filter depending on the levelname
    ContrastFilter cf = new ContrastFilter();
    // The name is matched by substring and the first match wins. A name matching none of the cases
    // gets the final else values. A null level name throws here.
    if (levelname.contains("joburg")){
      cf.setBrightness(0.9f);
      cf.setContrast(1.1f);
    }
    else if (levelname.contains("capetown")){
      cf.setBrightness(1.2f);
      cf.setContrast(1.2f);
    }
    else if (levelname.contains("durban")) {
      cf.setBrightness(1.1f);
      cf.setContrast(0.9f);
    }
    else if (levelname.contains("pretoria")){
      cf.setBrightness(0.7f);
      cf.setContrast(0.9f);
    }
    else {
      cf.setBrightness(1.08f);
      cf.setContrast(1.3f);
    }

    // The filter is handed to the anchored image, which applies it to the loaded picture.
    this.anchoredImage = new IsometricAnchoredImage(spriteImagePath, spriteScreenSpaceAnchor, cf);
    this.worldSpacePosition = new Vector3D(spriteWorldSpacePosition);
    this.cameraSpacePosition = new Vector3D(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
    this.globalIntegerScreenSpacePosition = new Vector2D();
    this.spriteOwner = spriteOwner;
    this.affineTransform = affineTransform;
    this.alwaysVisibleSpriteAlpha_lowerBound = alwaysVisibleSpriteAlpha_lowerBound;   // lower bound for alphas
    this.alwaysVisibleSpriteAlpha_upperBound = alwaysVisibleSpriteAlpha_upperBound;   // upper bound for alphas
    this.alwaysVisibleSpriteAlpha_current = this.alwaysVisibleSpriteAlpha_upperBound; // start at the upper bound
  }

  public String getImagePath()
  {
    return imagePath;
  }

  public IsometricAnchoredImage getAnchoredImage()
  {
    return this.anchoredImage;
  }

  public IsometricSpriteOwner getSpriteOwner()
  {
    return this.spriteOwner;
  }

  public Vector3D getWorldSpacePosition()
  {
    return this.worldSpacePosition;
  }

  /**
   * Returns the internal vector. Writing through it changes how this sprite sorts.
   */
  public Vector3D getCameraSpacePosition()
  {
    return this.cameraSpacePosition;
  }

  public Vector2D getGlobalIntegerScreenSpacePosition()
  {
    // Returns the internal vector, which callers can update in place.
    return this.globalIntegerScreenSpacePosition;
  }

  public AffineTransform getAffineTransform()
  {
    return this.affineTransform;
  }

  public void setAffineTransform(AffineTransform affineTransform)
  {
    // Replaces the shared reference, so a shrub that keeps mutating its own transform no longer
    // affects this sprite.
    this.affineTransform = affineTransform;
  }

  public float getAlwaysVisibleSpriteAlpha_current()
  {
    return this.alwaysVisibleSpriteAlpha_current;
  }

  public float getAlwaysVisibleSpriteAlpha_lowerBound()
  {
    return this.alwaysVisibleSpriteAlpha_lowerBound;
  }

  public float getAlwaysVisibleSpriteAlpha_upperBound()
  {
    return this.alwaysVisibleSpriteAlpha_upperBound;
  }

  /**
   * Stored without checking the lower and upper bounds.
   */
  public void setAlwaysVisibleSpriteAlpha_current(float alwaysVisibleSpriteAlpha_current)
  {
    this.alwaysVisibleSpriteAlpha_current = alwaysVisibleSpriteAlpha_current;
  }

  public void setAlwaysVisibleSpriteAlpha_lowerBound(float alwaysVisibleSpriteAlpha_lowerBound)
  {
    this.alwaysVisibleSpriteAlpha_lowerBound = alwaysVisibleSpriteAlpha_lowerBound;
  }

  public void setAlwaysVisibleSpriteAlpha_upperBound(float alwaysVisibleSpriteAlpha_upperBound)
  {
    this.alwaysVisibleSpriteAlpha_upperBound = alwaysVisibleSpriteAlpha_upperBound;
  }

  /**
   * Replace the sprite with another image.
   */
  public void setNewSprite(String imagePath, Vector2D screenSpaceAnchor)
  {
    // Uses the unfiltered image constructor, so any level contrast filter is not applied to the
    // new image. The transform, positions and alpha are kept.
    this.anchoredImage = new IsometricAnchoredImage(imagePath, screenSpaceAnchor);
    this.imagePath = imagePath;
  }

  /**
   * Method to sort IsometricSprite objects based on their position in the Camera Space
   */
  @Override
  public int compareTo(Object object)
  {
    // Throws ClassCastException if the argument is not an IsometricSprite.
    IsometricSprite otherSprite = (IsometricSprite) object;
    // Sorting with this puts higher z first, so lower-z sprites are drawn later, on top. Equal z
    // values are compared exactly.
    if (this.cameraSpacePosition.z < otherSprite.cameraSpacePosition.z) return 1;      // if this sprite has lower z, it should be rendered last and MUST have higher priority
    else if (this.cameraSpacePosition.z == otherSprite.cameraSpacePosition.z) return 0;  // if this sprite has same z, it matters not which one is rendered
    else return -1;                                   // if this sprite has higher z, it should be rendered first and MUST have lower priority
  }

} // class IsometricSprite
