package calvadex.gui.events;

/**
 * Manages mouse events for the display.
 */
public interface MouseEventManager {

    /**
     * Frame keeps one copy of each listener: adding it twice does nothing, and removing one that
     * was never added does nothing.
     */
    void addMouseEventListener(MouseEventListener listener);

    void removeMouseEventListener(MouseEventListener listener);

    /**
     * Use to pass the click event to all widgets.
     * @param x Mouse click location if the Display.
     * @param y Mouse click location if the Display.
     * @param button The mouse button which was clicked.
     */
    boolean managerMouseDoubleClicked(int x, int y, int button);

    /**
     * A true result means the event was taken; Frame's press uses a false result to decide whether
     * to start dragging.
     */
    boolean managerMouseClicked(int x, int y, int button);

    boolean managerMousePressed(int x, int y, int button);

    boolean managerMouseReleased(int x, int y, int button);

    boolean managerMouseWheelMoved(int x, int y, int rotateCount);

    void managerMouseEntered(int x, int y);

    void managerMouseExited(int x, int y);

    void managerMouseMoved(int x, int y);
}
