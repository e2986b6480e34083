/*
 * Exposes one key as a button whose state is read from the shared keyboard key states on each
 * call.
 */
package calvadex.ui.kb;

import calvadex.keyboard.Keyboard;
import calvadex.ui.Button;
import calvadex.ui.UnsuitableKeyboardInput;

import java.awt.event.KeyEvent;

@UnsuitableKeyboardInput
public class KeyboardButton implements Button {
    private int keyCode;

    public KeyboardButton(int keyCode) {
        this.keyCode = keyCode;
    }

    @Override
    public boolean getState() {
        // Nothing is stored; each call reports the current state of the key.
        return Keyboard.getInstance().getKeyState(keyCode);
    }

    @Override
    public String getName() {
        return KeyEvent.getKeyText(keyCode);
    }
}
