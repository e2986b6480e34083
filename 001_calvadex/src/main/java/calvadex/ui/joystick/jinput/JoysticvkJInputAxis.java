package calvadex.ui.joystick.jinput;

import calvadex.ui.Axis;

import java.util.logging.Level;
import java.util.logging.Logger;

import net.java.games.input.Component;
import net.java.games.input.Controller;

public class JoysticvkJInputAxis implements Axis
{

	private static final Logger log = Logger.getLogger( JoysticvkJInputAxis.class.getName() );

	private Component component;
	
	private float dead = 0f, poll = 0f;
	
	private Controller controller;

	JoysticvkJInputAxis( Controller controller, Component component )
	{
		this.component = component;
		this.controller = controller;

		log.log( Level.INFO, new StringBuilder( "Adding new Axis [" ).append( component.getName() ).append( "]" )
				.toString() );

		// The dead zone is read once here and taken off the size of every reading.
		dead = component.getDeadZone();
	}

	// ---+---
	@Override
	public String getName()
	{
		return component.getName();
	}

	@Override
	public float getAxisValue()
	{
		controller.poll();
		
		poll = component.getPollData();
		
		// base the value on the dead zone
		float p = poll - Math.signum(poll) * dead;

		// With dead 0.05, a poll of 0.4 gives 0.35, which is above 0.3, so 1. A poll of 0.3 gives
		// 0.25, so 0.
		return p < -0.3f ? -1: p > 0.3f ? 1: 0;
	}

}
