/*
 * Runs a CalvaDex game inside an applet. A game-loop thread started by start() calls the game's
 * logic at a fixed rate, draws each frame into an offscreen image, paints the overlay interfaces
 * over it and copies the result onto the applet. Interfaces are queued by addInterface and
 * removeInterface from any thread and merged into the painted list on the loop thread. The list's
 * end is the top, and mouse events walk it from there, so the topmost MouseEventManager under the
 * pointer may consume an event before the game sees it. Keystrokes go to the keyboard-focused
 * interface first, then to the game. The loop picks up applet focus from start() and stop(), and
 * while unfocused it skips logic unless runWithoutFocus is set.
 */
package calvadex;

import calvadex.gui.Interface;
import calvadex.gui.Location;
import calvadex.gui.Size;
import calvadex.gui.events.MouseEventManager;
import calvadex.keyboard.Keyboard;
import calvadex.keyboard.KeystrokeListener;

import java.applet.Applet;
import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides the core functions for handling a CalvaDex game and uses
 * the Java applet framework
 * 
 */
public class GameControlerApplet extends Applet implements MouseListener,
    KeystrokeListener, MouseMotionListener, MouseWheelListener, Runnable,
    GameControlerInterface {

  /**
   * Walks a copy of the interface list from its end, the interface drawn on top first, and yields
   * only the interfaces whose area contains (x, y). It reads one element ahead, so hasNext answers
   * without touching the list. remove() only skips the next element and leaves the list unchanged.
   */
  protected class InterfaceInterceptIterator implements Iterator<Interface> {
    /**
     * Descending iterator over the snapshot taken in the constructor; it never sees later changes
     * to the live list.
     */
    private Iterator<Interface> iterator;

    /**
     * The next match already found, or null once the snapshot is exhausted; hasNext depends only
     * on this field.
     */
    private Interface next;

    private int x, y;

    protected InterfaceInterceptIterator(int x, int y) {
      synchronized (interfaces) {
        // The copy is taken under the list's lock because paintInterfaces reorders the list on the
        // loop thread under the same lock; walking the live list from the event thread could
        // otherwise hit a ConcurrentModificationException.
        this.iterator = new LinkedList<Interface>(interfaces).descendingIterator();
      }
      this.next = null;
      this.x = x;
      this.y = y;
      // Primes next so hasNext answers correctly before the first call to next.
      getNextInternal();
    }

    public boolean hasNext() {
      if (next != null)
        return true;
      return false;
    }

    /**
     * Returns the prefetched match and advances; after the last match it returns null instead of
     * throwing.
     */
    public Interface next() {
      final Interface i = next;
      getNextInternal();
      return i;
    }

    public void remove() {
      getNextInternal();
    }

    /**
     * Skips every interface whose inside test fails. For example, with A, B and C listed bottom to
     * top and only A and C containing the point, the walk yields C, then A.
     */
    private void getNextInternal() {
      Interface i = null;
      do {
        if (!iterator.hasNext()) {
          next = null;
          return;
        }
        i = iterator.next();
      } while (!i.inside(x, y));
      next = i;
    }
  }

  private static final Logger log = Logger
      .getLogger(GameControlerApplet.class.getName());

  /**
   * Used by initScreen to look up the screen device.
   */
  private GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment
      .getLocalGraphicsEnvironment();

  /**
   * Set by initScreen and null until then; changeFullScreen(false) dereferences it, so that call
   * needs the loop to have initialized the screen.
   */
  private GraphicsDevice screenDevice;

  // mode is the graphic screen mode
  private DisplayMode mode = null;

  /**
   * Shared by all instances; getConfiguration rebuilds it only when it is null.
   */
  private static Properties configuration = new Properties();

  /**
   * Painted list in bottom-to-top order; only paintInterfaces changes it, always while holding its
   * lock.
   */
  private LinkedList<Interface> interfaces = new LinkedList<Interface>();

  /**
   * Interfaces the pointer was inside at the last move event, so mouseMoved can tell entering from
   * moving and can send exits.
   */
  private HashSet<Interface> interfacesMouseIsInside = new HashSet<Interface>();

  /**
   * Pending additions and front moves, drained by paintInterfaces on the next frame; an interface
   * queued here is neither drawn nor hit-tested until then.
   */
  private Vector<Interface> addInterfaces = new Vector<Interface>();

  /**
   * Pending removals, also drained on the next frame; paintInterfaces itself adds closing
   * interfaces here.
   */
  private Vector<Interface> removeInterfaces = new Vector<Interface>();

  /**
   * Zero until set; initScreen matches display modes against this size.
   */
  private int requestedScreenWidth = 0;

  private int requestedScreenHeight = 0;

  /**
   * Zero means any bit depth, in which case initScreen prefers the deepest mode.
   */
  private int requestedScreenBits = 0;

  private int requestedScreenBuffers = 3;

  /**
   * Logic steps per second; nanoFrame must be kept in step with it, which setLogicFPS does.
   */
  private int logicFPS = 24;

  /**
   * Largest number of logic steps run in one loop pass to catch up; 0 removes the limit.
   */
  private int maxSkip = 2;

  /**
   * Nanoseconds per logic step: 1,000,000,000 / 24 = 41,666,666 with integer division. The int
   * product 1,000,000,000 fits below Integer.MAX_VALUE.
   */
  private long nanoFrame = (1000 * 1000000) / logicFPS;

  /**
   * When true, a frame is drawn on every pass even if no logic step ran.
   */
  private boolean renderMayExceedLogic = false;

  /**
   * Frames drawn in the last five seconds divided by five, updated after each drawn frame.
   */
  private double frameRate = 0;

  /**
   * Volatile because destroy() sets it from another thread while the loop reads it.
   */
  private volatile boolean done = false;

  private Thread loop = null;

  private boolean gameStarted = false;

  /**
   * Deadline of the next logic step in System.nanoTime terms. The loop advances it by nanoFrame
   * per step instead of resetting it, so steps missed while behind are made up later.
   */
  private long nextNanoFrame = 0;

  private Size screenSize = Size.NO_SIZE;

  /**
   * Loop-side copy of the focus state, compared with hasAppletFocus once per pass to fire
   * focusGained or focusLost.
   */
  private boolean hasFocus = true;

  /**
   * Lets logic keep running while the applet is unfocused.
   */
  private boolean runWithoutFocus = false;

  /**
   * In fullscreen mode, frames are skipped while unfocused, and the window adapter leaves and
   * re-enters fullscreen on deactivation and activation.
   */
  private boolean fullscreenMode = false;

  /**
   * Cleared by changeFullScreen(false), which stops drawing until changeFullScreen(true).
   */
  private boolean doDisplay = true;

  /**
   * If no mode matches the requested size, true lets initScreen fall back to the device's current
   * mode instead of throwing.
   */
  private boolean allowDifferentScreenSizeToRequested = true;

  /**
   * This and the capability fields below are filled once by initScreen and stay zero or false
   * until then.
   */
  private long videoMemory = 0;

  private int screenDepth = 0;

  private int screenRefresh = 0;

  private boolean imagesAreAccelerated = false;

  private boolean imagesAreTrueVolatile = false;

  private boolean screenMultiBufferAvailable = false;

  private boolean screenIsPageFlipping = false;

  private boolean frontBufferIsAccelerated = false;

  private boolean frontBufferIsTrueVolatile = false;

  private boolean backBufferIsAccelerated = false;

  private boolean backBufferIsTrueVolatile = false;

  private Game game;
  /**
   * Guards a frame against a display switch. Not the applet itself: AWT locks the component while
   * holding its tree lock, and drawing takes the tree lock, so locking the applet would deadlock.
   */
  private final Object displayLock = new Object();

  // TODO update offscreenGraphics code to handle
  // (getBufferHasAlphaChannel()==true) graphics
  private BufferedImage offscreenGraphicsBuffer = null;

  /**
   * Graphics of the opaque offscreen image; the frame and the interfaces are drawn here before
   * swap copies the image to the applet.
   */
  private Graphics2D offscreenGraphics = null;

  private boolean screenInitDone = false;

  private boolean loadResourcesForApplet = true;

  /**
   * Registers the shared keyboard listener on this component and adds this applet to the
   * keyboard's keystroke listeners.
   */
  public GameControlerApplet() {
    super();
    addKeyListener(Keyboard.initKeyListener());
    Keyboard.getInstance().addKeystrokeListener(this);
    setLayout(new BorderLayout());
  }

  public void changeFullScreen(boolean full) {
    // Same lock as the render block in run(), so the display state never changes
    // mid-frame. Turning fullscreen off leaves exclusive fullscreen and stops drawing. Turning it
    // on restores the screen only if drawing was off.
    synchronized (displayLock) {
      if (full) {
        if (!doDisplay) {
          restoreScreen();
          validate();
          doDisplay = true;
        }
      } else {
        doDisplay = false;
        screenDevice.setFullScreenWindow(null);
      }
    }
  }

  /**
   * Written by start() and stop(); the loop reads it through isFocused() and mirrors changes into
   * hasFocus.
   */
  private boolean hasAppletFocus = false;

  private boolean isFocused() {
    return hasAppletFocus;
  }

  @Override
  public final void start() {
    // start() launches the game-loop thread unless one is running; after a stop() the running loop
    // goes on. The focus flag is set after the thread has started.
    if (loop == null || !loop.isAlive()) {
      done = false;
      loop = new Thread(this);
      loop.setDaemon(false);
      loop.start();
    }
    hasAppletFocus = true;
  }

  @Override
  public final void stop() {
    // Only clears the flag. The loop keeps running and, on seeing the change, clears the keyboard
    // and skips logic unless runWithoutFocus is set.
    hasAppletFocus = false;
  }

  @Override
  public void destroy() {
    // The loop ends after its current pass, then closeScreen() runs.
    done = true;
  }

  /*
   * The game loop thread, started by start(). It loads the configuration and
   * initializes the screen before running logic and rendering.
   */
  public final void run() {
    try {
      // Ring of the last 1000 frame times; with a five-second window this caps the reported rate
      // at 1000 / 5 = 200 frames per second.
      long frames[] = new long[1000];
      int f = 0;
      loadConfiguration();
      initScreen();

      nextNanoFrame = System.nanoTime();
      gameStarted = true;
      while (!done) {
        // XOR is true only when the two flags differ, so each focus change fires one handler call.
        if (hasFocus ^ isFocused()) {
          if (isFocused())
            focusGained();
          else
            focusLost();
        }
        boolean logic_happened = false;
        int skip = 0;
        // Catch-up example: at 24 logic FPS with maxSkip 2, a pass that finds the deadline 100 ms
        // behind runs two steps, moves the deadline about 83 ms forward and leaves the rest for
        // later passes.
        while (nextNanoFrame < System.nanoTime()
            && (skip < maxSkip || maxSkip == 0)) {
          logic();
          logic_happened = true;
          skip++;
          nextNanoFrame += nanoFrame;
        }
        synchronized (displayLock) {
          // A frame is drawn only if display is on, logic ran or rendering is unthrottled, and the
          // game is focused or windowed.
          if (doDisplay && (logic_happened || renderMayExceedLogic)
              && ((this.hasFocus) || !fullscreenMode)) {
            // Order matters: the game frame is copied into the offscreen image first, interfaces
            // paint over it, and only then is the image shown.
            freshScene();
            render();
            paintInterfaces(offscreenGraphics);
            swap();

            // f advances before the write, so frames[f] always holds the newest time.
            f = (f + 1) % frames.length;
            long now = System.nanoTime();
            frames[f] = now;
            double fr = 0;
            // Counts stored times within the last five seconds; for example, 120 frames in that
            // window gives 24.0.
            now -= (1000000000L) * 5;
            for (int t = 0; t < frames.length; t++)
              if (frames[t] >= now)
                fr++;
            frameRate = fr / 5.0;
          } else
            Thread.yield();
        }
      }
    } catch (FileNotFoundException e) {
      log.log(Level.SEVERE, e.getMessage(), e);
    } catch (IOException e) {
      log.log(Level.SEVERE, e.getMessage(), e);
    } catch (Throwable e) {
      // Any error ends the loop, and the finally block still calls closeScreen.
      log.log(Level.SEVERE, e.getMessage(), e);
    } finally {
      closeScreen();
    }
  }

  /**
   * Moves the next logic deadline to now, so time spent before the call, such as while loading, is
   * not made up by a burst of catch-up steps.
   */
  public void resetFrameCounter() {
    nextNanoFrame = System.nanoTime();
  }

  public GraphicsDevice getGraphicsDevice() {
    return screenDevice;
  }

  public double getFrameRate() {
    return frameRate;
  }

  /**
   * Runs on the loop thread once per drawn frame. It first applies the queued changes, then paints
   * each visible interface translated to its screen location and clipped to its size.
   */
  final void paintInterfaces(Graphics2D g) {
    // Mouse events copy the list on the event thread, so it changes only under its lock.
    synchronized (interfaces) {
      // drop closing and removed interfaces
      synchronized (removeInterfaces) {
        // Interfaces reporting isClosing are queued for removal and dropped in the same pass.
        for (Interface i : interfaces)
          if (i.isClosing()) {
            removeInterfaces.add(i);
          }
        for (Interface i : removeInterfaces) {
          interfaces.remove(i);
        }
        removeInterfaces.clear();
      }
      synchronized (addInterfaces) {
        // Remove followed by addLast moves an interface that is already listed to the top instead
        // of listing it twice.
        for (Interface i : addInterfaces) {
          interfaces.remove(i);
          interfaces.addLast(i);
        }
        addInterfaces.clear();
      }
      // move the keyboard focus to the top.
      Interface ii = Interface.getKeyboardFocusedInterface();
      // Applied after the additions, so the focused interface stays on top even over interfaces
      // added this frame.
      if (ii != null) {
        interfaces.remove(ii);
        interfaces.add(ii);
      }
    }
    // Saved so each interface's translation starts from the caller's transform, and so that
    // transform can be restored afterwards.
    AffineTransform transform = g.getTransform();
    // paint
    for (Interface i : interfaces) {
      if (!i.isVisible())
        continue;
      // Called before the size check, so an interface with no size is still prepared but not
      // painted.
      i.prepareForDisplay(g);
      Location p = i.getScreenLocation();
      AffineTransform t = new AffineTransform(transform);
      t.concatenate(AffineTransform.getTranslateInstance(p.getX(), p.getY()));
      g.setTransform(t);
      Size size = i.getSize();
      if ((size == null) || size.equals(Size.NO_SIZE))
        continue;
      // The clip is in the interface's own coordinates. For example, at (100, 50) with size
      // 200x80, drawing is limited to screen pixels 100..299 by 50..129.
      g.setClip(0, 0, size.getWidth(), size.getHeight());
      i.paint(g);
      g.setClip(null);
    }
    g.setTransform(transform);
  }

  /**
   * Works the same as adding: queued additions are moved to the end of the list, which is painted
   * last.
   */
  public void moveInterfaceToFront(Interface i) {
    addInterface(i);
  }

  /**
   * May be called from any thread and takes effect at the next drawn frame; adding an interface
   * that is already shown moves it to the top.
   */
  public void addInterface(Interface i) {
    synchronized (addInterfaces) {
      addInterfaces.add(i);
    }
  }

  /**
   * Takes effect at the next drawn frame; removing an interface that is not listed does nothing.
   */
  public void removeInterface(Interface i) {
    synchronized (removeInterfaces) {
      removeInterfaces.add(i);
    }
  }

  /**
   * Lazily creates and loads the shared properties when they are null; load failures are logged
   * and the properties are returned anyway.
   */
  private static Properties getConfiguration() {
    if (configuration == null) {
      configuration = new Properties();
      try {
        loadConfiguration();
      } catch (FileNotFoundException e) {
        log.log(Level.WARNING, e.getMessage(), e);
      } catch (IOException e) {
        log.log(Level.WARNING, e.getMessage(), e);
      }
    }
    return configuration;
  }

  /**
   * Prints a message and loads nothing here.
   */
  private static void loadConfiguration() throws FileNotFoundException,
      IOException {
    System.out.println("GameControlerApplet::loadConfiguration::override!");
  }

  /**
   * Returns the first entry of sizes, in the caller's order, whose width and height match any mode
   * of the chosen device, ignoring depth and refresh; returns null if none does. For example,
   * given 1920x1080 then 1024x768 on a device offering only 1024x768 modes, it returns 1024x768.
   */
  public static Size testScreenSizes(Size[] sizes) {
    // Looks for a device with this fixed ID and falls back to the default screen device when no
    // device has it.
    String graphicsDevice = "Win32GraphicsDevice[screen=0]";
    System.out
        .println("GameControlerApplet::testScreenSizes::Manual override for graphics device: "
            + graphicsDevice);
    GraphicsDevice screenDevice = null;
    for (GraphicsDevice g : GraphicsEnvironment.getLocalGraphicsEnvironment()
        .getScreenDevices()) {
      if (g.getIDstring().equals(graphicsDevice)) {
        screenDevice = g;
        break;
      }
    }
    if (screenDevice == null) {
      screenDevice = GraphicsEnvironment.getLocalGraphicsEnvironment()
          .getDefaultScreenDevice();
    }
    for (Size size : sizes) {
      for (DisplayMode m : screenDevice.getDisplayModes()) {
        if ((size.getHeight() == m.getHeight())
            && (size.getWidth() == m.getWidth()))
          return size;
      }
    }
    return null;
  }

  /**
   * Runs once on the loop thread before the first frame. It picks a device and a mode, sizes both
   * drawing buffers to the applet's current size, registers the mouse listeners and records the
   * display capabilities.
   */
  private final void initScreen() {
    String graphicsDevice = "Win32GraphicsDevice[screen=0]";
    System.out
        .println("GameControlerApplet::initScreen::Manual override for graphics device: "
            + graphicsDevice);
    for (GraphicsDevice g : graphicsEnvironment.getScreenDevices()) {
      if (g.getIDstring().equals(graphicsDevice)) {
        screenDevice = g;
        break;
      }
    }
    if (screenDevice == null)
      screenDevice = graphicsEnvironment.getDefaultScreenDevice();
    /*
     * Choice of graphic mode: a mode matching the fixed graphicsMode string
     * wins; otherwise select the best mode with the requested height and
     * width, preferring higher bit depth and then higher refresh rate.
     */
    String graphicsMode = "800,600,32@60";
    System.out
        .println("GameControlerApplet::initScreen::Manual override for graphics mode : "
            + graphicsMode);

    // Best candidate for the requested size, kept apart from mode so that an exact string match
    // takes precedence.
    DisplayMode rmode = null;
    for (DisplayMode m : screenDevice.getDisplayModes()) {
      String n = m.getWidth() + "," + m.getHeight() + "," + m.getBitDepth()
          + "@" + m.getRefreshRate();
      if (n.equals(graphicsMode))
        mode = m;
      if ((m.getWidth() == requestedScreenWidth)
          && (m.getHeight() == requestedScreenHeight)) {
        // Example: requesting 800x600 with depth 0 among 800x600 modes at 16@60, 32@60 and 32@75
        // picks 32@75, because depth is compared first and refresh only on equal depth.
        if (requestedScreenBits == 0) {// the deaful setting
          if ((rmode == null)
              || (rmode.getBitDepth() < m.getBitDepth())
              || ((rmode.getBitDepth() == m.getBitDepth()) && (rmode
                  .getRefreshRate() < m.getRefreshRate())))
            rmode = m;
        } else if ((requestedScreenBits == m.getBitDepth() && ((rmode == null) || (rmode
            .getRefreshRate() < m.getRefreshRate()))))
          rmode = m;
      }
    }
    // Reached when there is neither a string match nor a mode of the requested size. With the
    // default 0x0 request no mode matches, so the outcome then depends on
    // allowDifferentScreenSizeToRequested.
    if (mode == null) {
      if (rmode == null) {
        if (allowDifferentScreenSizeToRequested)
          mode = screenDevice.getDisplayMode();
        else
          throw new RuntimeException("Can not set the requested mode.("
              + requestedScreenWidth + "x" + requestedScreenHeight + ")");
      } else
        mode = rmode;
    }

    // initialize offscreenBuffer to be the same size as initial this applet
    // screenSize.
    screenSize = new Size((int) this.getSize().getWidth(), (int) this.getSize()
        .getHeight());
    // Offscreen image without alpha, sized to the applet at this moment; nothing in this class
    // recreates it when the applet is resized.
    offscreenGraphicsBuffer = new BufferedImage(screenSize.getWidth(),
        screenSize.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
    offscreenGraphics = offscreenGraphicsBuffer.createGraphics();
    this.validate();
    // Start system
    this.displayDimensions = this.getSize();
    // Back buffer with alpha that the game draws into; render then copies it into the opaque
    // offscreen image.
    backBuffer = new BufferedImage(displayDimensions.width,
        displayDimensions.height, BufferedImage.TYPE_4BYTE_ABGR);
    backBufferGraphicsHandle = (Graphics2D) backBuffer.getGraphics();

    // Drawing starts enabled regardless of any earlier changeFullScreen(false).
    doDisplay = true;

    // This class adds its mouse listeners only here, so it dispatches no mouse events before the
    // screen is initialized.
    addMouseListener(this);
    addMouseMotionListener(this);
    addMouseWheelListener(this);

    // Capabilities are read once from the device and from this component's graphics configuration,
    // then served by the getters and getCapsAsProperties.
    videoMemory = this.getGraphicsDevice()
        .getAvailableAcceleratedMemory();
    screenDepth = mode.getBitDepth();
    screenRefresh = mode.getRefreshRate();
    imagesAreAccelerated = this.getGraphicsConfiguration()
        .getImageCapabilities().isAccelerated();
    imagesAreTrueVolatile = this.getGraphicsConfiguration()
        .getImageCapabilities().isTrueVolatile();
    screenMultiBufferAvailable = this.getGraphicsConfiguration()
        .getBufferCapabilities().isMultiBufferAvailable();
    screenIsPageFlipping = this.getGraphicsConfiguration()
        .getBufferCapabilities().isPageFlipping();
    frontBufferIsAccelerated = this.getGraphicsConfiguration()
        .getBufferCapabilities().getFrontBufferCapabilities().isAccelerated();
    frontBufferIsTrueVolatile = this.getGraphicsConfiguration()
        .getBufferCapabilities().getFrontBufferCapabilities()
        .isTrueVolatile();
    backBufferIsAccelerated = this.getGraphicsConfiguration()
        .getBufferCapabilities().getBackBufferCapabilities().isAccelerated();
    backBufferIsTrueVolatile = this.getGraphicsConfiguration()
        .getBufferCapabilities().getBackBufferCapabilities().isTrueVolatile();
  }

  private void focusGained() {
    log.fine("Game Controler Gained Focus");
    hasFocus = true;
  }

  /**
   * Clears the shared keyboard state on every focus loss.
   */
  private void focusLost() {
    log.fine("Game Controler Lost Focus");
    hasFocus = false;
    Keyboard.getInstance().clear();
  }

  public boolean getRenderMayExceedLogic() {
    return renderMayExceedLogic;
  }

  public void setRenderMayExceedLogic(boolean renderMayExceedLogic) {
    this.renderMayExceedLogic = renderMayExceedLogic;
  }

  public int getLogicFPS() {
    return logicFPS;
  }

  /**
   * fps must not be 0, which throws ArithmeticException after logicFPS has already been changed.
   * For example, 60 gives 16,666,666 ns per step; the running loop uses the new step from its next
   * deadline on.
   */
  public void setLogicFPS(int fps) {
    logicFPS = fps;
    nanoFrame = (1000 * 1000000) / fps;
  }

  public boolean isAllowDifferentScreenSizeToRequested() {
    return allowDifferentScreenSizeToRequested;
  }

  public void setAllowDifferentScreenSizeToRequested(
      boolean allowDifferentScreenSizeToRequested) {
    this.allowDifferentScreenSizeToRequested = allowDifferentScreenSizeToRequested;
  }

  /**
   * initScreen reads the requested size when choosing a mode, so it must be set before the loop
   * starts to affect that choice.
   */
  public void setRequestedScreenSize(int width, int height) {
    requestedScreenWidth = width;
    requestedScreenHeight = height;
  }

  public Size getRequestedScreenSize() {
    return new Size(requestedScreenWidth, requestedScreenHeight);
  }

  public void setRequestedScreenSize(Size size) {
    this.requestedScreenWidth = size.getWidth();
    this.requestedScreenHeight = size.getHeight();
  }

  public Size getScreenSize() {
    return this.screenSize;
  }

  public void setRequestedScreenBuffers(int requestedScreenBuffers) {
    this.requestedScreenBuffers = requestedScreenBuffers;
  }

  public int getRequestedScreenBuffers() {
    return requestedScreenBuffers;
  }

  /**
   * @param bits
   *            the bits to set
   */
  public void setRequestedScreenColourDepth(int bits) {
    // 0 means no preference; any other value must equal a mode's depth exactly for that mode to
    // qualify.
    this.requestedScreenBits = bits;
  }

  /**
   * Called from the finally block in run when the loop ends; here it only prints a message.
   */
  private final void closeScreen() {
    System.out.println("GameControlerApplet::closeScreen::override");

  }

  /**
   * Enter and exit are derived from move events in mouseMoved instead.
   */
  public final void mouseEntered(MouseEvent e) {
  }

  public final void mouseExited(MouseEvent e) {
  }

  public final void mouseClicked(MouseEvent e) {
    // The first MouseEventManager under the pointer that returns true consumes the click.
    // Otherwise the game receives it in screen coordinates. Managers receive coordinates relative
    // to their own screen location.
    // The second click of a double click is passed on as a double click instead.
    InterfaceInterceptIterator iii = new InterfaceInterceptIterator(
        e.getX(), e.getY());
    // getClickCount is 2 only for the second click of a pair; a third click in the series counts 3
    // and goes through as a single click.
    boolean doubleClick = e.getClickCount() == 2;
    Interface i;
    while (iii.hasNext())
      if ((i = iii.next()) instanceof MouseEventManager) {
        MouseEventManager m = (MouseEventManager) i;
        // Example: a click at (150, 90) on an interface at (100, 50) arrives as (50, 40).
        int x = e.getX() - i.getScreenLocation().getX(), y = e.getY() - i.getScreenLocation().getY();
        if (doubleClick ? m.managerMouseDoubleClicked(x, y, e.getButton()) : m.managerMouseClicked(x, y, e.getButton()))
          return;
      }
    if (doubleClick)
      mouseDoubleClicked(e.getX(), e.getY(), e.getButton());
    else
      mouseClicked(e.getX(), e.getY(), e.getButton());
  }

  /**
   * Same routing as clicks: the topmost manager under the pointer that returns true consumes the
   * press; otherwise the game gets it in screen coordinates.
   */
  public final void mousePressed(MouseEvent e) {
    InterfaceInterceptIterator iii = new InterfaceInterceptIterator(
        e.getX(), e.getY());
    Interface i;
    while (iii.hasNext())
      if ((i = iii.next()) instanceof MouseEventManager) {
        if (((MouseEventManager) i).managerMousePressed(
            e.getX() - i.getScreenLocation().getX(),
            e.getY() - i.getScreenLocation().getY(), e.getButton()))
          return;
      }
    mousePressed(e.getX(), e.getY(), e.getButton());
  }

  /**
   * Hit-tests at the release point, so a release outside the interface that got the press goes to
   * whatever lies under the pointer, or to the game.
   */
  public final void mouseReleased(MouseEvent e) {
    InterfaceInterceptIterator iii = new InterfaceInterceptIterator(
        e.getX(), e.getY());
    Interface i;
    while (iii.hasNext())
      if ((i = iii.next()) instanceof MouseEventManager) {
        if (((MouseEventManager) i).managerMouseReleased(
            e.getX() - i.getScreenLocation().getX(),
            e.getY() - i.getScreenLocation().getY(), e.getButton()))
          return;
      }
    mouseReleased(e.getX(), e.getY(), e.getButton());
  }

  /**
   * Drags are routed as plain moves, so no button information reaches the managers or the game.
   */
  public final void mouseDragged(MouseEvent e) {
    mouseMoved(e);
  }

  /**
   * Unlike button events, moves are never consumed. Every manager gets an entered, moved or exited
   * call, bottom to top, and the game always gets the move afterwards.
   */
  public final void mouseMoved(MouseEvent e) {
    int x = e.getX();
    int y = e.getY();
    LinkedList<Interface> copy;
    synchronized (interfaces) {
      copy = new LinkedList<Interface>(interfaces);
    }
    for (Interface i : copy)
      if (i instanceof MouseEventManager) {
        if (i.inside(x, y)) {
          // The set holds the managers that have had an entered call without a matching exited
          // call.
          if (!interfacesMouseIsInside.contains(i)) {
            interfacesMouseIsInside.add(i);
            ((MouseEventManager) i).managerMouseEntered(x
                - i.getScreenLocation().getX(), y
                - i.getScreenLocation().getY());
          } else
            ((MouseEventManager) i).managerMouseMoved(x
                - i.getScreenLocation().getX(), y
                - i.getScreenLocation().getY());
        } else if (interfacesMouseIsInside.contains(i)) {
          interfacesMouseIsInside.remove(i);
          ((MouseEventManager) i).managerMouseExited(x
              - i.getScreenLocation().getX(), y
              - i.getScreenLocation().getY());
        }

      }
    mouseMoved(e.getX(), e.getY());
  }

  public final void mouseWheelMoved(MouseWheelEvent e) {
    InterfaceInterceptIterator iii = new InterfaceInterceptIterator(
        e.getX(), e.getY());
    // Block scrolls are ignored entirely; only unit scrolls are routed, with the scroll amount
    // passed as the row count.
    if (e.getScrollType() == MouseWheelEvent.WHEEL_BLOCK_SCROLL)
      return;
    Interface i;
    while (iii.hasNext())
      if ((i = iii.next()) instanceof MouseEventManager) {
        if (((MouseEventManager) i).managerMouseWheelMoved(
            e.getX() - i.getScreenLocation().getX(),
            e.getY() - i.getScreenLocation().getY(), e.getScrollAmount()))
          return;
      }
    mouseWheelMoved(e.getX(), e.getY(), e.getScrollAmount());
  }

  /**
   * A focused interface that returns false passes the key on to the game; with no focused
   * interface, the game gets every keystroke.
   */
  public final void acceptKeystroke(KeyEvent event) {
    if ((Interface.getKeyboardFocusedInterface() == null)
        || !Interface.getKeyboardFocusedInterface()
            .acceptKeystroke(event))
      if (game != null)
        game.acceptKeystroke(event);
  }

  /**
   * Called once per due logic step. While the applet is unfocused and runWithoutFocus is off,
   * steps still advance the deadline but do nothing.
   */
  protected void logic() {
    if (game != null && (runWithoutFocus || hasFocus))
      game.logic();
  }

  /**
   * Drawn into by the game in render; created by initScreen at the applet's size.
   */
  Image backBuffer;

  Graphics2D backBufferGraphicsHandle;

  /**
   * @return the videoMemory
   */
  public final long getVideoMemory() {
    return videoMemory;
  }

  /**
   * @return the screenDepth
   */
  public final int getScreenDepth() {
    return screenDepth;
  }

  /**
   * @return the screenRefresh
   */
  public final int getScreenRefresh() {
    return screenRefresh;
  }

  /**
   * @return the fullscreenMode
   */
  public final boolean getFullscreenMode() {
    return fullscreenMode;
  }

  /**
   * @return the imagesAreAccelerated
   */
  public final boolean isImagesAreAccelerated() {
    return imagesAreAccelerated;
  }

  /**
   * @return the imagesAreTrueVolatile
   */
  public final boolean isImagesAreTrueVolatile() {
    return imagesAreTrueVolatile;
  }

  /**
   * @return the screenMultiBufferAvailable
   */
  public final boolean isScreenMultiBufferAvailable() {
    return screenMultiBufferAvailable;
  }

  /**
   * @return the screenIsPageFlipping
   */
  public final boolean isScreenIsPageFlipping() {
    return screenIsPageFlipping;
  }

  /**
   * @return the frontBufferIsAccelerated
   */
  public final boolean isFrontBufferIsAccelerated() {
    return frontBufferIsAccelerated;
  }

  /**
   * @return the frontBufferIsTrueVolatile
   */
  public final boolean isFrontBufferIsTrueVolatile() {
    return frontBufferIsTrueVolatile;
  }

  /**
   * @return the backBufferIsAccelerated
   */
  public final boolean isBackBufferIsAccelerated() {
    return backBufferIsAccelerated;
  }

  /**
   * @return the backBufferIsTrueVolatile
   */
  public final boolean isBackBufferIsTrueVolatile() {
    return backBufferIsTrueVolatile;
  }

  /**
   * Formats video memory in megabytes truncated to one decimal: 100,000,000 bytes is 95.367 MB,
   * times 10 is 953.67, truncated to 953, giving "95.3mb". The other entries are the capability
   * fields as strings, and the TreeMap keeps keys sorted by name.
   */
  public final SortedMap<String, String> getCapsAsProperties() {
    TreeMap<String, String> properties = new TreeMap<String, String>();
    properties.put("VideoMemory", (((int) ((((double) this.getVideoMemory())
        / 1024.0 / 1024.0) * 10.0)) / 10.0)
        + "mb");
    properties.put("ScreenDepth", "" + this.getScreenDepth());
    properties.put("ScreenRefresh", "" + this.getScreenRefresh());
    properties.put("ImagesAreAccelerated", ""
        + this.isImagesAreAccelerated());
    properties.put("ImagesAreTrueVolatile", ""
        + this.isImagesAreTrueVolatile());
    properties.put("ScreenMultiBufferAvailable", ""
        + this.isScreenMultiBufferAvailable());
    properties.put("ScreenIsPageFlipping", ""
        + this.isScreenIsPageFlipping());
    properties.put("FrontBufferIsAccelerated", ""
        + this.isFrontBufferIsAccelerated());
    properties.put("FrontBufferIsTrueVolatile", ""
        + this.isFrontBufferIsTrueVolatile());
    properties.put("BackBufferIsAccelerated", ""
        + this.isBackBufferIsAccelerated());
    properties.put("BackBufferIsTrueVolatile", ""
        + this.isBackBufferIsTrueVolatile());
    return properties;
  }

  public boolean isGameStarted() {
    return gameStarted;
  }

  /**
   * Called under the display lock before render for each drawn frame; empty here.
   */
  public void freshScene() {
  }

  /**
   * Does nothing until a game is set, so the offscreen image keeps its previous content and only
   * the interfaces are painted over it.
   */
  protected void render() {
    if (getGame() != null) {
      backBufferGraphicsHandle.setColor(Color.black);
      backBufferGraphicsHandle.clearRect(0, 0, displayDimensions.width,
          displayDimensions.height);
      backBufferGraphicsHandle.setComposite(AlphaComposite.getInstance(
          AlphaComposite.SRC_OVER));
      getGame().render(backBufferGraphicsHandle);
      // SRC copies the back buffer's pixels as they are instead of blending them with the previous
      // frame.
      offscreenGraphics.setComposite(AlphaComposite.getInstance(
          AlphaComposite.SRC));
      offscreenGraphics.drawImage(backBuffer, 0, 0, this);
      // Interfaces are painted next on the same graphics and blend over the frame.
      offscreenGraphics.setComposite(AlphaComposite.SrcOver);
    }
  }

  /**
   * Copies the finished offscreen image to the applet's top-left corner, taking and disposing a
   * fresh Graphics each frame.
   */
  public void swap() {
    Graphics g = this.getGraphics();
    g.drawImage(offscreenGraphicsBuffer, 0, 0, null);
    g.dispose();
  }

  /**
   * Applet size captured by initScreen; render clears the back buffer to this size.
   */
  private Dimension displayDimensions;

  /**
   * Fallbacks for mouse events that no manager consumed; each forwards to the game if one is set
   * and drops the event otherwise.
   */
  public void mouseDoubleClicked(int x, int y, int button) {
    if (game != null)
      game.mouseDoubleClicked(x, y, button);
  }

  public void mouseClicked(int x, int y, int button) {
    if (game != null)
      game.mouseClicked(x, y, button);
  }

  public void mousePressed(int x, int y, int button) {
    if (game != null)
      game.mousePressed(x, y, button);
  }

  public void mouseReleased(int x, int y, int button) {
    if (game != null)
      game.mouseReleased(x, y, button);
  }

  public void mouseWheelMoved(int x, int y, int rows) {
    if (game != null)
      game.mouseWheelMoved(x, y, rows);
  }

  public void mouseMoved(int x, int y) {
    if (game != null)
      game.mouseMoved(x, y);
  }

  /**
   * 0 means unlimited catch-up steps per pass, so after a long stall every missed step runs before
   * the next frame is drawn.
   */
  public void setMaxSkip(int maxSkip) {
    this.maxSkip = maxSkip;
  }

  public int getMaxSkip() {
    return maxSkip;
  }

  /**
   * May be null; logic, render, keystrokes and the mouse fallbacks all check for it.
   */
  public void setGame(Game game) {
    this.game = game;
  }

  /**
   * Only affects the focus check in run and the window adapter; it does not switch the display
   * itself.
   */
  public final void setFullscreenMode(boolean fullscreenMode) {
    this.fullscreenMode = fullscreenMode;
  }

  public Game getGame() {
    return game;
  }

  public void setRunWithoutFocus(boolean runWithoutFocus) {
    this.runWithoutFocus = runWithoutFocus;
  }

  public boolean isRunWithoutFocus() {
    return runWithoutFocus;
  }

  /**
   * Maps window events to the focus handlers and, in fullscreen mode, to changeFullScreen. The
   * loop copies hasAppletFocus into hasFocus whenever the two differ, so a focus value set here
   * holds only while it agrees with hasAppletFocus.
   */
  private class GameWindowAdapter extends WindowAdapter {
    // TODO implement the rest of the window adapter handlers
    @Override
    public void windowDeiconified(WindowEvent e) {
      GameControlerApplet.this.focusGained();
    }

    @Override
    public void windowIconified(WindowEvent e) {
      GameControlerApplet.this.focusLost();
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
      GameControlerApplet.this.focusGained();
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
      GameControlerApplet.this.focusLost();
    }

    @Override
    public void windowActivated(WindowEvent e) {
      // Outside fullscreen mode, activation changes are ignored.
      if (fullscreenMode) {
        GameControlerApplet.this.changeFullScreen(true);
        GameControlerApplet.this.focusGained();
      }
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
      if (fullscreenMode) {
        GameControlerApplet.this.changeFullScreen(false);
        GameControlerApplet.this.focusLost();
      }
    }
  }

  /**
   * Hook called by changeFullScreen(true) before drawing resumes; empty here.
   */
  public void restoreScreen() {
  }

  public String getGameControlerType() {
    return "2D";
  }

  /**
   * Reports false, which matches the offscreen image type: it has no alpha channel.
   */
  public boolean getBufferHasAlphaChannel() {
    return false;
  }

  public boolean getLoadResourcesForApplet() {
    return loadResourcesForApplet;
  }
}
