/*
 * Paints an image through a fill style, switching to a pressed image while the mouse is down and
 * to a hover image while hovered or focused.
 */
package calvadex.gui.widgets.background;

import calvadex.gui.utils.FastImage;
import calvadex.gui.utils.FillStyle;

import java.awt.Graphics2D;

public class BackgroundImage extends Background
{
  private FastImage fastImage = null;
  private FillStyle style;

  /**
   * Optional state images; null means the base image is used for that state.
   */
  private FastImage fastImageOver = null;
  private FastImage fastImageDown = null;

  public BackgroundImage(FastImage image, FillStyle style)
  {
    this.fastImage = image;
    this.style = style;
  }

  public FastImage getFastImage()
  {
    return fastImage;
  }

  public void setFastImage(FastImage fastImage)
  {
    this.fastImage = fastImage;
  }

  public FastImage getFastImageOver()
  {
    return fastImageOver;
  }

  public void setFastImageOver(FastImage fastImageOver)
  {
    this.fastImageOver = fastImageOver;
  }

  public FastImage getFastImageDown()
  {
    return fastImageDown;
  }

  public void setFastImageDown(FastImage fastImageDown)
  {
    this.fastImageDown = fastImageDown;
  }

  @Override
  public void paint(Graphics2D g)
  {
    // Pressed takes priority over hover or focus; when a state image is null the check falls
    // through, so the base image is painted instead.
    if (isMouseDown() && fastImageDown != null)
    {
      style.paint(fastImageDown, getSize(), g);
    }
    else if ((isMouseOver() || isFocused()) && fastImageOver != null)
    {
      style.paint(fastImageOver, getSize(), g);
    }
    else
    {
      style.paint(fastImage, getSize(), g);
    }
  }
}
