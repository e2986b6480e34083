/*
 * Receives a key event only when a key recorded as down is released.
 */
package calvadex.keyboard;

import java.awt.event.KeyEvent;

public interface KeystrokeListener
{
	public void acceptKeystroke(KeyEvent keyEvent);
}
