/*
 * The callbacks a controller drives on a game: keystrokes, a logic step, drawing into a
 * Graphics2D, and mouse events carrying pixel coordinates and a button or wheel-row count.
 */
package calvadex;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

public interface Game 
{
    public boolean acceptKeystroke(KeyEvent k);

    public void logic();

    public void render(Graphics2D g);

    public void mouseDoubleClicked(int x, int y, int button);

    public void mouseClicked(int x, int y, int button);

    public void mousePressed(int x, int y, int button);

    public void mouseReleased(int x, int y, int button);

    public void mouseWheelMoved(int x, int y, int rows);

    public void mouseMoved(int x, int y);
}
