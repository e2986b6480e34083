package calvadex.game;

import calvadex.gui.Interface;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * A abstract view can hold some gui elements that must be added, or, if
 * the view is no longer active, removed. Also the view is able to tell the
 * engine which view follows.
 * 
 */
public abstract class AbstractView implements View {
	/**
	 * The listeners that want informations about the interface changes of that view
	 */
	private List<ViewInterfaceChangedListener> viewInterfaceChangedListeners = new ArrayList<ViewInterfaceChangedListener>();
	/**
	 * The GUI/Interface that must be displayed while the view is visible
	 */
	private List<Interface> interfaces = new ArrayList<Interface>();
	/**
	 * The next view that must be shown if focus is lost
	 */
	private String nextView = null;
	/**
	 * The name of the view how it is known to the manager
	 */
	private String name = null;

	/**
	 * The abstract view can hold some gui elements that must be added, or, if
	 * the view is no longer active, removed. Also the view is able to tell the
	 * engine which view follows.
	 * 
	 * @param name
	 *                  the name the view is known to the engine
	 */
	AbstractView(String name) {
		// The constructor is package-private, so subclasses must live in calvadex.game.
		this.name = name;
	}
	
	public final void addViewInterfaceChangedListener(ViewInterfaceChangedListener viewInterfaceChangedListener) {
		viewInterfaceChangedListeners.add(viewInterfaceChangedListener);
	}
	
	public final void removeViewInterfaceChangedListener(ViewInterfaceChangedListener viewInterfaceChangedListener) {
		viewInterfaceChangedListeners.remove(viewInterfaceChangedListener);
	}

	/**
	 * Add a interface element that must be handled if the view gains or loses
	 * control...
	 * 
	 * @param i
	 *                  The interface element
	 */
	public void addInterface(Interface i) {
		// The list is updated before listeners run, so a listener reading getViewInterfaces
		// already sees the new element.
		interfaces.add(i);
		for (ViewInterfaceChangedListener vicl: viewInterfaceChangedListeners) {
			vicl.interfaceAdded(this, i);
		}
	}

	/**
	 * Remove the interface element added using the addInterface Method...
	 * 
	 * @param i
	 *                  The interface element
	 */
	public void removeInterface(Interface i) {
		// Listeners are told even when the element was not in the list.
		interfaces.remove(i);
		for (ViewInterfaceChangedListener vicl: viewInterfaceChangedListeners) {
			vicl.interfaceRemoved(this, i);
		}
	}

	@Override
	public String getNextView() {
		// A pending next view is handed out only once and then cleared. Otherwise the view's own
		// name is returned, which means stay on this view.
		String next = name;
		if (nextView != null) {
			next = nextView;
			nextView = null;
		}
		return next;
	}

	@Override
	public final List<Interface> getViewInterfaces() {
		// This is the live list, not a copy. Changing it directly bypasses the listeners.
		return interfaces;
	}

	@Override
	public final String getViewName() {
		return name;
	}
	
	@Override
	public abstract void gainFocus();
	
	@Override
	public abstract void loseFocus();

	@Override
	public abstract boolean acceptKeystroke(KeyEvent stroke);
  
	@Override
	public abstract void logic();
  
	@Override
	public abstract void mouseClicked(int mouseX, int mouseY, int mouseButton);
  
	@Override
	public abstract void mouseDoubleClicked(int mouseX, int mouseY, int mouseButton);
  
	@Override
	public abstract void mouseMoved(int mouseX, int mouseY);
  
	@Override
	public abstract void mousePressed(int mouseX, int mouseY, int mouseButton);
  
	@Override
	public abstract void mouseReleased(int mouseX, int mouseY, int mouseButton);
  
	@Override
	public abstract void mouseWheelMoved(int mouseX, int mouseY, int mouseRotations);
  
	@Override
	public abstract void render(Graphics2D page);
}
