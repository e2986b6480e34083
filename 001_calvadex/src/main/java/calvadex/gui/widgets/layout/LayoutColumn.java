/*
 * Stacks children from top to bottom in the order they were added, each decorated through the
 * ancestors before it is measured or placed. A child's height is its minimum, an equal share of
 * the column when keepHightTheSame is set, or a share scaled to the column when vertical alignment
 * is STRETCH. Widths follow the horizontal alignment. doLayout records each child with
 * configureChildLocation under ids 0, 1, 2 and so on.
 */
package calvadex.gui.widgets.layout;

import calvadex.gui.Constants;
import calvadex.gui.Size;
import calvadex.gui.Widget;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.logging.Logger;

public class LayoutColumn extends LayoutAbstract {

    private static final Logger log = Logger.getLogger(LayoutColumn.class.getName());
    private Constants.HorizontalAlignment horizontalAlignment = Constants.HorizontalAlignment.STRETCH;
    private Constants.VerticleAlignment verticleAlignment = Constants.VerticleAlignment.TOP;
    private boolean keepHightTheSame = false;
    /**
     * Undecorated widgets in add order, which is also their top-to-bottom order.
     */
    private ArrayList<Widget> children = new ArrayList<Widget>();

    public LayoutColumn() {
        super();
    }

    public LayoutColumn(Constants.HorizontalAlignment horizontalAlignment, Constants.VerticleAlignment verticleAlignment, boolean keepHightTheSame) {
        setHorizontalAlignment(horizontalAlignment);
        setVerticleAlignment(verticleAlignment);
        setKeepHightTheSame(keepHightTheSame);
    }

    public void doLayout(Graphics2D graphics) {
        log.fine("Doing Layout now");
        // Placed children are rebuilt from the list, so removed widgets are no longer placed.
        removeAllChildren();
        // With no children nothing is placed, and the map has just been emptied.
        if (children.size() <= 0) {
            return;
        }
        Size size = getSize();

        // The children's total height, whatever minimum a background sets for the column.
        int minHeight = 0;
        for (Widget c : children) {
            minHeight += decorate(c).getMinSize(graphics).getHeight();
        }
        int x = 0;
        int y = 0;
        // Equal share by integer division: a 301 pixel column with 4 children gives 75 each,
        // leaving 1 pixel unused at the bottom.
        int max_hight = size.getHeight() / children.size();
        int unit = 0;
        for (int t = 0; t < children.size(); t++) {
            Widget ww = children.get(t);
            Widget w = decorate(ww);
            Size wsize = w.getMinSize(graphics);
            int width = wsize.getWidth();
            int height = wsize.getHeight();

            if (keepHightTheSame) {
                height = max_hight;
            } else if (verticleAlignment == Constants.VerticleAlignment.STRETCH) {
                // Scales each minimum in proportion: with minimums totalling 200 in a 400 pixel
                // column, a 50 pixel child gets 100. Rounding down can leave a few pixels at the
                // bottom.
                height = (height * size.getHeight()) / minHeight;
            }

            // x is set only for CENTER and RIGHT and stays 0 for other alignments. Example: a 50
            // wide child in a 200 wide column is centred at 75.
            if (horizontalAlignment == Constants.HorizontalAlignment.CENTER) {
                x = (size.getWidth() - width) / 2;
            } else if (horizontalAlignment == Constants.HorizontalAlignment.RIGHT) {
                x = size.getWidth() - width;
            } else if (horizontalAlignment == Constants.HorizontalAlignment.STRETCH) {
                width = size.getWidth();
            }

            // The decorated widget is placed, not the one held in children.
            configureChildLocation(graphics, unit + "", x, y, new Size(width, height), w);

            y = y + height;
            unit++;
        }
    }

    public Size getMinSize(Graphics2D graphics) {
        // define min rect

        int width = 0;
        int height = 0;

        for (int t = 0; t < children.size(); t++) {
            Widget w = children.get(t);
            Size s = decorate(w).getMinSize(graphics);
            if (s.getWidth() > width) {
                width = s.getWidth();
            }

            // Example: minimum heights of 30 and 50 give 100 with keepHightTheSame (the tallest
            // times two) and 80 without it.
            if (keepHightTheSame) {
                if (s.getHeight() > height) {
                    height = s.getHeight();
                }
            } else {
                height += s.getHeight();
            }
        }
        if (keepHightTheSame) { // multiply hight by children count
            height *= children.size();
        }
        // A background's minimum size replaces the computed one entirely, even if it is smaller.
        if (getBackground() != null && getBackground().getMinSize() != null) {
            return getBackground().getMinSize();
        } else {
            return new Size(width, height);
        }
    }

    public void add(Widget widget) {
        // Removing first moves an already added widget to the bottom instead of listing it twice.
        children.remove(widget);
        children.add(widget);
        widget.setParent(this);
        invalidateLayout();
    }

    public void remove(Widget widget) {
        children.remove(widget);
        invalidateLayout();
    }

    public void removeAll() {
        children.clear();
        invalidateLayout();
    }

    /**
     * The alignment setters do not call invalidateLayout; the new value is used at the next
     * doLayout.
     */
    public void setHorizontalAlignment(Constants.HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public Constants.HorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setKeepHightTheSame(boolean keepHightTheSame) {
        this.keepHightTheSame = keepHightTheSame;
    }

    public boolean isKeepHightTheSame() {
        return keepHightTheSame;
    }

    public void setVerticleAlignment(Constants.VerticleAlignment verticleAlignment) {
        this.verticleAlignment = verticleAlignment;
    }

    public Constants.VerticleAlignment getVerticleAlignment() {
        return verticleAlignment;
    }
}
