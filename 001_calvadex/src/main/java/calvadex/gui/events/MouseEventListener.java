/*
 * Callbacks for mouse activity on a widget, each given that widget and the position; button and
 * wheel callbacks return a boolean result, while enter, exit and move return nothing.
 */
package calvadex.gui.events;

import calvadex.gui.Widget;

public interface MouseEventListener {

    boolean mouseDoubleClicked(Widget widget, int x, int y, int button);

    boolean mouseClicked(Widget widget, int x, int y, int button);

    boolean mousePressed(Widget widget, int x, int y, int button);

    boolean mouseReleased(Widget widget, int x, int y, int button);

    boolean mouseWheelMoved(Widget widget, int x, int y, int rotateCount);

    void mouseEntered(Widget widget, int x, int y);

    void mouseExited(Widget widget, int x, int y);

    void mouseMoved(Widget widget, int x, int y);
}
