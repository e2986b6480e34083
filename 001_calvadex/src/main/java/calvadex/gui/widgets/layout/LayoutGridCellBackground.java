/*
 * LayoutGrid.paint calls this for every cell, column by column, before drawing its children.
 */
package calvadex.gui.widgets.layout;

import calvadex.gui.Location;
import calvadex.gui.Size;

import java.awt.Graphics2D;

public interface LayoutGridCellBackground {

    public void paintCellBackground(Graphics2D g, int column, int row, Location location, Size size);
}
