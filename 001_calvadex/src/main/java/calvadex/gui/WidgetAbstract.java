/*
 * Default widget behaviour: keeps size, style, parent and hover or press state, and makes the
 * widget tree a mouse dispatcher. Each manager method calls this widget's own listeners, then
 * passes the event to each child whose layout location contains the point, shifting coordinates
 * into that child's space, and returns true if any listener along the way reported the event used.
 * Moves drive enter and exit: a child is entered when the pointer first lands inside it and exited
 * when it leaves. An optional focus surrogate, held weakly, answers focus queries and blocks the
 * focus setters while it lives.
 */
package calvadex.gui;

import calvadex.gui.events.MouseEventListener;
import calvadex.gui.interfaces.Panel;
import calvadex.gui.widgets.layout.LayoutLocation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class WidgetAbstract extends Widget {

    private static final int DEFAULT_MOUSE_BUTTON = MouseEvent.BUTTON1;

    /**
     * Created on first add; null means no listeners.
     */
    private ArrayList<MouseEventListener> mouseListeners = null;
    private Size size= Size.NO_SIZE;
    /**
     * Weak, so a child does not keep its parent alive; starts empty, so getParent returns null
     * until setParent.
     */
    protected WeakReference<Panel> parent = new WeakReference<Panel>(null);
    private String style = null;
    private boolean mouseOver = false;
    private boolean mouseDown = false;

    private boolean canHaveFocus = false;
    /**
     * When set, entering this widget with the mouse gives it general focus.
     */
    private boolean mouseOverFocus = false;

    /**
     * While its target is alive, focus queries are forwarded to it and the focus setters do
     * nothing.
     */
    private java.lang.ref.WeakReference<Widget> focusSurrogateRef = null;

    public boolean isFocused() {
        if (focusSurrogateRef != null && focusSurrogateRef.get() != null)
            return focusSurrogateRef.get().isFocused();

        if (Widget.getFocused() == (this))
            return true;
        else
            return false;

    }

    public boolean acceptsHorizontalControlInput() {
        return false;
    }

    public boolean acceptsVerticleControlInput() {
        return false;
    }

    public void manageHorizontalInput(float valuse) {

    }

    public void manageVerticleInput(float valuse) {

    }

    public boolean acceptsButtonInput() {
        return false;
    }

    public void manageButtonInput() {

    }

    protected void setCanHaveFocus(boolean canHaveFocus) {
        // Ignored while a surrogate is alive, so the flag keeps whatever value it had before the
        // surrogate was set.
        if (focusSurrogateRef != null && focusSurrogateRef.get() != null)
            return;

        this.canHaveFocus = canHaveFocus;
    }

    protected void setMouseOverFocus(boolean mouseOverFocus) {

        if (focusSurrogateRef != null && focusSurrogateRef.get() != null)
            return;

        this.mouseOverFocus = mouseOverFocus;
    }

    public Widget getFocusSurrogate() {
        if (focusSurrogateRef != null)
            return focusSurrogateRef.get();
        return null;
    }

    public void setFocusSurrogate(Widget focusSurrogate) {
        // Passing null stores an empty reference, which acts like having no surrogate.
        focusSurrogateRef = new WeakReference<>(focusSurrogate);
    }

    public boolean canHaveFocus() {
        if (focusSurrogateRef != null && focusSurrogateRef.get() != null)
            return focusSurrogateRef.get().canHaveFocus();

        return canHaveFocus;
    }

    public void gainFocus() {
        // Only forwards to a live surrogate; without one, gaining focus changes no state in this
        // class.
        if (focusSurrogateRef != null && focusSurrogateRef.get() != null)
            focusSurrogateRef.get().gainFocus();
    }

    public void looseFocus() {

    }

    @SuppressWarnings("UnusedDeclaration")
    public void invalidateLayout() {
        // Asks the parent, if it is still alive, to invalidate its layout; with no parent nothing
        // happens.
        if (parent != null && parent.get() != null) parent.get().invalidateLayout();
    }

    public void setSize(Size size) {
        this.size = size;
    }

    public Size getSize() {
        return size;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStyle() {
        return style;
    }

    public boolean isMouseOver() {
        return mouseOver;
    }

    public boolean isMouseDown() {
        return mouseDown;
    }

    public boolean acceptKeystroke(KeyEvent stroke) {
        return false;
    }

    public void addMouseEventListener(MouseEventListener listener) {
        if (mouseListeners == null) mouseListeners = new ArrayList<>();
        // Duplicates are skipped, so a listener added twice is still called once per event.
        if (!mouseListeners.contains(listener)) mouseListeners.add(listener);

    }

    public void removeMouseEventListener(MouseEventListener listener) {
        if (mouseListeners != null) mouseListeners.remove(listener);
    }

    public boolean managerMouseDoubleClicked(int x, int y, int button) {


        boolean used = false;

        if (mouseListeners != null)
            for (int t = 0; t < mouseListeners.size(); t++) {
                MouseEventListener m = mouseListeners.get(t);
                // The compound assignment always evaluates the call, so every listener runs even
                // after one reports the event used.
                used |= m.mouseDoubleClicked(this, x, y, button);
            }
        Iterator<LayoutLocation> children = getChildren();
        if (children != null) {
            while (children.hasNext()) {
                LayoutLocation l = children.next();
                // Example: a child placed at (10, 20) receives a double click at (15, 25) as (5,
                // 5). Every containing child gets the event, so overlapping children both see it.
                if (l.contains(x, y))
                    used |= l.getWidget().managerMouseDoubleClicked(x - l.getX(), y - l.getY(), button);
            }
        }


        return used;

    }

    public boolean managerMouseClicked(int x, int y, int button) {

        boolean used = false;

        // A click gives keyboard focus to this widget before its listeners and children run; a
        // focusable child visited later takes it in turn, so the deepest clicked focusable widget
        // ends up holding it.
        if (getCanHaveKeyboardFocus())
            this.setKeyboardFocus();

        if (mouseListeners != null)
            for (int t = 0; t < mouseListeners.size(); t++) {
                MouseEventListener m = mouseListeners.get(t);
                used |= m.mouseClicked(this, x, y, button);
            }
        Iterator<LayoutLocation> children = getChildren();
        if (children != null) {
            while (children.hasNext()) {
                LayoutLocation l = children.next();
                if (l.contains(x, y))
                    used |= l.getWidget().managerMouseClicked(x - l.getX(), y - l.getY(), button);
            }
        }


        return used;
    }

    public boolean managerMousePressed(int x, int y, int button) {

        boolean used = false;

        if (mouseListeners != null)
            for (int t = 0; t < mouseListeners.size(); t++) {
                MouseEventListener m = mouseListeners.get(t);
                used |= m.mousePressed(this, x, y, button);
            }
        Iterator<LayoutLocation> children = getChildren();
        if (children != null) {
            while (children.hasNext()) {
                LayoutLocation l = children.next();
                if (l.contains(x, y))
                    used |= l.getWidget().managerMousePressed(x - l.getX(), y - l.getY(), button);
            }
        }
        // Set only after the children run, and any button other than the left one clears it.
        // Each level that may hold focus takes it after its children, so a left press through
        // nested widgets leaves the outermost focusable one focused.
        mouseDown = button == DEFAULT_MOUSE_BUTTON;

        if (mouseDown && canHaveFocus())
            Widget.setFocused(this);

        return used;
    }

    public boolean managerMouseReleased(int x, int y, int button) {

        // Cleared before dispatch; a child only gets the release when it contains the point, so
        // one released outside its bounds keeps mouseDown until it is exited or pressed again.
        if (button == DEFAULT_MOUSE_BUTTON)
            mouseDown = false;

        boolean used = false;

        if (mouseListeners != null)
            for (int t = 0; t < mouseListeners.size(); t++) {
                MouseEventListener m = mouseListeners.get(t);
                used |= m.mouseReleased(this, x, y, button);
            }
        Iterator<LayoutLocation> children = getChildren();
        if (children != null) {
            while (children.hasNext()) {
                LayoutLocation l = children.next();
                if (l.contains(x, y))
                    used |= l.getWidget().managerMouseReleased(x - l.getX(), y - l.getY(), button);
            }
        }

        return used;
    }

    public boolean managerMouseWheelMoved(int x, int y, int rows) {

        boolean used = false;

        if (mouseListeners != null)
            for (int t = 0; t < mouseListeners.size(); t++) {
                MouseEventListener m = mouseListeners.get(t);
                used |= m.mouseWheelMoved(this, x, y, rows);
            }
        Iterator<LayoutLocation> children = getChildren();
        if (children != null) {
            while (children.hasNext()) {
                LayoutLocation l = children.next();
                if (l.contains(x, y))
                    used |= l.getWidget().managerMouseWheelMoved(x - l.getX(), y - l.getY(), rows);
            }
        }


        return used;
    }

    public void managerMouseEntered(int x, int y) {

        mouseOver = true;

        // Hover focus is set before listeners run, so getFocused already returns this widget
        // inside their handlers.
        if (mouseOverFocus)
            Widget.setFocused(this);

        if (mouseListeners != null)
            for (int t = 0; t < mouseListeners.size(); t++) {
                MouseEventListener m = mouseListeners.get(t);
                m.mouseEntered(this, x, y);
            }

        // Treats the entry point as a move too, so children under the pointer are entered on the
        // same event.
        managerMouseMoved(x, y);
    }

    public void managerMouseExited(int x, int y) {

        mouseOver = false;
        // Leaving the widget also ends any press on it.
        mouseDown = false;

        if (mouseListeners != null)
            for (int t = 0; t < mouseListeners.size(); t++) {
                MouseEventListener m = mouseListeners.get(t);
                m.mouseExited(this, x, y);
            }


        Iterator<LayoutLocation> children = getChildren();
        if (children != null) {
            while (children.hasNext()) {
                LayoutLocation l = children.next();
                // Only children still marked as hovered are exited, whatever the point, because
                // the pointer has left all of them along with this widget.
                if (l.getWidget().isMouseOver())
                    l.getWidget().managerMouseExited(x - l.getX(), y - l.getY());
            }
        }
    }

    public void managerMouseMoved(int x, int y) {

        if (mouseListeners != null)
            for (int t = 0; t < mouseListeners.size(); t++) {
                MouseEventListener m = mouseListeners.get(t);
                m.mouseMoved(this, x, y);
            }

        Iterator<LayoutLocation> children = getChildren();
        if (children != null) {
            while (children.hasNext()) {
                LayoutLocation l = children.next();
                // Null entries from the iterator are skipped.
                if (l != null)
                    if (l.contains(x, y)) {
                        // A child under the pointer is entered the first time and sent moves
                        // afterwards; one the pointer has left is exited once, since isMouseOver
                        // then turns false.
                        if (!l.getWidget().isMouseOver())
                            l.getWidget().managerMouseEntered(x - l.getX(), y - l.getY());
                        else
                            l.getWidget().managerMouseMoved(x - l.getX(), y - l.getY());
                    } else {
                        if (l.getWidget().isMouseOver())
                            l.getWidget().managerMouseExited(x - l.getX(), y - l.getY());
                    }
            }
        }
    }

    public Iterator<LayoutLocation> getChildren() {
        // Leaf default; a subclass that returns an iterator makes the manager methods forward
        // events to those children.
        return null;
    }

    public void setParent(Panel parent) {
        // Each call replaces the reference with a new weak one, and passing null detaches the
        // widget.
        this.parent = new WeakReference<>( parent );
    }

    public Panel getParent() {
        return this.parent.get();
    }
}
