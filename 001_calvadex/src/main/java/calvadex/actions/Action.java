package calvadex.actions;

import calvadex.gui.Widget;
import calvadex.gui.utils.FastImage;

/**
 * An action has a name, an icon and an enabled flag. performedAction receives the Widget it acts
 * on.
 */
public interface Action 
{
	/**
	 * Gets the action name
	 * @return action name
	 */
	String getName();
	
	/**
	 * This method must be implemented to perform the action
	 */
	void performedAction(Widget widget);
	
	/**
	 * Gets action icon to be shown on interface
	 * @return icon
	 */
	FastImage getIcon();
	
	/**
	 * Checks if the action is enabled
	 * @return enabled state
	 */
	boolean isEnabled();
	
	/**
	 * Changes the action state to enabled or not enabled.
	 * @param enabled state
	 */
	public void setEnabled(boolean enabled);
}
