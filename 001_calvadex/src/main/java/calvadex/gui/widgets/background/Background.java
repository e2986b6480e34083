/*
 * Base for widgets that only paint a fill behind other content. Layout does nothing, and the
 * minimum size is either a caller-fixed size or none, so subclasses implement only paint.
 */
package calvadex.gui.widgets.background;

import calvadex.gui.Size;
import calvadex.gui.WidgetAbstract;

import java.awt.Graphics2D;

public abstract class Background extends WidgetAbstract
{
  public enum  SizeType { None, Fixed }

  private SizeType sizeType = SizeType.None;
  private Size minSize = null;

  @Override
  public final void doLayout(Graphics2D g)
  {
  }

  public SizeType getSizeType()
  {
    return sizeType;
  }

  public void setSizeType(SizeType sizeType)
  {
    this.sizeType = sizeType;
  }

  public Size getMinSize()
  {
    return minSize;
  }

  public void setMinSize(Size minSize)
  {
    // Setting a minimum size also switches the type to Fixed, so getMinSize(Graphics2D) reports it
    // without a separate setSizeType call.
    sizeType = SizeType.Fixed;
    this.minSize = minSize;
  }

  @Override
  public final Size getMinSize(Graphics2D g)
  {
    if (sizeType == SizeType.Fixed && minSize != null)
    {
      return minSize;
    }
    else
    {
      return Size.NO_SIZE;
    }
  }

  @Override
  public abstract void paint(Graphics2D g);
}
