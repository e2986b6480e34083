/*
 * Maps four keys onto a two-dimensional axis set, reading the shared keyboard key states on every
 * call, so values track the keys without any update step. X is driven by left/right and Y by
 * up/down, with up counted as negative.
 */
package calvadex.ui.kb;

import calvadex.keyboard.Keyboard;
import calvadex.ui.AxisSet;
import calvadex.ui.UnsuitableKeyboardInput;

import java.awt.event.KeyEvent;

@UnsuitableKeyboardInput
public class KeyboardAxisSet implements AxisSet {
    private int keyUp, keyDown, keyLeft, keyRight;

    public KeyboardAxisSet(int keyUp, int keyDown, int keyLeft, int keyRight) {
        this.keyUp = keyUp;
        this.keyDown = keyDown;
        this.keyLeft = keyLeft;
        this.keyRight = keyRight;
    }

    @Override
    public float getXAxisValue() {
        // Left alone gives -1, right alone +1, and both held or neither gives 0, so each axis only
        // takes -1, 0 or 1.
        return (Keyboard.getInstance().getKeyState(keyLeft) ? -1 : 0) + (Keyboard.getInstance().getKeyState(keyRight) ? 1 : 0);
    }

    @Override
    public float getYAxisValue() {
        // Up is negative here, so pressing up with nothing else gives Y = -1.
        return (Keyboard.getInstance().getKeyState(keyUp) ? -1 : 0) + (Keyboard.getInstance().getKeyState(keyDown) ? 1 : 0);
    }

    @Override
    public String getLeftName() {
        // Direction names are the platform key labels from KeyEvent.getKeyText.
        return KeyEvent.getKeyText(keyLeft);
    }

    @Override
    public String getRightName() {
        return KeyEvent.getKeyText(keyRight);
    }

    @Override
    public String getUpName() {
        return KeyEvent.getKeyText(keyUp);
    }

    @Override
    public String getDownName() {
        return KeyEvent.getKeyText(keyDown);
    }
}
