/*
 * Pairs a widget with its offset inside a layout. The size is stored on the widget itself, so
 * getSize and setSize go straight to it. paint draws the widget translated to that offset and
 * clipped to its size.
 */
package calvadex.gui.widgets.layout;

import calvadex.gui.Size;
import calvadex.gui.Widget;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

public class LayoutLocation {

    private int x;
    private int y;
    private Widget widget;

    public LayoutLocation(int x, int y, Size size, Widget widget) {
        this.x = x;
        this.y = y;
        this.widget = widget;
        // Constructing a location resizes the widget.
        setSize(size);
    }

    public Size getSize() {
        return widget.getSize();
    }

    public void setSize(Size size) {
        widget.setSize(size);
    }

    public Widget getWidget() {
        return widget;
    }

    public void setWidget(Widget widget) {
        // The new widget is not resized and keeps the old offset.
        this.widget = widget;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getCenterX() {
        return x + widget.getSize().getWidth() / 2;
    }

    public int getCenterY() {
        return y + widget.getSize().getHeight() / 2;
    }

    public boolean contains(int x, int y) {
        // Converts layout coordinates to the widget's own by subtracting the offset.
        return widget.getSize().contains(x - this.x, y - this.y);
    }

    void paint(Graphics2D graphics) {
        Shape oldShape = graphics.getClip();

        AffineTransform oldAf = graphics.getTransform();
        // The translation is concatenated on the outside of the current transform, so x and y are
        // not scaled by it.
        AffineTransform af = AffineTransform.getTranslateInstance(x, y);
        af.concatenate(oldAf);

        graphics.setTransform(af);
        graphics.setClip(0, 0, getSize().getWidth(), getSize().getHeight());
        widget.paint(graphics);
        graphics.setTransform(oldAf);
        // The original clip shape is restored.
        graphics.setClip(oldShape);

    }
}
