/*
 * Holds one mouse event: the object it happened on, which of the listed event kinds it was, and
 * its x and y position; all four are set once by the constructor and only read afterwards.
 */
package calvadex.gui.events;

/**
 * ScreenObject is a type parameter, not a class, so getScreenObject returns whatever type the
 * creator binds it to.
 */
public class MouseEvent<ScreenObject> {

    private int x, y;

    public enum Event {

        LEFT_CLICKED, LEFT_DOWN, LEFT_UP,
        CENTER_CLICKED, CENTER_DOWN, CENTER_UP,
        RIGHT_CLICKED, RIGHT_DOWN, RIGHT_UP,
        WHEEL_ROLL_UP, WHEEL_ROLL_DOWN,
        MOVED, ENTERED, EXITED
    }
    private Event event;
    private ScreenObject screen_object;

    public MouseEvent(ScreenObject screen_object, Event event, int x, int y) {
        this.x = x;
        this.y = y;
        this.screen_object = screen_object;
        this.event = event;
    }

    public ScreenObject getScreenObject() {
        return screen_object;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Event getEvent() {
        return event;
    }
}
