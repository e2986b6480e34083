/*
 * Empty abstract subtype of AbstractInput that joystick inputs extend.
 */
package calvadex.ui.joystick;

import calvadex.ui.AbstractInput;

public abstract class JoystickInput extends AbstractInput
{
}
