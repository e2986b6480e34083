/*
 * Turns a pair of keys into one axis value by reading the shared keyboard key states each time the
 * value is asked for.
 */
package calvadex.ui.kb;

import calvadex.keyboard.Keyboard;
import calvadex.ui.Axis;
import calvadex.ui.UnsuitableKeyboardInput;

import java.awt.event.KeyEvent;

@UnsuitableKeyboardInput
public class KeyboardAxis implements Axis {
    private int keyUp, keyDown;

    public KeyboardAxis(int keyUp, int keyDown) {
        this.keyUp = keyUp;
        this.keyDown = keyDown;
    }

    @Override
    public float getAxisValue() {
        // Up alone gives -1, down alone +1, and both held cancel to 0.
        return  (Keyboard.getInstance().getKeyState(keyUp) ? -1 : 0) + (Keyboard.getInstance().getKeyState(keyDown) ? 1 : 0);
    }

    @Override
    public String getName() {
        return KeyEvent.getKeyText(keyUp) + ":" + KeyEvent.getKeyText(keyDown);
    }

}
