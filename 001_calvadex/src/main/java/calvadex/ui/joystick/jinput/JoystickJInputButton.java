/*
 * Exposes one JInput button component of a controller as a Button whose state is read fresh on
 * each call.
 */
package calvadex.ui.joystick.jinput;

import calvadex.ui.Button;

import java.util.logging.Level;
import java.util.logging.Logger;

import net.java.games.input.Component;
import net.java.games.input.Controller;

public class JoystickJInputButton implements Button
{
	private static final Logger log = Logger.getLogger( JoystickJInputButton.class.getName() );

	private Controller controller;
	private Component component;


	JoystickJInputButton( Controller controller, Component component )
	{
		this.component = component;
		this.controller = controller;
		log.log( Level.INFO, new StringBuilder( "Adding new Button [" ).append( component.getName() ).append( "]" )
				.toString() );
		
	}

	// ---+---
	@Override
	public boolean getState()
	{
		// Polling refreshes every component of the controller, so reading several buttons polls it
		// once per button; any nonzero value read afterwards counts as pressed.
		controller.poll();

		if( component.getPollData() != 0f )
			return true;

		return false;
	}

	@Override
	public String getName()
	{
		return component.getName();
	}

}
