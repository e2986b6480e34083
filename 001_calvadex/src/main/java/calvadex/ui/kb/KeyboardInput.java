/*
 * Builds a fixed keyboard layout on top of the joystick input base by registering seven key
 * buttons, one arrow-key axis set and three two-key axes in its constructor.
 */
package calvadex.ui.kb;

import calvadex.ui.UnsuitableKeyboardInput;
import calvadex.ui.joystick.JoystickInput;

import java.awt.event.KeyEvent;

@UnsuitableKeyboardInput
public class KeyboardInput extends JoystickInput {

    public KeyboardInput() {
        // The order of these calls fixes the order in which the buttons are registered with the
        // base class.
        addButton(new KeyboardButton(KeyEvent.VK_Z));
        addButton(new KeyboardButton(KeyEvent.VK_X));
        addButton(new KeyboardButton(KeyEvent.VK_C));
        addButton(new KeyboardButton(KeyEvent.VK_V));
        addButton(new KeyboardButton(KeyEvent.VK_M));
        addButton(new KeyboardButton(KeyEvent.VK_O));
        addButton(new KeyboardButton(KeyEvent.VK_H));

        addAxisSet(new KeyboardAxisSet(KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT));
        // The first key of each axis drives the -1 side, so comma gives -1 and period +1.
        addAxis(new KeyboardAxis(KeyEvent.VK_COMMA, KeyEvent.VK_PERIOD));
        // Close bracket is passed first here, so ']' gives -1 and '[' gives +1.
        addAxis(new KeyboardAxis(KeyEvent.VK_CLOSE_BRACKET, KeyEvent.VK_OPEN_BRACKET));
        addAxis(new KeyboardAxis(KeyEvent.VK_Q, KeyEvent.VK_W));
    }

    @Override
    public String getName() {
        return "Keyboard";
    }
}
