/*
 * A LayoutAbstract subclass with a no-argument constructor, whose doLayout configures no child
 * locations and whose getMinSize returns null.
 */
package calvadex.gui.widgets.layout;

import calvadex.gui.Size;

import java.awt.Graphics2D;

public class LayoutScrollable extends LayoutAbstract {

    public LayoutScrollable() {
    }

    public void doLayout(Graphics2D graphics) {
    }

    public Size getMinSize(Graphics2D graphics) {
        return null;
    }

}
