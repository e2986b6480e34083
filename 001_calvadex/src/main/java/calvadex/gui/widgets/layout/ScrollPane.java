/*
 * A layout that places nothing: doLayout does no work and getMinSize returns null.
 */
package calvadex.gui.widgets.layout;

import calvadex.gui.Size;

import java.awt.Graphics2D;

public class ScrollPane extends LayoutAbstract
{

    @Override
    public void doLayout(Graphics2D g)
    {
    }

    @Override
    public Size getMinSize(Graphics2D g)
    {
        return null;
    }
}
