/*
 * Paints an optional background beneath whatever a subclass draws in paintChildren, keeps that
 * background sized to the widget, and forwards mouse events to it. Press, release, click, double
 * click, wheel and move events reach the background first and then PanelAbstract, whose return
 * value is the one reported. Entered and exited events go to PanelAbstract first. The background's
 * own results are ignored.
 */
package calvadex.gui.widgets.layout;

import calvadex.gui.Size;
import calvadex.gui.interfaces.PanelAbstract;
import calvadex.gui.widgets.background.Background;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;

/**
 * Base for container widgets. It paints an optional background under its children and passes
 * layout requests up to the parent; PanelAbstract passes close and visibility requests.
 */
public abstract class Layout extends PanelAbstract {

    /**
     * Null means no background; each use below checks for it.
     */
    private Background background = null;

    public Layout() {
        super();
    }

    @Override
    public void paint(Graphics2D graphics) {
        if (background != null) {
            // SrcOver blends the background onto what is already drawn. Afterwards the composite
            // is set to Src whatever it was before, and children paint with that.
            graphics.setComposite(AlphaComposite.SrcOver);
            background.paint(graphics);
            graphics.setComposite(AlphaComposite.Src);
        }

        paintChildren(graphics);
    }

    protected abstract void paintChildren(Graphics2D graphics);

    @Override
    public void setSize(Size size) {
        super.setSize(size);
        // The background is sized from getSize() after the superclass has stored the new size, so
        // both match after this call.
        if (background != null) {
            background.setSize(getSize());
        }
    }

    /**
     * Passes the request to each ancestor in turn; a layout with no parent stops here and does
     * nothing.
     */
    public void invalidateLayout() {
        if (getParent() != null) {
            getParent().invalidateLayout();
        }
    }

    /**
     * A new background is sized at once, so it does not wait for the next setSize.
     */
    public void setBackground(Background background) {
        this.background = background;
        if (background != null) {
            background.setSize(getSize());
        }
    }

    public Background getBackground() {
        return background;
    }

    public boolean managerMouseDoubleClicked(int x, int y, int button) {
        if (background != null) {
            background.managerMouseDoubleClicked(x, y, button);
        }
        return super.managerMouseDoubleClicked(x, y, button);
    }

    public boolean managerMouseClicked(int x, int y, int button) {
        if (background != null) {
            background.managerMouseClicked(x, y, button);
        }
        return super.managerMouseClicked(x, y, button);
    }

    public boolean managerMousePressed(int x, int y, int button) {
        if (background != null) {
            background.managerMousePressed(x, y, button);
        }
        return super.managerMousePressed(x, y, button);
    }

    public boolean managerMouseReleased(int x, int y, int button) {
        if (background != null) {
            background.managerMouseReleased(x, y, button);
        }
        return super.managerMouseReleased(x, y, button);
    }

    public boolean managerMouseWheelMoved(int x, int y, int rotate) {
        if (background != null) {
            background.managerMouseWheelMoved(x, y, rotate);
        }
        return super.managerMouseWheelMoved(x, y, rotate);
    }

    public void managerMouseMoved(int x, int y) {
        if (background != null) {
            background.managerMouseMoved(x, y);
        }
        super.managerMouseMoved(x, y);
    }

    /**
     * The order is reversed for enter and exit: PanelAbstract handles the event before the
     * background does.
     */
    public void managerMouseEntered(int x, int y) {
        super.managerMouseEntered(x, y);
        if (background != null) {
            background.managerMouseEntered(x, y);
        }
    }

    public void managerMouseExited(int x, int y) {
        super.managerMouseExited(x, y);
        if (background != null) {
            background.managerMouseExited(x, y);
        }
    }


}
