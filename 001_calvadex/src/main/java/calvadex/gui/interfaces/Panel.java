/*
 * Contract for containers that hold child widgets: layout invalidation and execution, close
 * requests from children, visibility, decoration, and parent links.
 */
package calvadex.gui.interfaces;

import calvadex.gui.Widget;

import java.awt.Graphics2D;

/**
 * Panels are widgets which can have children.
 */
public interface Panel {

    public void invalidateLayout();

    public void doLayout(Graphics2D g);

    public void childCloseRequest();

    public void setVisible(boolean visible);

    public Widget decorate(Widget widget);

    public void setParent(Panel parent);

    public Panel getParent();
}
