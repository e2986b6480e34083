/*
 * Arranges children in a fixed grid of cells indexed by column, then row. calculateSizes decorates
 * every occupied cell and takes each column's width as the widest minimum in it and each row's
 * height as the tallest. It keeps these until add, remove or removeAll sets needsSizeRecalc.
 * doLayout walks the cells using those sizes plus the gaps, and places each decorated widget
 * either stretched to its cell or at its minimum size by a column or row position. paint draws the
 * optional per-cell backgrounds, then the layout's background and children.
 */
package calvadex.gui.widgets.layout;

import calvadex.gui.Location;
import calvadex.gui.Position;
import calvadex.gui.Size;
import calvadex.gui.Widget;

import java.awt.Graphics2D;
import java.util.Arrays;

public class LayoutGrid extends LayoutAbstract {

    private int rows;
    private int columns;
    private Widget[][] cells = null;
    /**
     * Decorated copies of cells, filled by calculateSizes; doLayout reads only this array.
     */
    private Widget[][] decorated = null;
    private int[] columnWidths = null;
    private int[] rowHeights = null;
    private int rowGap = 0;
    private int columnGap = 0;
    /**
     * Set only by add, remove and removeAll. A child whose minimum size changes on its own is not
     * measured again until one of them runs.
     */
    private boolean needsSizeRecalc = true;
    private Position[] positionColumn = null;
    private Position[] positionRow = null;
    private LayoutGridCellBackground cellBackground = null;

    /**
     * Columns come first in the arguments and in every index. Each default position starts as
     * null, which means stretch.
     */
    public LayoutGrid(int columns, int rows) {
        this.rows = rows;
        this.columns = columns;
        cells = new Widget[columns][rows];
        columnWidths = new int[columns];
        rowHeights = new int[rows];
        positionColumn = new Position[columns];
        positionRow = new Position[rows];
    }

    public void setPositionDefaultColumn(int column, Position position) {
        positionColumn[column] = position;
        invalidateLayout();

    }

    public void setPositionDefaultRow(int row, Position position) {
        positionRow[row] = position;
        invalidateLayout();
    }

    public void add(int x, int y, Widget widget) {
        // Any widget already in this cell is replaced.
        cells[x][y] = widget;
        widget.setParent(this);
        needsSizeRecalc = true;
        invalidateLayout();
    }

    /**
     * Only the first matching cell, scanning column by column, is cleared.
     */
    public void remove(Widget widget) {
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (cells[x][y] == widget) {
                    cells[x][y] = null;
                    needsSizeRecalc = true;
                    invalidateLayout();
                    return;
                }

            }
        }
    }

    public void paint(Graphics2D graphics) {
        // Cell origins are summed the same way as in doLayout, so cell backgrounds line up with
        // the children. Example: column widths of 40 and 60 with a gap of 5 start the second
        // column at 45. Before the first size calculation all widths and heights are 0.
        if (cellBackground != null) {
            int xpos = 0;
            for (int x = 0; x < columns; x++) {
                int ypos = 0;
                for (int y = 0; y < rows; y++) {
                    cellBackground.paintCellBackground(graphics, x, y, new Location(xpos, ypos), new Size(columnWidths[x], rowHeights[y]));
                    ypos += rowGap + rowHeights[y];
                }
                xpos += columnGap + columnWidths[x];
            }
        }
        // Cell backgrounds lie beneath the layout's own background and the children.
        super.paint(graphics);
    }

    public void removeAll() {
        // A fresh array empties every cell, and the decorated cache is rebuilt because the flag is
        // set.
        cells = new Widget[columns][rows];
        needsSizeRecalc = true;
        invalidateLayout();
    }

    private void calculateSizes(Graphics2D graphics) {
        if (!needsSizeRecalc) {
            return;
        }

        // Rebuilt from scratch so cleared cells drop out. Widths and heights restart at 0, so an
        // empty column or row ends up 0.
        decorated = new Widget[columns][rows];

        Arrays.fill(columnWidths, 0);
        Arrays.fill(rowHeights, 0);

        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                Widget w = cells[x][y];
                if (w == null) {
                    continue;
                }

                w = decorate(w);

                decorated[x][y] = w;
                Size size = w.getMinSize(graphics);
                if (size.getWidth() > columnWidths[x]) {
                    columnWidths[x] = size.getWidth();
                }
                if (size.getHeight() > rowHeights[y]) {
                    rowHeights[y] = size.getHeight();
                }
            }
        }
        needsSizeRecalc = false;
    }

    public void doLayout(Graphics2D graphics) {
        removeAllChildren();

        // Measures first so that decorated exists and the sizes are current.
        calculateSizes(graphics);


        int xPosition = 0;
        for (int x = 0; x < columns; x++) {
            int yPosition = 0;
            for (int y = 0; y < rows; y++) {
                Widget w = decorated[x][y];
                if (w != null) {
                    // A column default wins over a row default.
                    Position p = positionColumn[x];
                    if (p == null) {
                        p = positionRow[y];
                    }
                    if (p != null) {
                        Size size = w.getMinSize(graphics);
                        // place gets the cell size and the child's minimum and returns the child's
                        // offset within the cell; the child keeps its minimum size.
                        Location location = p.place(new Size(columnWidths[x], rowHeights[y]), size);
                        configureChildLocation(graphics, x + "," + y, xPosition + location.getX(), yPosition + location.getY(), size, w);
                    } else { // stretch to fit
                        // The child takes the whole cell.
                        configureChildLocation(graphics, x + "," + y, xPosition, yPosition, new Size(columnWidths[x], rowHeights[y]), w);

                    }
                }
                // Rows advance even past empty cells, so cells line up across columns.
                yPosition += rowHeights[y] + rowGap;
            }
            xPosition += columnWidths[x] + columnGap;
        }
    }

    public Size getMinSize(Graphics2D graphics) {
        calculateSizes(graphics);

        // Gaps fall only between cells. Example: three columns of 40, 60 and 20 with a gap of 5
        // give a width of 130.
        int width = (columns - 1) * columnGap;
        int height = (rows - 1) * rowGap;

        for (int w : columnWidths) {
            width += w;
        }
        for (int h : rowHeights) {
            height += h;
        }

        Size sizeMin = new Size(width, height);

        // A background's minimum size replaces the grid's computed size entirely.
        if (getBackground() != null && getBackground().getMinSize() != null) {
            sizeMin = getBackground().getMinSize();
        }

        return sizeMin;
    }

    public void setRowGap(int rowGap) {
        // Gaps are not part of the cached sizes, so no recalculation is needed, only a new layout.
        this.rowGap = rowGap;
        invalidateLayout();
    }

    public int getRowGap() {
        return rowGap;
    }

    public void setColumnGap(int columnGap) {
        this.columnGap = columnGap;
        invalidateLayout();
    }

    public int getColumnGap() {
        return columnGap;
    }

    public void setCellBackground(LayoutGridCellBackground cellBackground) {
        // The layout is not invalidated; the callback is used from the next paint.
        this.cellBackground = cellBackground;
    }

    public LayoutGridCellBackground getCellBackground() {
        return cellBackground;
    }
}
