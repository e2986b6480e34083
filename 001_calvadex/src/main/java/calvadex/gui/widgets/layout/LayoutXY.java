/*
 * Places child widgets at given x,y coordinates, or offset from an earlier placement. Each
 * addWidget call appends a WidgetPlacement, and doLayout rebuilds the children from that list in
 * insertion order. A relative placement reads its anchor's decorated widget and its resolved rx/ry
 * from earlier in the same pass, so an anchor must be added before anything placed against it.
 * getMinSize prefers the background's minimum size and falls back to the size given at
 * construction.
 */
package calvadex.gui.widgets.layout;

import calvadex.gui.Location;
import calvadex.gui.Position;
import calvadex.gui.Size;
import calvadex.gui.Widget;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Has all widgets add to the specific x,y location.
 * 
 * 
 */
public class LayoutXY extends LayoutAbstract
{
    private static final Logger log              = Logger.getLogger(LayoutXY.class.getName());

    private List<WidgetPlacement>              widgets           = new ArrayList<WidgetPlacement>();
    /**
     * Size reported by getMinSize when the background supplies none.
     */
    private Size size;
    /**
     * Set only during the single re-run after a failed pass, so that run cannot start another.
     */
    private boolean retrying = false;

    public LayoutXY(Size size)
    {
        this.size = size;
    }

    public LayoutXY()
    {
        this.size = Size.NO_SIZE;
    }

    public void removeAll()
    {
        // Only the placement list is cleared here; children configured by an earlier pass go when
        // the next doLayout calls removeAllChildren.
        widgets.clear();
        invalidateLayout();
    }

    public WidgetPlacement addWidget(int x, int y, Widget widget)
    {
        return addWidget(x, y, widget, null, null);
    }

    public WidgetPlacement addWidget(int x, int y, Widget widget, WidgetPlacement relativeTo)
    {
        return addWidget(x, y, widget, relativeTo, null);
    }

    public WidgetPlacement addWidget(int x, int y, Widget widget, WidgetPlacement relativeTo, Position realtivePosition)
    {
        widget.setParent(this);
        invalidateLayout();
        // A null relativeTo makes x and y absolute; otherwise they are an offset from that
        // placement.
        WidgetPlacement placement = new WidgetPlacement(x, y, relativeTo, widget, realtivePosition);
        widgets.add(placement);
        return placement;
    }

    @Override
    public Size getMinSize(Graphics2D g)
    {
        if (getBackground() != null && getBackground().getMinSize() != null)
        {
            return getBackground().getMinSize();
        }
        return size;
    }

    @Override
    public void doLayout(Graphics2D g)
    {
        // go thru all widget and set the location as configured
        // at the last min size they have
        
        try {
            // Children are rebuilt from scratch each pass, each one keyed by its "x,y" string.
            removeAllChildren();
            synchronized (widgets) {

                for (int t = 0; t < widgets.size(); t++) {
                    WidgetPlacement wp = widgets.get(t);

                    // Kept on the placement because later placements that are relative to it
                    // measure their anchor through this decorated widget.
                    wp.decorated = decorate(wp.widget);
                    Size size = wp.decorated.getMinSize(g);
                    // A null minimum size falls back to the widget's current size.
                    if (size == null) {
                        size = wp.widget.getSize();
                    }

                    // relative check
                    int x = wp.x;
                    int y = wp.y;
                    if (wp.relativeTo != null) {
                        Size area = wp.relativeTo.decorated.getMinSize(g);
                        if (area == null) {
                            area = wp.relativeTo.decorated.getSize();
                        }
                        // The anchor's area is widened by twice (x + width) and twice (y +
                        // height): an anchor of 100x50 with a 30x10 widget at offset 5,0 gives
                        // 170x70.
                        area = new Size(area.getWidth() + 2 * (x + size.getWidth()), area.getHeight() + 2
                                * (y + size.getHeight()));
                        Location l = wp.realtivePosition.place(area, size);
                        // The x terms cancel, so x ends up as the anchor's rx plus place's x minus
                        // the widget's width: place returning 50 for a 30-wide widget with an
                        // anchor rx of 10 gives 30.
                        x += l.getX() - (x + size.getWidth()) + wp.relativeTo.rx;
                        y += l.getY() - (y + size.getHeight()) + wp.relativeTo.ry;
                        // Only relative placements update rx/ry, so a chain of relative placements
                        // builds on each link's resolved position.
                        wp.rx = x;
                        wp.ry = y;
                    }
                    configureChildLocation(g, x + "," + y, x, y, size, wp.decorated);
                }
            }
        } catch (Exception e) {
            // The whole pass is re-run once. If it fails again, that failure is only logged and
            // the layout stays partly configured.
            log.log(Level.SEVERE, e.getMessage(), e);
            // Tried once more; a fault that recurs ends the pass.
            if (!retrying) {
                retrying = true;
                doLayout(g);
                retrying = false;
            }
        }
    }   
    

    /**
     * Records one addWidget call. rx/ry hold the resolved position that dependent placements read
     * during doLayout.
     */
    public class WidgetPlacement
    {
        private int       x;
        private int       y;
        private int       rx;
        private int       ry;
        private WidgetPlacement relativeTo;
        private Widget    widget, decorated;
        private Position  realtivePosition;

        private WidgetPlacement(int x, int y, WidgetPlacement relativeTo,
                Widget widget, Position realtivePosition)
        {
            super();
            this.x = x;
            this.y = y;
            // Starting rx/ry at x,y lets a widget be placed relative to an absolute placement.
            this.rx = this.x;
            this.ry = this.y;
            this.relativeTo = relativeTo;
            this.widget = widget;
            this.realtivePosition = realtivePosition;
            if (this.realtivePosition == null) {
                // If no position is given, the default is Position.BOTTOM.
                this.realtivePosition = Position.BOTTOM;
            }
        }

        /**
         * Add a widget relative to this.
         * 
         * @param x
         * @param y
         * @param widget
         * @return
         */
        public WidgetPlacement addWidget(int x, int y, Widget widget)
        {
            return addWidget(x, y, widget, Position.BOTTOM);
        }

        /**
         * Add a widget relative to this.
         * 
         * @param x
         * @param y
         * @param widget
         * @param realtivePosition
         * @return
         */
        public WidgetPlacement addWidget(int x, int y, Widget widget, Position realtivePosition)
        {
            // Adds to the enclosing layout with this placement as the anchor.
            return LayoutXY.this.addWidget(x, y, widget, this, realtivePosition);
        }
    }
}
