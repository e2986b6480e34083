/*
 * Acts as the root container: it holds one Panel child, keeps that child sized to the frame, and
 * lays it out lazily, with invalidateLayout setting a pending flag that prepareForDisplay acts on
 * through doLayout. Mouse calls go to the child while the frame is visible, and a movable frame
 * that the child does not claim is dragged by press, move and release. Controller input works on a
 * cache of focusable widgets in frame coordinates, which doLayout clears and the input methods
 * rebuild when empty. manageInput(Button) activates the focused widget, and manageInput(AxisSet)
 * moves focus by geometry; each acts once per press and waits for the input to return to rest.
 */
package calvadex.gui.interfaces;

import calvadex.gui.Interface;
import calvadex.gui.Location;
import calvadex.gui.Size;
import calvadex.gui.Widget;
import calvadex.gui.events.MouseEventListener;
import calvadex.gui.events.MouseEventManager;
import calvadex.gui.lf.Decorator;
import calvadex.gui.widgets.Label;
import calvadex.gui.widgets.layout.LayoutLocation;
import calvadex.ui.AxisSet;
import calvadex.ui.Button;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Frame extends Interface implements Panel, MouseEventManager {

    /**
     * Applied by the constructor; a packing frame, or one whose size is NO_SIZE, replaces the size
     * at its next layout.
     */
    static final Location DEFAULT_LOCATION = new Location(0, 0);
    static final Size DEFAULT_SIZE = new Size(50, 100);
    // event listeners
    private ArrayList<MouseEventListener> mouseListeners = null;
    /**
     * Set by invalidateLayout, read by prepareForDisplay and cleared at the end of doLayout.
     */
    private boolean doLayout = false;
    private boolean doingLayout = false; // while doing a layout don't invalidate the layout or we get infinite loop
    /**
     * Set by childCloseRequest and reported by isClosing; nothing in this class clears it.
     */
    private boolean mustClose = false;
    private Widget child;
    private boolean visible = true;
    private Decorator decorator;
    private boolean packing = false; // pack the frame to match the child size automatically
    private boolean movable = false;
    // record mouse down status
    private boolean mousePressed = false;
    /**
     * Pointer position recorded when a drag starts; managerMouseMoved offsets the frame by the
     * pointer's distance from this point.
     */
    private int mouseMoveLastX = 0;
    private int mouseMoveLastY = 0;
    /**
     * Edge-trigger flags: each input method acts only while its flag is true and sets it back to
     * true only once the input is at rest.
     */
    private boolean readyForMoreInput = true;
    private boolean readyForMoreButton = true;
    /**
     * A cache for all widgets which can have focus so we don't have to keep
     * getting the list over and over again.
     */
    private List<LayoutLocation> allFocusableChildren = new ArrayList<LayoutLocation>();
    // extra size added to the child's minimum size when packing
    private Size minimunSize = Size.NO_SIZE;

    /**
     * Starts at (0,0) with size 50x100 and able to take keyboard focus, so managerMouseClicked
     * gives it focus.
     */
    public Frame() {
        setAnchorLocation(DEFAULT_LOCATION);
        setSize(DEFAULT_SIZE);
        setCanHaveKeyboardFocus(true);
    }

    /**
     * Invalidating means the next doLayout applies the new setting.
     */
    public void setPacking(boolean packing) {
        this.packing = packing;
        invalidateLayout();
    }

    public boolean isPacking() {
        return packing;
    }

    /**
     * Sizes the frame to the child's minimum size plus minimunSize, and only when that differs
     * from the current size. When called from doLayout, doingLayout is true, so the invalidations
     * here and in setSize do nothing and the layout does not queue itself again.
     */
    protected void pack(Graphics2D g) {
        if (child != null) {
            Size min = child.getMinSize(g).add(minimunSize);
            if (!this.getSize().equals(min)) {
                setSize(min);
                invalidateLayout();
            }
        }
    }

    /**
     * Only Panel children are accepted because the frame must call setParent on them; passing null
     * removes the child and paint then draws the empty placeholder.
     */
    public void setChild(Widget child) {
        // A refused widget is never stored.
        if (child != null && !(child instanceof Panel)) {
            throw new IllegalArgumentException("Widget must be of type Layout or Border");
        }
        this.child = child;
        if (child != null) {
            ((Panel) child).setParent(this);
            // Re-applying the current size pushes it down to the new child through the setSize
            // override.
            setSize(getSize());
        }
        invalidateLayout();
    }

    public Widget getChild() {
        return child;
    }

    @Override
    public void prepareForDisplay(Graphics2D g) {
        // Layout runs only when something invalidated it, so frames with no changes skip it.
        if (doLayout) {
            doLayout(g);
        }
    }

    @Override
    public void paint(Graphics2D g) {
        if (getChild() != null) {
            getChild().paint(g);
        } else {
            // With no child, fills the frame light gray and writes "empty" near the top-left
            // corner.
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(0, 0, getSize().getWidth(), getSize().getHeight());
            g.setColor(Color.white);
            g.drawString("empty", 5, 15);
        }
    }

    @Override
    public void invalidateLayout() {
        // Ignored during a layout, because pack and setSize call this while doLayout runs and
        // would otherwise leave a layout always pending; also skipped when one is already pending.
        if (!doingLayout && !doLayout) {
            synchronized (this) {
                doLayout = true;
            }
        }
    }

    @Override
    public void setSize(Size size) {
        // The child always gets exactly the frame's size, so the child matches the frame after
        // every resize.
        super.setSize(size);
        if (child != null) {
            child.setSize(this.getSize());
        }
        invalidateLayout();
    }

    @Override
    public void doLayout(Graphics2D g) {
        // Runs as one synchronized step: it clears the focus cache, packs when the size is NO_SIZE
        // or packing is on, lays out the child, then clears both flags so later changes can
        // invalidate again.
        synchronized (this) {
            allFocusableChildren.clear();
            doingLayout = true;
            if (this.getSize().equals(Size.NO_SIZE) || packing) {
                pack(g);
            }
            if (child != null) {
                child.doLayout(g);
            }
            doLayout = false;
            doingLayout = false;
        }
    }

    @Override
    public void childCloseRequest() {
        mustClose = true;
    }

    @Override
    public boolean isClosing() {
        return mustClose;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public void setVisible(boolean visable) {
        this.visible = visable;
    }

    @Override
    public boolean acceptKeystroke(KeyEvent stroke) {
        // Keystrokes go to the static keyboard-focused widget, wherever it is; with no focused
        // widget the stroke is refused.
        if (Widget.getKeyboardFocusedWidget() != null) {
            return Widget.getKeyboardFocusedWidget().acceptKeystroke(stroke);
        }
        return false;
    }

    @Override
    public final Widget decorate(Widget widget) { // don't override
        // With no decorator set, the widget comes back unchanged.
        if (decorator != null) {
            return decorator.decorate(widget);
        } else {
            return widget;
        }
    }

    public void setDecorator(Decorator decorator) {
        this.decorator = decorator;
    }

    public Decorator getDecorator() {
        return this.decorator;
    }

    public void addMouseEventListener(MouseEventListener listener) {
        // The list is created on first use, and adding a listener that is already present changes
        // nothing.
        if (mouseListeners == null) {
            mouseListeners = new ArrayList<MouseEventListener>();
        }
        if (!mouseListeners.contains(listener)) {
            mouseListeners.add(listener);
        }
    }

    public void removeMouseEventListener(MouseEventListener listener) {
        // Removing before any listener was added is a no-op.
        if (mouseListeners != null) {
            mouseListeners.remove(listener);
        }
    }

    public boolean managerMouseClicked(int x, int y, int button) {
        // A visible frame takes keyboard focus before the click goes to the child; an invisible
        // frame returns false.
        if (visible) {
            if (canHaveKeyboardFocus()) {
                setKeyboardFocus();
            }
            return child != null && child.managerMouseClicked(x, y, button);
        }
        return false;
    }

    public boolean managerMouseDoubleClicked(int x, int y, int button) {
        if (visible && child != null) {
            return child.managerMouseDoubleClicked(x, y, button);
        }
        return false;
    }

    public void managerMouseEntered(int x, int y) {
        if (visible && child != null) {
            child.managerMouseEntered(x, y);
        }
    }

    public void managerMouseExited(int x, int y) {
        // Leaving the frame ends any drag, so a button released outside does not leave the frame
        // following the pointer.
        mousePressed = false;
        if (visible && child != null) {
            child.managerMouseExited(x, y);
        }
    }

    public void managerMouseMoved(int x, int y) {
        // During a drag the frame moves even when invisible and the child gets no move events.
        // Example: screen location (100,50), press at (10,10), move to (15,12) gives anchor
        // (105,52).
        if (movable && mousePressed) {
            Location l = getScreenLocation();
            this.setAnchorLocation(new Location(l.getX() + x - mouseMoveLastX, l.getY() + y - mouseMoveLastY));
        } else if (visible && child != null) {
            child.managerMouseMoved(x, y);
        }
    }

    public boolean managerMousePressed(int x, int y, int button) {
        if (visible) {
            // The child gets the press first; a drag starts only when the child does not claim it
            // and the frame is movable.
            if (child != null && child.managerMousePressed(x, y, button)) {
                return true;
            } else if (movable) {
                mousePressed = true;
                mouseMoveLastX = x;
                mouseMoveLastY = y;
                return true;
            }
        }
        return false;
    }

    public boolean managerMouseReleased(int x, int y, int button) {
        // A release always ends a drag, whether or not the child then handles the release.
        if (movable && mousePressed) {
            mousePressed = false;
        }
        if (visible && child != null) {
            return child.managerMouseReleased(x, y, button);
        }
        return false;
    }

    public boolean managerMouseWheelMoved(int x, int y, int rotateCount) {
        if (visible && child != null) {
            return child.managerMouseWheelMoved(x, y, rotateCount);
        }
        return false;
    }

    public Panel getParent() {
        // The frame is always the root, so it has no parent.
        return null;
    }

    public void setParent(Panel parent) {
        throw new IllegalArgumentException("Frames are the root parent at all times.");
    }

    public void setMinimunSize(Size minimunSize) {
        this.minimunSize = minimunSize;
    }

    public Size getMinimunSize() {
        return minimunSize;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public boolean isMovable() {
        return movable;
    }

    /**
     * Walks the widget tree depth first; x and y are the summed offsets of the ancestors, so each
     * entry is in frame coordinates. Example: a panel at (10,20) under the child at (0,0), holding
     * a button at (5,5), records the button at (15,25). A null iterator marks a leaf.
     */
    private void addAllFocusableChildren(int x, int y, LayoutLocation pl) {
        Widget w = pl.getWidget();
        if (w.canHaveFocus()) {
            allFocusableChildren.add(new LayoutLocation(pl.getX() + x, pl.getY() + y, w.getSize(), w));
        }
        Iterator<LayoutLocation> il = w.getChildren();
        while (il != null && il.hasNext()) {
            LayoutLocation ll = il.next();
            addAllFocusableChildren(pl.getX() + x, pl.getY() + y, ll);
        }
    }

    /**
     * Matches Widget.getFocused() by identity and returns null when nothing in this frame has
     * focus.
     */
    private LayoutLocation findMySelectedWidget() {
        if (allFocusableChildren.isEmpty() && child != null) {
            addAllFocusableChildren(0, 0, new LayoutLocation(0, 0, child.getSize(), child));
        }
        for (int t = 0; t < allFocusableChildren.size(); t++) {
                LayoutLocation ll = allFocusableChildren.get(t);
                if (ll.getWidget() == Widget.getFocused()) {
                    return ll;
                }
            }
        return null;
    }

    public void manageInput(Button button) {
        // The first press acts and clears the flag; while held, the else branch keeps the flag
        // false, and releasing sets it true again.
        if (readyForMoreButton && button.getState()){
            // wait for the button to be released before acting again
            readyForMoreButton = false;
            LayoutLocation ll = findMySelectedWidget();
            if (ll != null) {
                // A widget that takes button input handles the press itself; otherwise an enabled
                // gui Button widget, not the input Button passed in, runs its action.
                if (ll.getWidget().acceptsButtonInput()) {
                    ll.getWidget().manageButtonInput();
                } else if (ll.getWidget() instanceof calvadex.gui.widgets.Button) {
                    calvadex.gui.widgets.Button b = (calvadex.gui.widgets.Button) ll.getWidget();
                    if (b.isEnabled()) {
                        b.getAction().performedAction(b);
                    }
                }

            }
        } else {
            readyForMoreButton = !button.getState();
        }
    }
    
    public void manageInput(AxisSet axisSet) {
        // Acts once when either axis leaves zero, then waits for both axes to return to zero.
        if (readyForMoreInput && (axisSet.getXAxisValue() != 0 || axisSet.getYAxisValue() != 0)) {
            readyForMoreInput = false;
            // first add all possible widgets to a list
            if (allFocusableChildren.isEmpty() && child != null) {
                addAllFocusableChildren(0, 0, new LayoutLocation(0, 0, child.getSize(), child));
            }
            // find the currently selected widget
            LayoutLocation current = null;
            // Placeholder at the frame's far corner, used as the starting candidate so the loop
            // picks the focusable widget whose top-left is nearest the origin by squared distance.
            // Example: a 200x100 frame starts at 50000, and a widget at (30,40) scores 2500 and
            // replaces it. Disabled buttons are skipped.
            LayoutLocation defaultll = new LayoutLocation(this.getSize().getWidth(), this.getSize().getHeight(), Size.NO_SIZE, new Label());
            for (int t = 0; t < allFocusableChildren.size(); t++) {
                LayoutLocation ll = allFocusableChildren.get(t);
                if (ll.getWidget() == Widget.getFocused()) {
                    current = ll;
                    break;
                } else if ((!(ll.getWidget() instanceof calvadex.gui.widgets.Button)
                        || ((calvadex.gui.widgets.Button) ll.getWidget()).getAction().isEnabled())
                        && defaultll.getX() * defaultll.getX() + defaultll.getY() * defaultll.getY() > ll.getX() * ll.getX() + ll.getY() * ll.getY()
                        && ll.getWidget().canHaveFocus()) {
                    defaultll = ll;
                }
            }
            // With nothing in this frame focused, the first push only focuses the default widget,
            // if it can take focus, and does not move.
            if (current == null) {
                if (defaultll.getWidget().canHaveFocus()) {
                    Widget.setFocused(defaultll.getWidget());
                }
                return;
            }
            int currentDistance = Integer.MAX_VALUE;

            float xa = axisSet.getXAxisValue();
            float ya = axisSet.getYAxisValue();

            int cx = current.getCenterX();
            int cy = current.getCenterY();

            // A widget that takes an axis itself uses that component; zeroing it stops the same
            // push from also moving focus.
            if (current.getWidget().acceptsHorizontalControlInput()) {
                current.getWidget().manageHorizontalInput(xa);
                xa = 0;
            }
            if (current.getWidget().acceptsVerticleControlInput()) {
                current.getWidget().manageVerticleInput(ya);
                ya = 0;
            }

            if (xa == 0 && ya == 0) {
                return;
            }

            // check each widget to find the best one
            LayoutLocation closest = null;
            for (int t = 0; t < allFocusableChildren.size(); t++) {
                LayoutLocation ll = allFocusableChildren.get(t);
                if (ll != current) {
                    // don't try any backwards motions, its to hard to calculate distance in both directions at once.
                    boolean remove = false;
                    remove |= xa > 0 && cx >= ll.getCenterX();
                    remove |= xa < 0 && cx <= ll.getCenterX();
                    remove |= ya > 0 && cy >= ll.getCenterY();
                    remove |= ya < 0 && cy <= ll.getCenterY();
                    remove |= ll.getWidget() instanceof calvadex.gui.widgets.Button && !((calvadex.gui.widgets.Button) ll.getWidget()).getAction().isEnabled();
                    if (!remove) {
                        // The score is the squared edge distance plus the angle difference in
                        // degrees (0 to 180), so the angle matters most for close or overlapping
                        // widgets. The compound += truncates to int, so 400 + 30.7 gives 430.
                        int d = distanceBetweenWidgets(ll, current);

                        // Both angles use atan2(y, x) on the same axes, so a positive y axis value
                        // lines up with candidates that have a larger center y.
                        float joystickAngle = (float) (Math.atan2(ya, xa) * 180D / Math.PI);
                        float widgetAngle = (float) (angleBetweenWidgets(ll, current) * 180F / Math.PI);
                        float difference = angleDif(joystickAngle, widgetAngle);
                        // Prints every candidate's score to standard output on each move.
                        System.out.println("d=" + d + " ja=" + joystickAngle + " aw=" + widgetAngle + " diff=" + difference);

                        d += difference;

                        // Strict less-than keeps the earlier entry in cache order on a tie.
                        if (d < currentDistance) {
                            currentDistance = d;
                            closest = ll;
                        }
                    }
                }
            }

            // If every candidate was excluded, focus stays where it was.
            if (closest != null) {
                Widget.setFocused(closest.getWidget());
            }

        } else {
            // Re-armed only when both axes are exactly zero.
            readyForMoreInput = (axisSet.getXAxisValue() == 0 && axisSet.getYAxisValue() == 0);
        }
    }

    private float angleBetweenWidgets(LayoutLocation ll1, LayoutLocation ll2) {
        // Angle in radians of ll1's center as seen from ll2's center, from -π to π.
        return (float) Math.atan2(ll1.getCenterY() - ll2.getCenterY(), ll1.getCenterX() - ll2.getCenterX());
    }

    /**
     * Always between 0 and 180 degrees.
     */
    private float angleDif(float a1, float a2) {
        // Example: 170 and -170 give 340, which folds to 20.
        float dif = Math.abs(a1 - a2) % 360;
        if (dif > 180) {
            dif = 360 - dif;
        }
        return dif;
    }

    /**
     * Returns a squared distance, 0 when the rectangles overlap, and otherwise the smallest of the
     * 16 corner-to-corner pairs and the center-to-center pair; those 17 values fill the array
     * exactly. Example: 10x10 boxes at (0,0) and (20,0) give 100, from corners (10,0) and (20,0).
     */
    private int distanceBetweenWidgets(LayoutLocation ll1, LayoutLocation ll2) {
        int d[] = new int[17];
        int p = 0;
        // return 0 distance if they intersect
        Rectangle r1 = new Rectangle(ll1.getX(), ll1.getY(), ll1.getSize().getWidth(), ll1.getSize().getHeight());
        Rectangle r2 = new Rectangle(ll2.getX(), ll2.getY(), ll2.getSize().getWidth(), ll2.getSize().getHeight());
        if (r1.intersects(r2)) {
            return 0;
        }
        // nearest corners
        int x = ll1.getX();
        int y = ll1.getY();
        d[p++] = distanceBetweenPoints(x, y, ll2.getX(), ll2.getY());
        d[p++] = distanceBetweenPoints(x, y, ll2.getX() + ll2.getSize().getWidth(), ll2.getY());
        d[p++] = distanceBetweenPoints(x, y, ll2.getX(), ll2.getY() + ll2.getSize().getHeight());
        d[p++] = distanceBetweenPoints(x, y, ll2.getX() + ll2.getSize().getWidth(), ll2.getY() + ll2.getSize().getHeight());
        x = ll1.getX() + ll1.getSize().getWidth();
        y = ll1.getY();
        d[p++] = distanceBetweenPoints(x, y, ll2.getX(), ll2.getY());
        d[p++] = distanceBetweenPoints(x, y, ll2.getX() + ll2.getSize().getWidth(), ll2.getY());
        d[p++] = distanceBetweenPoints(x, y, ll2.getX(), ll2.getY() + ll2.getSize().getHeight());
        d[p++] = distanceBetweenPoints(x, y, ll2.getX() + ll2.getSize().getWidth(), ll2.getY() + ll2.getSize().getHeight());
        x = ll1.getX();
        y = ll1.getY() + ll1.getSize().getHeight();
        d[p++] = distanceBetweenPoints(x, y, ll2.getX(), ll2.getY());
        d[p++] = distanceBetweenPoints(x, y, ll2.getX() + ll2.getSize().getWidth(), ll2.getY());
        d[p++] = distanceBetweenPoints(x, y, ll2.getX(), ll2.getY() + ll2.getSize().getHeight());
        d[p++] = distanceBetweenPoints(x, y, ll2.getX() + ll2.getSize().getWidth(), ll2.getY() + ll2.getSize().getHeight());
        x = ll1.getX() + ll1.getSize().getWidth();
        y = ll1.getY() + ll1.getSize().getHeight();
        d[p++] = distanceBetweenPoints(x, y, ll2.getX(), ll2.getY());
        d[p++] = distanceBetweenPoints(x, y, ll2.getX() + ll2.getSize().getWidth(), ll2.getY());
        d[p++] = distanceBetweenPoints(x, y, ll2.getX(), ll2.getY() + ll2.getSize().getHeight());
        d[p++] = distanceBetweenPoints(x, y, ll2.getX() + ll2.getSize().getWidth(), ll2.getY() + ll2.getSize().getHeight());
        // center to center
        d[p++] = distanceBetweenPoints(ll1.getCenterX(), ll1.getCenterY(), ll2.getCenterX(), ll2.getCenterY());

        // get the lowest distance
        int distance = Integer.MAX_VALUE;
        for (int nd : d) {
            if (nd < distance) {
                distance = nd;
            }
        }

        return distance;
    }

    private int distanceBetweenPoints(int x, int y, int x2, int y2) {
        // Squared distance with no square root, so comparisons keep the same order; the int
        // product overflows once a coordinate difference exceeds 46340.
        return (x - x2) * (x - x2) + (y - y2) * (y - y2);
    }
}
