package calvadex.keyboard;

import calvadex.ui.AxisSet;
import calvadex.ui.Button;
import calvadex.ui.UnsuitableKeyboardInput;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Class defining singleton Keyboard Instance
 *
 */
public class Keyboard 
{
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every listener
	 * feeds this one instance.
	 */
	private static Keyboard keyboard = new Keyboard();
	private final HashSet<Integer> keysDown;
	private final ArrayList<KeystrokeListener> keystrokeListeners;
	private final ArrayList<KeypressListener> keypressListeners; 
	private AxisSet directionalInputAxis;
	private Button enterInputButton;
	private boolean insertmode;
	
	private Keyboard()
	{
		keysDown = new HashSet<Integer>();
		keystrokeListeners = new ArrayList<KeystrokeListener>();
		keypressListeners = new ArrayList<KeypressListener>();
		directionalInputAxis = null;
		enterInputButton = null;
		insertmode = false;
	}
	
	private KeyListener buildKeyListener()
	{
		return new JavaKeyListener();
	}
	
	/**
	 * Use by graphics system to init keyboard mapping
	 * @return a new key listener feeding this keyboard
	 */
	static public KeyListener initKeyListener()
	{
		// Each call builds a new listener, but all of them share this keyboard's key set and
		// listener lists.
		return keyboard.buildKeyListener();
	}
	
	/**
	 * Returns the singleton instance of the keyboard
	 */
	static public Keyboard getInstance()
	{
		return keyboard;
	}
	
	/**
	 * Clear the key state
	 */
	public void clear()
	{
		keysDown.clear();
	}
	
	/**
	 * @param keyCode key enumeration according to {@link java.awt.event.KeyEvent}
	 * @return key state, true pressed, false released
	 */
	public final boolean getKeyState(int keyCode)
	{
		// The set holds boxed key codes and compares them by value, so a fresh Integer finds a
		// stored one.
		return keysDown.contains(new Integer(keyCode));
	}
		
	class JavaKeyListener implements KeyListener
	{

		public final void keyPressed(KeyEvent e) 
		{
			// Auto-repeat presses keep a single entry in the set, but keypress listeners are still
			// told about every repeat.
			if(!keysDown.contains(e.getKeyCode()))
				keysDown.add(new Integer(e.getKeyCode()));
			
			for(KeypressListener l : keypressListeners)
				l.acceptKeypress(e);
				
		}

		public final void keyReleased(KeyEvent e) 
		{
			// The insert key toggles insert mode
			if(e.getKeyCode()==KeyEvent.VK_INSERT)
				insertmode = !insertmode;
			// Insert mode toggles before the pressed check, so it flips even for a release whose
			// press was dropped by clear().
			Integer key = new Integer(e.getKeyCode());
			// A release whose press is not in the set, for example after clear(), returns early
			// and reaches no keystroke listener.
			if(keysDown.contains(key))				
				keysDown.remove(key);
			else
				return;
			
			for(KeystrokeListener l : keystrokeListeners)
				l.acceptKeystroke(e);
		}

		public void keyTyped(KeyEvent e) {	
		}		
	}
	
	/**
	 * Add a key stroke listener, keys are only valid released.
	 * @param keystrokeListener
	 */
	public void addKeystrokeListener(KeystrokeListener keystrokeListener)
	{
		// Removing first keeps a listener from being registered twice; re-adding moves it to the
		// end of the notification order.
		removeKeystrokeListener(keystrokeListener);
		keystrokeListeners.add(keystrokeListener);
	}
	
	/**
	 * Removes a keystroke listener
	 * @param keystrokeListener
	 */
	public void removeKeystrokeListener(KeystrokeListener keystrokeListener)
	{
		keystrokeListeners.remove(keystrokeListener);
	}
	
	/**
	 * Add a key press listener
	 * @param keypressListener
	 */
	public void addKeypressedListener(KeypressListener keypressListener)
	{
		// Same rule as for keystroke listeners: no duplicates, and re-adding moves it to the end.
		removeKeypressedListener(keypressListener);
		keypressListeners.add(keypressListener);
	}
	
	/**
	 * Removes a key press listener
	 * @param keypressListener
	 */
	public void removeKeypressedListener(KeypressListener keypressListener)
	{
		keypressListeners.remove(keypressListener);
	}
	
	/**
	 * Sets a directional input axis for this keyboard
	 * @param directionalInputAxis
	 */
	public void setDirectionalInputAxis(AxisSet directionalInputAxis) 
	{
		// Null is accepted and clears the axis. A class marked UnsuitableKeyboardInput is not
		// stored and clears the axis too.
		if(directionalInputAxis==null || directionalInputAxis.getClass().getAnnotation(UnsuitableKeyboardInput.class)==null)
			this.directionalInputAxis = directionalInputAxis;
		else
			this.directionalInputAxis = null;
	}

	/**
	 * @return the directional input axis for the keyboard, may return null if
	 * not set
	 */
	public AxisSet getDirectionalInputAxis() 
	{
		return directionalInputAxis;
	}

	/**
	 * Sets the enter input button for the keyboard
	 * @param enterInputButton
	 */
	public void setEnterInputButton(Button enterInputButton)
	{
		// The argument must be non-null, since getClass() on null throws. A class marked
		// UnsuitableKeyboardInput clears the button.
		if(enterInputButton.getClass().getAnnotation(UnsuitableKeyboardInput.class)==null)
			this.enterInputButton = enterInputButton;
		else
			this.enterInputButton = null;
	}

	/**
	 * @return the enter input button of the keyboard
	 */
	public Button getEnterInputButton() 
	{
		return enterInputButton;
	}
	
	/**
	 * @return true if caps lock is on, false otherwise
	 */
	public boolean getCapsLock()
	{
		// The platform toolkit reads the lock state and throws UnsupportedOperationException where
		// it cannot.
		return Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
	}
	
	public boolean getNumLock()
	{
		return Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_NUM_LOCK);
	}
	
	public boolean getInsertLock()
	{
		// Tracked locally from insert key releases, not read from the toolkit, so it starts off
		// whatever the real key state is.
		return insertmode;
	}
}
