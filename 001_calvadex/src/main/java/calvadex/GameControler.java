package calvadex;

import calvadex.gui.Interface;
import calvadex.gui.Location;
import calvadex.gui.Size;
import calvadex.gui.events.MouseEventManager;
import calvadex.keyboard.Keyboard;
import calvadex.keyboard.KeystrokeListener;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JRootPane;

/**
 * GameControler builds a game screen, handling the creation and clean up of the 
 * basic elements of a game. It provides 
 * fullscreen or windowed rendering, with multibuffer double or tripple buffering. 
 * It handles the timing between logic and rendering. It also 
 * forwards keyboard, mouse and some other window events to the 
 * {@link Game} that is attached to it via 
 * {@link #setGame(Game)}. Further to that it allows the stacking of multiple 
 * {@link Interface UIInterfaces} atop of the {@link Game}. 
 * 
 * <p>GameControler allows resolution selection and full screen mode.</p>
 */
public class GameControler extends JFrame implements
                                          MouseListener, 
                                          KeystrokeListener,
                                          MouseMotionListener,
                                          MouseWheelListener,
                                          Runnable,
                                          GameControlerInterface
{
  
  /**
   * Yields, in reverse list order, only the interfaces whose inside(x, y) is true, so mouse
   * dispatch visits just the interfaces under the pointer. List order is paint order, so the one
   * drawn on top is offered the event first.
   */
  protected class InterfaceInterceptIterator implements Iterator<Interface>
  {
    private Iterator<Interface> iterator; 
    private Interface next;
    
    private int x;
    private int y;
    
    protected InterfaceInterceptIterator(int x, int y)
    {
      // Iterates a copy, taken under the list's lock, so interfaces added or removed while an
      // event is being dispatched do not disturb this walk.
      synchronized(GameControler.this.interfaces)
      {
        iterator = new LinkedList<Interface>(GameControler.this.interfaces).descendingIterator();
      }
      next = null;
      this.x=x;
      this.y=y;
      // Fetches the first match up front so hasNext() already knows whether any interface contains
      // the point.
      getNextInternal();
    }

    public boolean hasNext()
    {
      if (next != null) { return true; }
      else { return false; }
    }

    public Interface next()
    {
      Interface i = next;
      getNextInternal();
      return i;
    }

    public void remove()
    {
      getNextInternal();
    }
    
    /**
     * Skips non-matching interfaces. When the copy runs out, next becomes null and hasNext() turns
     * false.
     */
    private void getNextInternal()
    {
      Interface i = null;
      do {
        if(iterator.hasNext())
        {
          i = iterator.next();  
        }
        else
        {
          next = null;
          return;
        }
      }
      while(!i.inside(x,y));
      next = i;
    }
  }
  
  private static final Logger log = java.util.logging.Logger.getLogger(GameControler.class.getName());
  private static final long MOUSE_HIDE_TIME_MS = 15000L;
  
  private GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
  private GraphicsDevice screenDevice;
  private DisplayMode mode = null;
  private static Properties configuration = null;
  private ArrayList<Interface> interfaces = new ArrayList<Interface>();
  private HashSet<Interface> interfacesMouseIsInside = new HashSet<Interface>();
  private Vector<Interface> addInterfaces = new Vector<Interface>();
  private Vector<Interface> removeInterfaces = new Vector<Interface>();
  private int requestedScreenWidth = 0;
  private int requestedScreenHeight = 0;
  private int requestedScreenBits = 0;
  /**
   * Passed to createBufferStrategy on the first frame; 3 asks for triple buffering.
   */
  private int requestedScreenBuffers = 3;
  private int logicFPS = 24;
  private long mouseLastMoved = -1;
  /**
   * 1000 * 120 = 120000 ms, two minutes between the periodic pointer moves in logic().
   */
  private static long MOUSE_MOVE_DELAY = 1000 * 120;
  private long nextMouseMove = System.currentTimeMillis()+MOUSE_MOVE_DELAY;
  private int lastmousex = 0;
  private int lastmousey = 0;
  private boolean mouseHidden = false;
  
  private int maxSkip = 2;
  /**
   * Nanoseconds per logic step. The cast happens before the integer division: 1000000000 / 24 =
   * 41666666 ns, about 41.7 ms.
   */
  private long nanoFrame = (int)1E9 / logicFPS;
  private boolean renderMayExceedLogic = false;
  private double frameRate = 0;
  private boolean done = false;
  private boolean gameStarted = false;
  private long nextNanoFrame = 0;
  private Size screenSize = Size.NO_SIZE;
  private boolean hasFocus = true;
  private boolean runWithoutFocus = false;
  private boolean fullscreenMode = false;
  private boolean doDisplay = true;
  private boolean allowDifferentScreenSizeToRequested=true;
  
  private boolean lostAndGainedFocus=false;
  
  //Caps
  private long videoMemory=0;
  private int screenDepth=0;
  private int screenRefresh=0;
  private boolean imagesAreAccelerated=false;
  private boolean imagesAreTrueVolatile=false;
  private boolean screenMultiBufferAvailable=false;
  private boolean screenIsPageFlipping=false;
  private boolean frontBufferIsAccelerated=false;
  private boolean frontBufferIsTrueVolatile=false;
  private boolean backBufferIsAccelerated=false;
  private boolean backBufferIsTrueVolatile=false;
  
  private Game game;
  private GameExceptionHandler gameExceptionHandler = null;
  /**
   * Guards a frame against a display switch. Not the window itself: AWT locks the window while
   * holding its tree lock, and render() takes the tree lock, so locking the window would deadlock.
   */
  private final Object displayLock = new Object();

  protected int yOffset = 0;
  protected int xOffset = 0;
  
  private boolean loadResourcesForApplet = false;
  
  public GameControler(String title)
  {
    super(title);
    
    addKeyListener(Keyboard.initKeyListener());
    Keyboard.getInstance().addKeystrokeListener(this);

    this.setLayout(new BorderLayout());
    this.setResizable(false);

    getRootPane().setWindowDecorationStyle(JRootPane.NONE);
    
    setJMenuBar(null);
    setMenuBar(null);
    
    addWindowListener(new GameWindowAdapter());
  }
  
  /**
   * You may choose this to change full screen mode
   * @param full 
   */
  public void changeFullScreen(boolean full)
  {
    // Same lock as the render block in run(), so a mode switch never happens halfway through a
    // frame.
    synchronized(displayLock)
    {
      if(full)
      {
        // Only acts while display is off. Asking for full screen while already displaying does
        // nothing.
        if(!doDisplay)
        {
          
          restoreScreen();
          gotoFullScreenMode();
          validate();
          doDisplay=true;
        }
      } 
      else
      {
        // Cleared before leaving full screen so the render loop stops drawing into the window
        // being released.
        doDisplay=false;
        screenDevice.setFullScreenWindow(null);
      }
    }
  }
  
  public GameExceptionHandler getGameExceptionHandler() {
    return gameExceptionHandler;
  }
  
  /**
   * The exception handler is called when anything creates a runtime exception.
   * @param gameExceptionHandler The new exception handler.
   */
  public void setGameExceptionHandler(GameExceptionHandler gameExceptionHandler) {
    this.gameExceptionHandler = gameExceptionHandler;
  }

  public static GameControler getConfiguredInstance(String title)
  {
    log.fine("Using 2D acceleration");
    GameControler controler = new GameControler(title);
    controler.setFullscreenMode(Boolean.parseBoolean(getConfiguration().getProperty("calvadex.fullScreen")));
    return controler;
  }
  
  public final boolean getLoadResourcesForApplet() {
    return loadResourcesForApplet;
  }
  
  /**
   * Resets done so a stopped controller can be started again. The thread is non-daemon, so the JVM
   * stays alive until the loop ends.
   */
  public final void start()
  {
    done = false;
    Thread thread = new Thread(this);
    thread.setDaemon(false);
    thread.start();
  }
  
  public final void stop()
  {
    // The loop only checks this between passes, so the current frame finishes before closeScreen()
    // runs.
    done = true;
  }
  
  public final void run()
  {
    Throwable throwable = null;
    try
    {
      // Ring of the last 1000 frame timestamps. frameRate is the count inside the last 5 seconds
      // divided by 5, so it never reports above 200.
      long[] frames = new long[1000];

      int f = 0;

      // Settings are read before initScreen(), which picks the device and mode from them.
      getConfiguration();
      
      initScreen();
      
      nextNanoFrame = System.nanoTime();
      gameStarted=true;
      //do our game loop
      while (!done)
      {
        // check for new focus gained
        if(hasFocus ^ isFocused())
        {
          if(isFocused())
          {
            focusGained(); 
          }
          else
          {
            focusLost(); 
          }
        }
        
        //Do logic loops
        boolean logic_happened = false;
        int skip = 0;
        
        // Fixed-step catch-up. nextNanoFrame advances by exactly one step per logic call, so the
        // logic rate does not depend on render speed. At most maxSkip steps run per pass (no limit
        // when 0). Any backlog carries over to later passes until resetFrameCounter() drops it. A
        // negative maxSkip lets no logic run at all.
        while(nextNanoFrame<System.nanoTime() && (skip<maxSkip || maxSkip==0))
        {
          logic();
          logic_happened=true;
          skip ++;
          nextNanoFrame+=nanoFrame;
        }
        //Diplay
        synchronized(displayLock)
        {
          // Draws only when display is on, something changed (or extra renders are allowed), and
          // not while a full screen window lacks focus.
          if(doDisplay && (logic_happened || renderMayExceedLogic) && (hasFocus || !fullscreenMode))
          {
            freshScene();        
            render();
            
            Graphics2D g = getPostRenderGraphics();
            
            paintInterfaces(g);
            
            // Order matters: freshScene() gets the buffer graphics, render() draws the game,
            // interfaces paint over it, then swap() shows the buffer and disposes the graphics.
            swap();//will call g.dispose()
            
            //Work out the frameRate.
            f=(f+1)%frames.length;
            long now=System.nanoTime();
            frames[f]=now;
            double fr=0;
            now-=5000000000L;//Average over 5 seconds
            for(int t=0;t<frames.length;t++)
            {
              if (frames[t]>=now)
              { 
                fr++;
              }
            }
            frameRate=fr/5d;
          }
          else
          {
            //We still give renderMayExceedLogic time to render, but we dont 
            //give it any forced time.
            Thread.yield();
          }
        }
      }
    }
    catch(Throwable e)
    {
      log.log(Level.SEVERE, e.getMessage(), e);
      throwable = e;
    }
    finally
    {
      closeScreen();
    }
    // Runs only after closeScreen(), so the handler sees the display already released.
    if(gameExceptionHandler!=null && throwable!=null) {
      gameExceptionHandler.handle(throwable);
    }
  }
  
  public void resetFrameCounter()
  {
    // Drops any logic backlog, for example after a long load, so the loop does not run a burst of
    // catch-up steps.
    nextNanoFrame=System.nanoTime();
  }
  
  public GraphicsDevice getGraphicsDevice()
  {
    return screenDevice;
  }
  
  public double getFrameRate()
  {
    return frameRate;
  }
  
  /**
   * Returns true if the display lost and then gained focus.
   * @return boolean true if focus lost and gained. Gets reset to false after 
   * the next game logic step.
   */
  public boolean hasLostAndGainedFocus()
  {
    return lostAndGainedFocus;
  }
  
  
  protected void setLostAndGainedFocus(boolean lostAndGainedFocus)
  {
    this.lostAndGainedFocus=lostAndGainedFocus;
  }
  
  /**
   * Runs on the render thread. Other threads only queue into addInterfaces and removeInterfaces,
   * and the real list changes only here. Removals are applied before additions, so an interface
   * queued for both in the same frame ends up present.
   */
  final void paintInterfaces(Graphics2D g)
  {
    // Mouse events copy the list on the event thread, so it changes only under its lock.
    synchronized(interfaces)
    {
      synchronized(removeInterfaces)
      {
        for(Interface i:interfaces)
        {
          if(i.isClosing())
          {
            removeInterfaces.add(i);
          }
        }
        interfaces.removeAll(removeInterfaces);
        removeInterfaces.clear();
      }
    
      synchronized(addInterfaces)
      {
        for(Interface i:addInterfaces)
        {
          //remove if its there, so we dont have the same interface twice
          interfaces.remove(i);
          // The end of the list is painted last and so appears on top.
          interfaces.add(interfaces.size(), i);
        }
        addInterfaces.clear();
      }
    
      // The keyboard-focused interface is moved to the end every frame, so it is always painted
      // above the others.
      Interface ii = Interface.getKeyboardFocusedInterface();
      if (ii != null)
      {
        interfaces.remove(ii);
        interfaces.add(ii);
      }
    }
    
    AffineTransform transform = g.getTransform();
    
    for (Interface i : interfaces)
    {
      if(i.isVisible())
      {
        i.prepareForDisplay(g);
        Location p = i.getScreenLocation();

        // Each interface is translated from the saved base transform, not from the previous
        // interface's transform.
        AffineTransform t = new AffineTransform(transform);
        t.concatenate(AffineTransform.getTranslateInstance (p.getX(), p.getY()));
        g.setTransform(t);
        
        Size size = i.getSize();
        // Interfaces with no size are still prepared but never painted.
        if(size!=null && !size.equals(Size.NO_SIZE))
        {      
          // Clips painting to the interface's own bounds, in its translated coordinates.
          g.setClip(0, 0, size.getWidth(), size.getHeight());
          i.paint(g);
          g.setClip(null);
        }
      }
    }
    g.setTransform(transform); 
  }
  
  @Override
  public void moveInterfaceToFront(Interface i)
  {
    // Re-adding works as a move because the add queue removes any existing entry before appending.
    addInterface(i);
  }
  
  @Override
  public void addInterface(Interface i)
  {
    if(i==null)
    {
      throw new IllegalArgumentException("Added interface may not be null");
    }
    synchronized(addInterfaces)
    {
      addInterfaces.add(i);
    }
  }
  
  @Override
  public void removeInterface(Interface i)
  {
    synchronized(removeInterfaces)
    {
      removeInterfaces.add(i);
    }
  }
    
  private static Properties getConfiguration()
  {
    if(configuration==null)
    {
      configuration = new Properties();
      try
      {
        loadConfiguration();
      }
      catch (FileNotFoundException e)
      {
        log.log(Level.WARNING, e.getMessage(), e);
      }
      catch (IOException e)
      {
        log.log(Level.WARNING, e.getMessage(), e);
      }
    }
    return configuration;
  }
  
  private static void loadConfiguration() throws FileNotFoundException, IOException
  {
    // Resolved against the working directory. When the file is missing the properties stay empty
    // and the defaults apply. Loading again merges keys into what is already there.
    File file = new File ("calvadex.properties");
    if (file.exists())
    {
      try (FileInputStream input = new FileInputStream(file))
      {
        configuration.load(input);
      }
    }
  }
  
  
  /**
   * Can be called externally to test whether the hardware supports a given 
   * screen size.
   * @param sizes the sizes to test, in order of preference
   * @return the first size matching a display mode, or null if none does
   */
  public static Size testScreenSizes(Size[] sizes)
  {
    // The device is chosen by the calvadex.graphicsDevice ID string, falling back to the default
    // screen. A missing property never equals an ID, so the default is used.
    String graphicsDevice = getConfiguration().getProperty("calvadex.graphicsDevice");
    System.out.println (graphicsDevice);
    
    GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
    GraphicsDevice screenDevice = null;
    
    for (GraphicsDevice g : devices)
    {
      if (g.getIDstring().equals(graphicsDevice))
      {
        screenDevice = g;
        break;
      }
    }
    
    if (screenDevice == null)
    {
      screenDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
    }
    
    // Sizes are tried in the caller's order, and only width and height are compared; bit depth and
    // refresh rate are ignored.
    for (Size size : sizes)
    {
      for (DisplayMode m : screenDevice.getDisplayModes())
      {
        if (size.getHeight() == m.getHeight() && size.getWidth() == m.getWidth())
        {
          return size;
        }
      }
    }
    return null;
  }
  
  private final void initScreen()
  {
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    String graphicsDevice = getConfiguration().getProperty("calvadex.graphicsDevice");
    System.out.println (graphicsDevice + " 2");
    
    GraphicsDevice[] devices = graphicsEnvironment.getScreenDevices();
    for (GraphicsDevice g : devices)
    {
      if (g.getIDstring().equals(graphicsDevice))
      {
        screenDevice = g;
        break;
      }
    }
    
    if (screenDevice == null)
    {
      screenDevice = graphicsEnvironment.getDefaultScreenDevice();
    }
    
    String graphicsMode = getConfiguration().getProperty("calvadex.graphicsMode");
    System.out.println (graphicsMode);
    
    DisplayMode[] modes = screenDevice.getDisplayModes();

    DisplayMode rmode = null;
    for (DisplayMode m : modes)
    {
      // Key format is "width,height,depth@refresh", e.g. "1024,768,32@60". An exact match to
      // calvadex.graphicsMode takes priority over the requested size. If several match, the last one
      // wins.
      String n = m.getWidth()+","+
                 m.getHeight()+","+
                 m.getBitDepth()+
                 "@"+
                 m.getRefreshRate();

      if (n.equals(graphicsMode))
      {
        mode = m;
      }
      //Check for suitable requested mode
      if(m.getWidth()==requestedScreenWidth && m.getHeight()==requestedScreenHeight)
      {
        // A depth of 0 picks the highest bit depth, then the highest refresh rate at that depth.
        if(requestedScreenBits==0)
        {
          //If 0 bit depth then choose most appropriate
          if(rmode==null || //Got none
             rmode.getBitDepth()<m.getBitDepth() ||//New one has better colours
             (rmode.getBitDepth()==m.getBitDepth() && rmode.getRefreshRate()<m.getRefreshRate())//Better refresh
            )
          {
            rmode=m;
          }
        }
        else if(requestedScreenBits ==  m.getBitDepth())
        {
          //Use the requested bit depth
          if(rmode==null || rmode.getRefreshRate()<m.getRefreshRate())
          {
            rmode=m;
          }
        }
      }
    }
    
    // Precedence is the configured mode, then the best mode of the requested size, then the
    // device's current mode, or an exception when a different size is not allowed. With no size
    // requested (0x0) nothing matches, so the current mode is used.
    if(mode==null)
    {
      if(rmode==null)
      {
        // If no alternative
        if (!allowDifferentScreenSizeToRequested)
        {
            throw new RuntimeException("Can not set the requested mode."
                                       + "("+requestedScreenWidth
                                       +"x"+requestedScreenHeight
                                       +")");
        }
        else
        {
          // Just take the default if no alternative
          mode = screenDevice.getDisplayMode();
        }
      }
      else
      {
        mode = rmode;
      }
    }
    
    setResizable(false);

    
    if (fullscreenMode)
    {
      setIgnoreRepaint(true);
      setUndecorated (true);
      
      gotoFullScreenMode();
    }
    else
    {
      setVisible(true);
      setResizable(false);
      Size requested = getRequestedScreenSize();
      // Clamp the requested window size to the display mode
      if(requested.getWidth()>mode.getWidth() || requested.getHeight()>mode.getHeight())
      {
        requested = new Size(mode.getWidth(), mode.getHeight());
      }
      Dimension size = new Dimension(requested.getWidth(), requested.getHeight());
      getContentPane().setMinimumSize(size);
      getContentPane().setMaximumSize(size);
      getContentPane().setPreferredSize(size);
      pack();
    }
    // Always the display mode's size, even in windowed mode where the window may be smaller.
    screenSize = new Size(mode.getWidth(), mode.getHeight());
    validate();
    
    doDisplay=true;
    
    addMouseListener(this);
    addMouseMotionListener(this);
    addMouseWheelListener(this);
    
    videoMemory = getGraphicsDevice().getAvailableAcceleratedMemory();
    screenDepth = mode.getBitDepth();
    screenRefresh = mode.getRefreshRate();
    imagesAreAccelerated=getGraphicsConfiguration().getImageCapabilities().isAccelerated();
    imagesAreTrueVolatile=getGraphicsConfiguration().getImageCapabilities().isTrueVolatile();
    screenMultiBufferAvailable=getGraphicsConfiguration().getBufferCapabilities().isMultiBufferAvailable();
    screenIsPageFlipping=getGraphicsConfiguration().getBufferCapabilities().isPageFlipping();
    frontBufferIsAccelerated=getGraphicsConfiguration().getBufferCapabilities().getFrontBufferCapabilities().isAccelerated();
    frontBufferIsTrueVolatile=getGraphicsConfiguration().getBufferCapabilities().getFrontBufferCapabilities().isTrueVolatile();
    backBufferIsAccelerated=getGraphicsConfiguration().getBufferCapabilities().getBackBufferCapabilities().isAccelerated();
    backBufferIsTrueVolatile=getGraphicsConfiguration().getBufferCapabilities().getBackBufferCapabilities().isTrueVolatile();
  }
  
  private void gotoFullScreenMode()
  {
    screenDevice.setFullScreenWindow(this);
    
    screenDevice.setDisplayMode(mode);
    
    try
    {
      // Mode changes take effect asynchronously on some hardware. An interrupt just ends the wait
      // early.
      Thread.sleep(1000);//Give the the graphics card time to change modes
    }
    catch (InterruptedException ex)
    {
    }
  }
  
  private void focusGained()
  {
    log.fine("Game Controler Gained Focus");
    hasFocus = true;
    if(fullscreenMode)
    {
      // Set only in full screen mode. It is cleared after the next game logic step.
      lostAndGainedFocus=true;
    }
  }
  
  private void focusLost()
  {
    log.fine("Game Controler Lost Focus");
    hasFocus = false;
    // Clears keyboard state so keys held when focus left are not reported as still down.
    Keyboard.getInstance().clear();
  }
  
  /**
   * Returns true if rendering may happen without a preceding logic step. If 
   * false then rendering only happens after logic. If this is set true then
   * this may result in more renders than logic, in which case the 
   * renderer must cope with finding nothing to do
   * @return whether rendering may exceed logic
   */
  public boolean getRenderMayExceedLogic()
  {
    return renderMayExceedLogic;
  }
  
  public void setRenderMayExceedLogic(boolean renderMayExceedLogic)
  {
    this.renderMayExceedLogic = renderMayExceedLogic;
  }
  
  public int getLogicFPS()
  {
    return logicFPS;
  }
  
  public void setLogicFPS(int logicFPS)
  {
    this.logicFPS = logicFPS;
    // Takes effect from the next logic step. A logicFPS of 0 throws ArithmeticException here.
    this.nanoFrame = (int)1E9 / logicFPS;
  }
  
  public boolean isAllowDifferentScreenSizeToRequested()
  {
    return allowDifferentScreenSizeToRequested;
  }
  
  public void setAllowDifferentScreenSizeToRequested(boolean allowDifferentScreenSizeToRequested)
  {
    this.allowDifferentScreenSizeToRequested=allowDifferentScreenSizeToRequested;
  }
  
  public void setRequestedScreenSize(int width, int height)
  {
    requestedScreenWidth = width;
    requestedScreenHeight = height;
  }
  
  public Size getRequestedScreenSize()
  {
    return new Size(requestedScreenWidth, requestedScreenHeight);
  }
  
  public void setRequestedScreenSize(Size size)
  {
    requestedScreenWidth = size.getWidth();
    requestedScreenHeight = size.getHeight();
  }
  
  public Size getScreenSize()
  {
    return screenSize;
  }
  
  public void setRequestedScreenBuffers(int buffers)
  {
    requestedScreenBuffers=buffers;
  }
  
  public int getRequestedScreenBuffers()
  {
    return requestedScreenBuffers;
  }
   
  public void setRequestedScreenColourDepth(int bits)
  {
    requestedScreenBits = bits;
  }
  
  /**
   * Does nothing for the 2D controller.
   */
  public void restoreScreen()
  {
    //Do nothing
  }
  
  private final void closeScreen()
  {
    screenDevice.setFullScreenWindow(null);
    setVisible(false);
    // initScreen() adds these again when the controller is started again.
    removeMouseListener(this);
    removeMouseMotionListener(this);
    removeMouseWheelListener(this);
  }
  
  //Mouse Interface
  public final void mouseEntered(MouseEvent e)
  {
  }
  
  public final void mouseExited(MouseEvent e)
  {
  }
  
  public final void mouseClicked(MouseEvent e)
  {
    InterfaceInterceptIterator iii = new InterfaceInterceptIterator(e.getX()-xOffset, e.getY()-yOffset);
    // The second click of a double click is passed on as a double click instead.
    boolean doubleClick = e.getClickCount() == 2;
    
    try
    {
      while(iii.hasNext())
      {
        Interface i = iii.next();
        if (i instanceof MouseEventManager)
        {
          MouseEventManager m = (MouseEventManager)i;
          int x = e.getX()-xOffset-i.getScreenLocation().getX(), y = e.getY()-yOffset-i.getScreenLocation().getY();
          if (doubleClick ? m.managerMouseDoubleClicked(x, y, e.getButton()) : m.managerMouseClicked(x, y, e.getButton()))
          {
            return;//Don't pass the mouse event
          }
        }
      }
    } catch (ConcurrentModificationException cme)
    {
      log.log(Level.WARNING, cme.getMessage(), cme);
    }
    if (doubleClick)
      mouseDoubleClicked(e.getX(), e.getY(), e.getButton());
    else
      mouseClicked(e.getX(), e.getY(), e.getButton());
  }
  
  public final void mousePressed(MouseEvent e)
  {
    InterfaceInterceptIterator iii = new InterfaceInterceptIterator(e.getX()-xOffset, e.getY()-yOffset);
    
    try
    {
      while(iii.hasNext())
      {
        Interface i = iii.next();
        if (i instanceof MouseEventManager)
        {
          if (((MouseEventManager)i).managerMousePressed (e.getX()-xOffset-i.getScreenLocation().getX(), e.getY()-yOffset-i.getScreenLocation().getY(), e.getButton()))
          {
            return;//Don't pass the mouse event
          }
        }
      }
    } catch (ConcurrentModificationException cme)
    {
      log.log(Level.WARNING, cme.getMessage(), cme);
    }
    mousePressed(e.getX(), e.getY(), e.getButton());
  }
  
  public final void mouseReleased(MouseEvent e)
  {
    InterfaceInterceptIterator iii = new InterfaceInterceptIterator(e.getX()-xOffset, e.getY()-yOffset);
    
    try
    {
      while(iii.hasNext())
      {
        Interface i = iii.next();
        if (i instanceof MouseEventManager)
        {
          if (((MouseEventManager)i).managerMouseReleased (e.getX()-xOffset-i.getScreenLocation().getX(), e.getY()-yOffset-i.getScreenLocation().getY(), e.getButton()))
          {
            return;//Don't pass the mouse event
          }
        }
      }
    } catch (ConcurrentModificationException cme)
    {
      log.log(Level.WARNING, cme.getMessage(), cme);
    }
    mouseReleased(e.getX(), e.getY(), e.getButton());
  }
  
  public final void mouseDragged(MouseEvent e)
  {
    mouseMoved(e);
  }
  
  public final void mouseMoved(MouseEvent e)
  {
    int x = e.getX()-xOffset;
    int y = e.getY()-yOffset;
    // A step of exactly one pixel right and down does not count as user movement for hiding the
    // pointer.
    if(x-lastmousex!=1 || y-lastmousey!=1)
    {
      mouseLastMoved = System.currentTimeMillis();
    }
    lastmousex= x;
    lastmousey= y;

    try
    {
      // Tracks which interfaces the pointer is inside, so each one gets a single entered or exited
      // call when the pointer crosses its edge and moved calls in between.
      List<Interface> copy;
      synchronized(interfaces)
      {
        copy = (List<Interface>)interfaces.clone();
      }
      for (Interface i : copy)
      {
        if(i instanceof MouseEventManager)
        {
          if(i.inside(x, y))
          {
            if(!interfacesMouseIsInside.contains(i) )
            {
              interfacesMouseIsInside.add(i);
              ((MouseEventManager)i).managerMouseEntered (x-i.getScreenLocation().getX(), y-i.getScreenLocation().getY());
            }
            else
            {
              ((MouseEventManager)i).managerMouseMoved (x-i.getScreenLocation().getX(), y-i.getScreenLocation().getY());
            }
          }
          else
          {
            if(interfacesMouseIsInside.contains(i) )
            {
              interfacesMouseIsInside.remove(i);
              ((MouseEventManager)i).managerMouseExited (x-i.getScreenLocation().getX(), y-i.getScreenLocation().getY());
            }
          }
        }
      }
    } catch (ConcurrentModificationException cme)
    {
      log.log(Level.WARNING, cme.getMessage(), cme);
    }
    mouseMoved(e.getX(), e.getY());
  }
  
  public final void mouseWheelMoved(MouseWheelEvent e)
  {
    InterfaceInterceptIterator iii = new InterfaceInterceptIterator(e.getX()-xOffset, e.getY()-yOffset);
    
    // Block (page) scrolling is dropped entirely, before any interface or the game sees it.
    if (e.getScrollType()==MouseWheelEvent.WHEEL_BLOCK_SCROLL) {
      return;
    }
    
    try
    {
      while(iii.hasNext())
      {
        Interface i = iii.next();
        if(i instanceof MouseEventManager)
        {
          if(((MouseEventManager)i).managerMouseWheelMoved (e.getX()-xOffset-i.getScreenLocation().getX(), e.getY()-yOffset-i.getScreenLocation().getY(), e.getScrollAmount()))
          {
            return;//Dont pass the mouse event
          }
        }
      }
    } catch (ConcurrentModificationException cme)
    {
      log.log(Level.WARNING, cme.getMessage(), cme);
    }
    mouseWheelMoved(e.getX(), e.getY(), e.getScrollAmount());
  }
  
  //Keyboard Interface
  public final void acceptKeystroke(KeyEvent event)
  {
    //pass the key strokes to the topmost interfaces that has keyboard focus.
    if(Interface.getKeyboardFocusedInterface()!=null && Interface.getKeyboardFocusedInterface().acceptKeystroke(event))
    {
      return;//The key stroke was used by an interface
    }
    if(game!=null)
    {
      game.acceptKeystroke(event);
    }
  }

  /**
   * Sets the visibility of the java.awt mouse for this GameControler.
   * 
   * @param visable true to show the mouse, false to hide it.
   */
  private void setMouseVisable(boolean visable)
  {
    mouseHidden = !visable;
    
    if(visable)
    {
      this.setCursor(Cursor.getDefaultCursor());
    }
    else
    {
      // A blank transparent 3x3 image used as the cursor, which hides the pointer over this
      // window.
      this.setCursor(this.getToolkit().createCustomCursor (
          new BufferedImage(3, 3, BufferedImage.TYPE_INT_ARGB),
          new Point(0, 0),
          "null"));
    }
  }
  
  protected void logic()
  {
    // The pointer is hidden after 15 s without movement and shown again once movement is recent.
    if(mouseHidden)
    {
      if(mouseLastMoved+MOUSE_HIDE_TIME_MS>System.currentTimeMillis())
      {
        setMouseVisable(true);
      }
    }
    else
    {
      if(mouseLastMoved+MOUSE_HIDE_TIME_MS<System.currentTimeMillis())
      {
        setMouseVisable(false);
      }
    }
    
    // Game logic is paused while unfocused unless runWithoutFocus is set. lostAndGainedFocus is
    // cleared only after the game actually ran a step.
    if(game!=null && (runWithoutFocus || hasFocus))
    {
      game.logic();
      lostAndGainedFocus=false;
    }
    
    // While the pointer is hidden, a Robot moves it to screen position (1,1) every
    // MOUSE_MOVE_DELAY.
    if(nextMouseMove<System.currentTimeMillis() && mouseHidden)
    {
      try
      {
        Robot hal = new Robot();
        hal.mouseMove(1,1);
      } catch (AWTException e)
      {
        log.log(Level.WARNING, e.getMessage(), e);
      }
      nextMouseMove = System.currentTimeMillis()+MOUSE_MOVE_DELAY;
    }
  }
  
  //CAPS
  
  public final long getVideoMemory()
  {
    return videoMemory;
  }
  
  public final int getScreenDepth()
  {
    return screenDepth;
  }
  
  public final int getScreenRefresh()
  {
    return screenRefresh;
  }
  
  public final boolean getFullscreenMode()
  {
    return fullscreenMode;
  }
  
  public final boolean isImagesAreAccelerated()
  {
    return imagesAreAccelerated;
  }
  
  public final boolean isImagesAreTrueVolatile()
  {
    return imagesAreTrueVolatile;
  }
  
  public final boolean isScreenMultiBufferAvailable()
  {
    return screenMultiBufferAvailable;
  }
  
  public final boolean isScreenIsPageFlipping()
  {
    return screenIsPageFlipping;
  }
  
  public final boolean isFrontBufferIsAccelerated()
  {
    return frontBufferIsAccelerated;
  }
  
  public final boolean isFrontBufferIsTrueVolatile()
  {
    return frontBufferIsTrueVolatile;
  }
  
  public final boolean isBackBufferIsAccelerated()
  {
    return backBufferIsAccelerated;
  }
  
  public final boolean isBackBufferIsTrueVolatile()
  {
    return backBufferIsTrueVolatile;
  }
  
  public final SortedMap<String,String> getCapsAsProperties()
  {
    SortedMap<String,String> properties = new TreeMap<String,String>();
    // Bytes to megabytes, truncated to one decimal: 268435456 gives "256.0mb" and 1625292 (about
    // 1.55 MB) gives "1.5mb".
    properties.put("VideoMemory",(((double)(int)((double)getVideoMemory()/1024/1024*10))/10)+"mb");
    properties.put("ScreenDepth",getScreenDepth()+"");
    properties.put("ScreenRefresh",getScreenRefresh()+"");
    properties.put("ImagesAreAccelerated",isImagesAreAccelerated()+"");
    properties.put("ImagesAreTrueVolatile",isImagesAreTrueVolatile()+"");
    properties.put("ScreenMultiBufferAvailable",isScreenMultiBufferAvailable()+"");
    properties.put("ScreenIsPageFlipping",isScreenIsPageFlipping()+"");
    properties.put("FrontBufferIsAccelerated",isFrontBufferIsAccelerated()+"");
    properties.put("FrontBufferIsTrueVolatile",isFrontBufferIsTrueVolatile()+"");
    properties.put("BackBufferIsAccelerated",isBackBufferIsAccelerated()+"");
    properties.put("BackBufferIsTrueVolatile",isBackBufferIsTrueVolatile()+"");
    return properties;
  }
  
  public boolean isGameStarted()
  {
    return gameStarted;
  }
  
  public void mouseDoubleClicked(int x, int y, int button)
  {
    if(game!=null)
    {
      // These methods take frame coordinates and subtract the content offset once, so callers must
      // pass raw event coordinates.
      game.mouseDoubleClicked(x-xOffset, y-yOffset, button);
    }
  }
  
  public void mouseClicked(int x, int y, int button)
  {
    if(game!=null)
    {
      game.mouseClicked(x-xOffset, y-yOffset, button);
    }
  }
  
  public void mousePressed(int x, int y, int button)
  {
    if(game!=null)
    {
      game.mousePressed(x-xOffset, y-yOffset, button);
    }
  }
  
  public void mouseReleased(int x, int y, int button)
  {
    if(game!=null)
    {
      game.mouseReleased(x-xOffset, y-yOffset, button);
    }
  }
  
  public void mouseWheelMoved(int x, int y, int rows)
  {
    if(game!=null)
    {
      game.mouseWheelMoved(x-xOffset, y-yOffset, rows);
    }
  }
  
  public void mouseMoved(int x, int y)
  {
    if(game!=null)
    {
      game.mouseMoved(x-xOffset, y-yOffset);
    }
  }
  
  /**
   * Sets how many logic steps may run before a render.
   * If 0, than there is no limit.
   * If 1, the logic may only run at the framerate of the renderer
   * If greater than 1, the logic can run faster than the renderer
   * 
   * @param maxSkip the maximum number of logic steps per render
   */
  public void setMaxSkip(int maxSkip)
  {
    this.maxSkip=maxSkip;
  }
  
  /**
   * How many logic steps may run before a render.
   * If 0, than there is no limit.
   * If 1, the logic may only run at the framerate of the renderer
   * If greater than 1, the logic can run faster than the renderer
   * 
   * @return the maximum number of logic steps per render
   */
  public int getMaxSkip()
  {
    return maxSkip;
  }
  
  @Override
  public void setGame(Game game)
  {
    this.game=game;
  }
  /**
   * Sets whether the screen is set up in full screen mode.
   * @param fullscreenMode true for full screen mode
   */
  public final void setFullscreenMode(boolean fullscreenMode)
  {
   // Read only in initScreen(), so it must be set before start().
   this.fullscreenMode=fullscreenMode;
  }
  
  @Override
  public Game getGame()
  {
    return game;
  }
  
  @Override
  public void setRunWithoutFocus(boolean runWithoutFocus)
  {
    this.runWithoutFocus=runWithoutFocus;
  }

  @Override
  public boolean isRunWithoutFocus()
  {
    return runWithoutFocus;
  }
  
  private class GameWindowAdapter extends WindowAdapter
  {
    /**Un-minimize*/
    @Override
    public void windowDeiconified(WindowEvent e)
    {
      focusGained();
      setMouseVisable(true);
      lostAndGainedFocus=true;
    }
    
    /**Minimize*/
    @Override
    public void windowIconified(WindowEvent e)
    {
      focusLost();
      setMouseVisable(true);
    }
    
    /**Got focus*/
    @Override
    public void windowGainedFocus(WindowEvent e)
    {
      focusGained();
      setMouseVisable(true);
    }    
    
    /**Lost focus, not minimized though*/
    @Override
    public void windowLostFocus(WindowEvent e)
    {
      focusLost();
      setMouseVisable(true);
    }
    
    @Override
    public void windowActivated(WindowEvent e)
    {
      // In full screen, regaining activation re-enters full screen and losing it leaves full
      // screen, so other windows can show.
      if (fullscreenMode)
      {
        changeFullScreen(true);
        focusGained();
      }
      setMouseVisable(true);
    }
    
    @Override
    public void windowDeactivated(WindowEvent e)
    {
      if (fullscreenMode)
      {
        changeFullScreen(false);
        focusLost();
      }
      setMouseVisable(true);
    }
  }
  
  private Graphics2D graphics=null;
  private BufferStrategy buffer;
  private boolean screenInitDone=false;
  
  public String getGameControlerType()
  {
    return "2D";
  }
  
  public boolean getBufferHasAlphaChannel()
  {
    return false;
  }
  
  /**
   * This method is called after render, to perform any interface rendering 
   * over the top of it.
   * @return the graphics of the current frame
   */
  public Graphics2D getPostRenderGraphics()
  {
    // Hints are set again because the game's render pass may have changed them on the shared
    // graphics.
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    return graphics;
  }
  
  /**
   * Prepares the buffer and graphics for a new frame, before {@link #render()} 
   * and the Interfaces are painted with {@link #getPostRenderGraphics()}.
   */
  public void freshScene()
  {
    if(!screenInitDone)
    {
      // The buffer strategy is created lazily on the first frame, on the game thread, after
      // initScreen() has shown the window.
      createBufferStrategy(getRequestedScreenBuffers());
      screenInitDone=true;
    }
    buffer = getBufferStrategy();
    if(buffer==null)
    {
      new Exception("getBufferStrategy() returned null").printStackTrace();
      // Without a buffer strategy nothing can be drawn, so the process exits with status -1.
      System.exit(-1);
    }
    graphics = (Graphics2D)buffer.getDrawGraphics();
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
  }
  
  protected void render()
  {
    if(getGame()!=null)
    {
      double x1 = getLocationOnScreen().getX();
      double y1 = getLocationOnScreen().getY();
      double x2 = getContentPane().getLocationOnScreen().getX();
      double y2 = getContentPane().getLocationOnScreen().getY();
      // The content pane's offset inside the frame, i.e. the size of the window decorations, e.g.
      // the title bar height. It is 0 for an undecorated full screen window. The game draws with
      // (0,0) at the content origin, and mouse coordinates have the same offset subtracted.
      xOffset=(int)(x2-x1);
      yOffset=(int)(y2-y1);
      
      // Added to the buffer's own transform, which holds the display's scaling.
      graphics.translate(xOffset, yOffset);
      getGame().render(graphics);
    }
  }
  
  public void swap()
  {
    // Shows the finished frame, then disposes the graphics. graphics stays null until the next
    // freshScene().
    buffer.show();
    graphics.dispose();
    graphics=null;
  }
}
