/*
 * The operations a game controller offers: full-screen switching, requested versus actual screen
 * size, buffers and colour depth, logic frame rate and frame skipping, stacking of gui Interfaces,
 * queries on display and buffer acceleration, and mouse input. setGame attaches the Game whose
 * callbacks the controller drives.
 */
package calvadex;

import calvadex.gui.Interface;
import calvadex.gui.Size;

import java.awt.GraphicsDevice;
import java.util.SortedMap;

public interface GameControlerInterface {
    public void changeFullScreen(boolean fullscreen);
    public void restoreScreen();
    /**
     * GameControler2D returns "2D".
     */
    public String getGameControlerType();
    /**
     * GameControler2D always returns false.
     */
    public boolean getBufferHasAlphaChannel();
    public void start();
    public void stop();
    public void resetFrameCounter();
    public GraphicsDevice getGraphicsDevice();
    public double getFrameRate();
    public void moveInterfaceToFront(Interface i);
    public void addInterface(Interface i);
    public void removeInterface(Interface i);
    public boolean getRenderMayExceedLogic();
    public void setRenderMayExceedLogic(boolean renderMayExceedLogic);
    public int getLogicFPS();
    public void setLogicFPS(int fps);
    public boolean isAllowDifferentScreenSizeToRequested();
    public void setAllowDifferentScreenSizeToRequested(boolean allowDifferentScreenSizeToRequested);
    public void setRequestedScreenSize(int width, int height);
    public Size getRequestedScreenSize();
    public void setRequestedScreenSize(Size size);
    public Size getScreenSize();
    /**
     * GameControler2D reads this once, when it creates its buffer strategy on the first frame.
     */
    public void setRequestedScreenBuffers(int buffers);
    public int getRequestedScreenBuffers();
    public void setRequestedScreenColourDepth(int depth);
    public long getVideoMemory();
    public int getScreenDepth();
    public int getScreenRefresh();
    public boolean getFullscreenMode();
    public boolean isFrontBufferIsAccelerated();
    public boolean isFrontBufferIsTrueVolatile();
    public boolean isBackBufferIsAccelerated();
    public boolean isBackBufferIsTrueVolatile();
    public SortedMap<String, String> getCapsAsProperties();
    public boolean isGameStarted();
    /**
     * GameControler2D overrides these mouse methods to subtract the content-pane offset before
     * passing the event on.
     */
    public void mouseDoubleClicked(int x, int y, int button);
    public void mouseClicked(int x, int y, int button);
    public void mousePressed(int x, int y, int button);
    public void mouseReleased(int x, int y, int button);
    public void mouseWheelMoved(int x, int y, int rows);
    public void mouseMoved(int x, int y);
    public void setMaxSkip(int maxSkip);
    public int getMaxSkip();
    public void setGame(Game game);
    public void setFullscreenMode(boolean fullscreenMode);
    public Game getGame();
    public void setRunWithoutFocus(boolean runWithoutFocus);
    public boolean isRunWithoutFocus();
    public boolean getLoadResourcesForApplet();
}
