/*
 * Callback told when a View adds or removes an interface element.
 */
package calvadex.game;

import calvadex.gui.Interface;

public interface ViewInterfaceChangedListener {
	public void interfaceRemoved(View view, Interface i);
	public void interfaceAdded(View view, Interface i);
}
