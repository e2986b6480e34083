/*
 * Wraps one child widget in fixed insets and paints a border around it. Layout, minimum size and
 * painting use the child as decorated by the nearest ancestor panel, placed at (left, top). The
 * minimum size is the child's plus the insets. paintBorder runs before the child when drawBefore
 * is set, otherwise after it.
 */
package calvadex.gui.widgets.border;

import calvadex.gui.Size;
import calvadex.gui.Widget;
import calvadex.gui.interfaces.Panel;
import calvadex.gui.interfaces.PanelAbstract;
import calvadex.gui.widgets.layout.LayoutLocation;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class Border extends PanelAbstract
{
  private int top = 0;
  private int left = 0;
  private int right = 0;
  private int bottom = 0;

  private boolean drawBefore = false;
  private Widget child = null;
  private Widget decoratedChild = null;

  /**
   * Holds the single layout location rebuilt by doLayout; it is empty when there is no child.
   */
  private ArrayList<LayoutLocation> listOfChild = new ArrayList<LayoutLocation>();

  /**
   * Parameter order is top, left, right, bottom; the layout is invalidated because the insets
   * change the minimum size and the child position.
   */
  protected void setSetBorderSize(int top, int left, int right, int bottom)
  {
    invalidateLayout();

    this.top = top;
    this.left = left;
    this.right = right;
    this.bottom = bottom;
  }

  protected void setDrawBefore(boolean drawBefore)
  {
    this.drawBefore = drawBefore;
  }

  public void setChild(Widget child)
  {
    child.setParent(this);
    if (this.child != child)
    {
      invalidateLayout();
    }
    this.child = child;
  }

  public void doLayout(Graphics2D g)
  {
    listOfChild.clear();

    if (child != null)
    {
      // Decorating again on each layout follows the current ancestor chain, and the result is
      // reparented to this border.
      decoratedChild = decorate(child);
      decoratedChild.setParent(this);

      listOfChild.add(new LayoutLocation(left, top, decoratedChild.getSize(), decoratedChild));
      decoratedChild.doLayout(g);
    }
  }

  @Override
  public Size getMinSize(Graphics2D g)
  {
    Size size = Size.NO_SIZE;
    if (child != null)
    {
      decoratedChild = decorate(child);
      decoratedChild.setParent(this);

      size = decoratedChild.getMinSize(g);
    }

    // For a 50x20 child with every inset set to 2, this returns 54x24.
    return new Size(size.getWidth() + left + right, size.getHeight() + top + bottom);
  }


  protected abstract void paintBorder(Graphics2D g);

  public final void paint(Graphics2D g)
  {
    if (drawBefore)
    {
      paintBorder(g);
    }

    if (child != null)
    {
      AffineTransform transform = g.getTransform();
      AffineTransform t = new AffineTransform(transform);
      t.concatenate(AffineTransform.getTranslateInstance(left, top));
      Shape clip = g.getClip();
      g.setTransform(t);
      // The clip is in translated coordinates, so the child cannot draw over the right or bottom
      // insets.
      g.setClip(0, 0, getSize().getWidth() - left - right, getSize().getHeight() - top - bottom);

      decoratedChild.paint(g);

      // Restores the caller's transform and clip so sibling painting is unaffected.
      g.setTransform(transform);
      g.setClip(clip);
    }

    if (!drawBefore)
    {
      paintBorder(g);
    }
  }

  @Override
  public void setSize(Size size)
  {
    super.setSize(size);
    if (child != null)
    {
      child.setSize(new Size(getSize().getWidth() - left - right,
                             getSize().getHeight() - top - bottom));
    }
  }

  @Override
  public final Widget decorate(Widget widget)
  {
    Panel parent = getParent();
    if (parent == null)
    {
      return widget;
    }
    else
    {
      return parent.decorate(widget);
    }
  }

  @Override
  public Iterator<LayoutLocation> getChildren()
  {
    return listOfChild.iterator();
  }
}
