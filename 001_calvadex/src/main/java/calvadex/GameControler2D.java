/*
 * Draws the game through an AWT BufferStrategy, one frame at a time. freshScene gets the draw
 * graphics, render lets the game draw into it, and swap shows the buffer and releases it. That
 * order matters because graphics is only set between freshScene and swap. render also records how
 * far the content pane sits from the window's corner. Every mouse event is shifted back by that
 * offset before it goes to the superclass, so drawing and input use the same origin.
 */
package calvadex;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferStrategy;

public class GameControler2D extends GameControler {

    private Graphics2D graphics = null;
    private BufferStrategy buffer;
    private boolean screenInitDone = false; 

    public GameControler2D(String title) {
        super(title);
    }

    public void restoreScreen() {}

    public String getGameControlerType() { return "2D"; }

    public boolean getBufferHasAlphaChannel() {
        return false;
    }

    /**
     * Valid only between freshScene and swap; after swap graphics is null and this call would
     * throw a NullPointerException.
     */
    public Graphics2D getPostRenderGraphics() {
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        return graphics;
    }

    public void freshScene() {
        if (!screenInitDone) {
            // The strategy is created on the first frame only, with the requested buffer count, so
            // that count must be set before the first freshScene.
            createBufferStrategy(getRequestedScreenBuffers());
            screenInitDone = true;
        }

        buffer = getBufferStrategy();
        // Without a strategy no frame can be drawn, so the process exits with status -1.
        if (buffer == null) {
            new Exception("getBufferStrategy() returned null").printStackTrace();
            System.exit(-1);
        }

        graphics = (Graphics2D) buffer.getDrawGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    protected void render() {
        if (getGame() != null) {
            double x1 = getLocationOnScreen().getX();
            double y1 = getLocationOnScreen().getY();
            double x2 = getContentPane().getLocationOnScreen().getX();
            double y2 = getContentPane().getLocationOnScreen().getY();
            // Example: window at (100,50) and content pane at (108,81) give offsets (8,31), so the
            // game's (0,0) lands on the content pane's top-left corner.
            xOffset = (int) (x2 - x1);
            yOffset = (int) (y2 - y1);
            // Added to the buffer's own transform, which holds the display's scaling.
            graphics.translate(xOffset, yOffset);
            getGame().render(graphics);
        }
    }

    public void mouseDoubleClicked(int x, int y, int button) {
        // With xOffset 8 and yOffset 31, an event at (58,81) reaches the game as (50,50), which
        // matches the translated drawing origin.
        super.mouseDoubleClicked(x - xOffset, y - yOffset, button);
    }

    public void mouseClicked(int x, int y, int button) {
        super.mouseClicked(x - xOffset, y - yOffset, button);
    }

    public void mousePressed(int x, int y, int button) {
        super.mousePressed(x - xOffset, y - yOffset, button);
    }

    public void mouseReleased(int x, int y, int button) {
        super.mouseReleased(x - xOffset, y - yOffset, button);
    }

    public void mouseWheelMoved(int x, int y, int rows) {
        super.mouseWheelMoved(x - xOffset, y - yOffset, rows);
    }

    public void mouseMoved(int x, int y) {
        super.mouseMoved(x - xOffset, y - yOffset);
    }

    /**
     * Must follow freshScene and render. The graphics is disposed and nulled here, so the next
     * frame has to begin with freshScene again.
     */
    public void swap() {
        buffer.show();

        graphics.dispose();
        graphics = null;
    }
}
