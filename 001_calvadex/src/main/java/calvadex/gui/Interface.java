/*
 * Base for panels placed by an anchor point: the stored location is where the anchor corner or
 * edge sits, and getScreenLocation turns it into the top-left corner. That corner is cached until
 * the location, size or anchor changes, and inside hit-tests against it. Keyboard focus is one
 * static slot shared by all instances; only an instance flagged for it can take it, and losing it
 * also clears widget keyboard focus.
 */
package calvadex.gui;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

public abstract class Interface { 
	
	private Location location;
	private Size size;
	private Position anchor = Position.TOP_LEFT;
	/**
	 * Cached top-left corner; null means it must be recomputed.
	 */
	private Location screenLocation = null;

	private boolean canHaveKeyboardFocus = false;

	private static Interface keyboardFocusedInterface = null;
	
	public void setAnchorLocation (Location location) {
		this.location = location;
		this.screenLocation = null;
		// Recomputes at once; with an anchor other than top-left this needs size set first, or it
		// fails on the null size.
		getScreenLocation();
	}
	
	public abstract void prepareForDisplay (Graphics2D g);
	
	public Location getScreenLocation() {
		if (screenLocation == null) {
			
			// Example: anchor BOTTOM_RIGHT at (100, 80) with size 30x20 gives corner (70, 60).
			// CENTER matches no branch and falls to the last one, which uses the location
			// unchanged.
			if (anchor == Position.TOP_LEFT)
				screenLocation = location;
			else if (anchor == Position.TOP) 
				screenLocation = new Location(location.getX() - size.getWidth() / 2, location.getY());
			else if (anchor == Position.TOP_RIGHT)
				screenLocation = new Location(location.getX() - size.getWidth(), location.getY());
			else if (anchor == Position.LEFT) 
				screenLocation = new Location(location.getX(), location.getY() - size.getHeight() / 2);
			else if (anchor == Position.RIGHT)
				screenLocation = new Location(location.getX() - size.getWidth(), location.getY() - size.getHeight() / 2);
			else if (anchor == Position.BOTTOM_LEFT)
				screenLocation = new Location(location.getX(), location.getY() - size.getHeight());
			else if (anchor == Position.BOTTOM)
				screenLocation = new Location(location.getX() - size.getWidth() / 2, location.getY() - size.getHeight());
			else if (anchor == Position.BOTTOM_RIGHT)
				screenLocation = new Location(location.getX() - size.getWidth(), location.getY() - size.getHeight());
			else 
				screenLocation = location;
		}
		return screenLocation;
	}
	

	public void setSize(Size size) {
		this.size = size;

		this.screenLocation = null;
		getScreenLocation();
	}

	public Size getSize() {
		return size;
	}
	
	public boolean inside (int x, int y) {
		
		// Reads the cached field, not getScreenLocation, so after setAnchorPosition this reports
		// false until the corner is recomputed.
		if (size == null || screenLocation == null)
			return false;
		
		if (x >= screenLocation.getX() && x < (screenLocation.getX() + size.getWidth()) && y >= screenLocation.getY() && y < screenLocation.getY() + size.getHeight())
			return true;
		else
			return false;
		
	}
	
	public void setAnchorPosition (Position anchor) {
		this.anchor = anchor;
		this.screenLocation = null;
	}
	
	public Position getAnchor() {
		return anchor;
	}
	
	public abstract void paint  (Graphics2D g);

	public abstract boolean isClosing ();
	
	public abstract boolean isVisible();
	
	public void setKeyboardFocus() {
		if (canHaveKeyboardFocus) {
			// Calling this on the current holder releases it first too, so widget keyboard focus
			// is cleared even then.
			if (keyboardFocusedInterface != null) 
				keyboardFocusedInterface.removeKeyboardFocus();
		
			keyboardFocusedInterface = this;
		}
	}
	
	public void removeKeyboardFocus() {
		if (keyboardFocusedInterface == this) {
			keyboardFocusedInterface = null;
			Widget.clearKeyboardFocus();
		}
	}
	
	public boolean canHaveKeyboardFocus() {
		return canHaveKeyboardFocus;
	}
	
	public void setCanHaveKeyboardFocus(boolean canHaveKeyboardFocus) {
		this.canHaveKeyboardFocus = canHaveKeyboardFocus;
	}
	
	public boolean hasKeyboardFocus() {
		if (keyboardFocusedInterface == this)	
			return true;
		else
			return false;
	}
		
	public boolean acceptKeystroke(KeyEvent stroke) {
		return false;
	}
	
	public static Interface getKeyboardFocusedInterface() {
		return keyboardFocusedInterface;
	}

}
