/*
 * Receives each key-pressed event the Keyboard forwards, even while the key is held.
 */
package calvadex.keyboard;

import java.awt.event.KeyEvent;

public interface KeypressListener
{
	public void acceptKeypress(KeyEvent keyEvent);
}
