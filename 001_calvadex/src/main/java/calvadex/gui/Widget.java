/*
 * Base contract for GUI widgets: sizing and layout, painting, mouse and focus state, children
 * listed as layout locations, and control, button and keystroke input. It also keeps two
 * independent static focus slots. General focus is held through a weak reference and tells the old
 * and new holder through looseFocus and gainFocus; keyboard focus is a plain static field that
 * only widgets flagged for it can take.
 */
package calvadex.gui;

import calvadex.gui.interfaces.Panel;
import calvadex.gui.widgets.layout.LayoutLocation;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class Widget implements Constants {
	
	/**
	 * Weak, so a focused widget no longer referenced elsewhere can be collected, after which
	 * getFocused returns null.
	 */
	private static WeakReference<Widget> hasFocus = null;
	private static Widget widgetWithKeyboardFocus = null;
	private boolean canHaveKeyboardFocus = false;

	public abstract Size getMinSize (Graphics2D g);
	public abstract void setSize (Size size);
	public abstract Size getSize();
	
	public abstract void doLayout (Graphics2D g);
	public abstract void paint(Graphics2D g);
	
	public abstract String getStyle();

	public abstract boolean isMouseOver();
	public abstract boolean isMouseDown();
	public abstract boolean isFocused();
	public abstract boolean canHaveFocus();
	
	public abstract void gainFocus ();
	public abstract void looseFocus ();
	
	public abstract Iterator<LayoutLocation> getChildren();
	public abstract void setParent ( Panel parent );
	public abstract Panel getParent();

	public abstract boolean acceptsButtonInput();
	public abstract void manageButtonInput();
	
	public abstract boolean acceptsHorizontalControlInput();
	public abstract boolean acceptsVerticleControlInput();
	
	public abstract void manageHorizontalInput(float valuse);
	public abstract void manageVerticleInput(float valuse);
	
	public abstract boolean acceptKeystroke (KeyEvent stroke);
	
	protected void setCanHaveKeyboardFocus (boolean canHaveKeyboardFocus) {
		this.canHaveKeyboardFocus = canHaveKeyboardFocus;
	}
	
	public static void clearKeyboardFocus() {
		widgetWithKeyboardFocus = null;
	}
	
	public void removeKeyboardFocus() {
		if (widgetWithKeyboardFocus == this) 
			widgetWithKeyboardFocus = null;
	}
	
	public void setKeyboardFocus() {
		if (canHaveKeyboardFocus) {
			// Only one widget holds keyboard focus at a time; the previous holder is released
			// before this one takes the slot.
			if (widgetWithKeyboardFocus != null) 
				widgetWithKeyboardFocus.removeKeyboardFocus();
		
			widgetWithKeyboardFocus = this;
		}
	}
	
	public boolean getCanHaveKeyboardFocus() {
		return canHaveKeyboardFocus;
	}
	
	public static Widget getKeyboardFocusedWidget() {
		return widgetWithKeyboardFocus;
	}
	
	public boolean hasKeyboardFocus() {
		if (this == widgetWithKeyboardFocus)	
			return true;
		else
			return false;
	}
	
	protected void inputFailure() { }
	
	public static Widget getFocused() {

		if (hasFocus == null)
			return null;
		
		return hasFocus.get();
	}
	
	public static void setFocused (Widget focused) {
		
		// Setting the current holder again does nothing, so gainFocus is not repeated.
		if (hasFocus != null && hasFocus.get() == focused)
			return;
		
		if (hasFocus != null && hasFocus.get() != null) 
			hasFocus.get().looseFocus();
		
		// A null argument still replaces the slot, which clears focus after the old holder's
		// looseFocus call.
		hasFocus = new WeakReference<Widget>(focused);
		
		if (focused != null)
			focused.gainFocus();
		
	}
	
	
}
