/*
 * Stacks up to three child widgets top to bottom in one column. In doLayout, the top and bottom
 * children get full width at their own minimum height and sit against the upper and lower edges,
 * and the center child fills the band left between them. Both doLayout and getMinSize decorate
 * each child before measuring it, so sizes include decoration. Each setter replaces one named
 * slot, makes this widget the parent and invalidates the layout.
 */
package calvadex.gui.widgets.layout;

import calvadex.gui.Size;
import calvadex.gui.Widget;

import java.awt.Graphics2D;
import java.util.logging.Logger;

/**
 * Vertically stacks the widgets.
 * 
 */
public class LayoutVertical extends LayoutAbstract
{
    private static final Logger log = Logger.getLogger(LayoutColumn.class.getName());

    private Widget                   top     = null;
    private Widget                   bottom  = null;
    private Widget                   center  = null;

    @Override
    public void doLayout(Graphics2D g)
    {
        log.fine("Doing Layout now");
        Size my_size = getSize();
        int top_height = 0;
        // The top child is pinned at the origin, so its minimum height is also where the center
        // band starts.
        if (getTop() != null)
        {
            Widget top = decorate(getTop());
            Size size = top.getMinSize(g);
            top_height = size.getHeight();
            configureChildLocation(g, "Top", 0, 0, new Size(my_size.getWidth(), top_height), top);
        }
        int bottom_height = 0;
        if (getBottom() != null)
        {
            Widget bottom = decorate(getBottom());
            Size size = bottom.getMinSize(g);
            bottom_height = size.getHeight();
            // Anchored so its lower edge meets this widget's lower edge: with a height of 200 and
            // a bottom minimum height of 30, it is placed at y = 170.
            configureChildLocation(g, "Bottom", 0, my_size.getHeight() - bottom_height, new Size(my_size.getWidth(),
                    bottom_height), bottom);
        }

        if (getCenter() != null)
        {
            Widget center = decorate(getCenter());
            // The center takes what the other two leave: height 200, top 40 and bottom 30 give y =
            // 40 and height 130.
            configureChildLocation(g, "Center", 0, top_height, new Size(my_size.getWidth(), my_size.getHeight()
                    - top_height - bottom_height), center);
        }
    }

    @Override
    public Size getMinSize(Graphics2D g)
    {
        // An empty slot keeps Size.NO_SIZE, so it adds only NO_SIZE's own width and height to the
        // result.
        Size tsize = Size.NO_SIZE;
        Size csize = Size.NO_SIZE;
        Size bsize = Size.NO_SIZE;
        if (getTop() != null)
        {
            tsize = decorate(getTop()).getMinSize(g);
        }
        if (getCenter() != null)
        {
            csize = decorate(getCenter()).getMinSize(g);
        }
        if (getBottom() != null)
        {
            bsize = decorate(getBottom()).getMinSize(g);
        }
        // width is the largest
        int w = tsize.getWidth();

        if (w < csize.getWidth())
        {
            w = csize.getWidth();
        }
        if (w < bsize.getWidth())
        {
            w = bsize.getWidth();
        }
        // height is the sum
        return new Size(w, tsize.getHeight() + csize.getHeight() + bsize.getHeight());
    }

    public void setTop(Widget top)
    {
        // The key "Top" matches the one doLayout passes to configureChildLocation. A null argument
        // is not accepted, because setParent is called on it.
        removeChild("Top");
        this.top = top;
        top.setParent(this);
        invalidateLayout();
    }

    /**
     * @return the top
     */
    public Widget getTop()
    {
        return top;
    }

    /**
     * @return the bottom
     */
    public Widget getBottom()
    {
        return bottom;
    }

    /**
     * @param bottom the bottom to set
     */
    public void setBottom(Widget bottom)
    {
        removeChild("Bottom");
        this.bottom = bottom;
        bottom.setParent(this);
        invalidateLayout();
    }

    /**
     * @param center the center to set
     */
    public void setCenter(Widget center)
    {
        removeChild("Center");
        this.center = center;
        center.setParent(this);
        invalidateLayout();
    }

    /**
     * @return the center
     */
    public Widget getCenter()
    {
        return center;
    }
}
