/*
 * Builds a fresh map from device name to Input, holding one keyboard input and each joystick input
 * that JoystickJInput finds.
 */
package calvadex.ui;

import calvadex.ui.joystick.jinput.JoystickJInput;
import calvadex.ui.kb.KeyboardInput;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class Joysticks
{
	private static final Logger log = Logger.getLogger( Joysticks.class.getName() );

	public static Map<String, Input> getJoysticks()
	{
		HashMap<String, Input> joysticks = new HashMap<String, Input>();

		KeyboardInput k = new KeyboardInput();
		joysticks.put( k.getName(), k );

		List<JoystickJInput> jslist = JoystickJInput.getJoystickJInputs();
		for( JoystickJInput ji : jslist )
		{
			// Entries are keyed by name, so a device whose name matches an earlier entry replaces
			// it.
			joysticks.put( ji.getName(), ji );
		}

		return joysticks;
	}
}
