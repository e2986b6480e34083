/*
 * Adapts one JInput Controller to the Input model. The private constructor walks the components
 * once, turning the X and Y axes into one axis set and the buttons into plain buttons or the right
 * sides of three button axes. getJoystickJInputs makes one instance per gamepad or stick found,
 * and main logs the first one's input.
 */
package calvadex.ui.joystick.jinput;

import calvadex.ui.joystick.JoystickInput;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;

public class JoystickJInput extends JoystickInput
{
	private static final Logger log = Logger.getLogger( JoystickJInput.class.getName() );

	private Controller controller;
	private String name;
	
	private JoystickJInput( Controller controller )
	{
		name = controller.getName(); // TODO make better

		this.controller = controller;
		log
				.log( Level.INFO, new StringBuilder( "New controler for [" ).append( controller.getName() ).append(
						"]" ).toString() );

		JoysticvkJInputAxisSet set = new JoysticvkJInputAxisSet();
		
		JoysticvkJInputButtonAxis axis1 = new JoysticvkJInputButtonAxis();
		JoysticvkJInputButtonAxis axis2 = new JoysticvkJInputButtonAxis();
		JoysticvkJInputButtonAxis axis3 = new JoysticvkJInputButtonAxis();

		Component[] components = controller.getComponents();

		// count numbers only button components, in the order getComponents returns them; axis and
		// other components do not advance it.
		int count = 0;

		for( Component c : components )
		{
			// buttons 5, 6 and 7 feed the button axes, the others are added as plain buttons
			if( c.getIdentifier() instanceof Component.Identifier.Button )
			{
				JoystickJInputButton jib = new JoystickJInputButton( controller, c );

				// Of these, button 5 goes to axis3, 6 to axis1 and 7 to axis2; plain button
				// indexes skip those three, so a ninth button (count 8) becomes plain index 5.
				if( count == 5 || count == 6 || count == 7 )
				{
					switch( count )
					{
						case 5:
							axis3.setRight( jib );
							break;
						case 6:
							axis1.setRight( jib );
							break;
						case 7:
							axis2.setRight( jib );
							break;
					}
				}
				else
				{
					this.addButton( jib );
				}

				count++;
			}
			// get x and y axis
			else if( c.getIdentifier() == Component.Identifier.Axis.X )
			{
				// Without an X or Y component, the matching side of the set stays null.
				set.setX( new JoysticvkJInputAxis( controller, c ) );
			}
			else if( c.getIdentifier() == Component.Identifier.Axis.Y )
			{
				set.setY( new JoysticvkJInputAxis( controller, c ) );
			}
		}

		// add axis set after ready
		this.addAxisSet( set );

		// Independent axis indexes follow this order, so index 0 reads button 6, index 1 button 7
		// and index 2 button 5; no left side is set, so each gives only 0 or 1.
		this.addAxis( axis1 );
		this.addAxis( axis2 );
		this.addAxis( axis3 );
	}

	
	@Override
	public String getName()
	{
		return name;
	}

	public Controller getController()
	{
		return controller;
	}

	// ---+---
	public static List<JoystickJInput> getJoystickJInputs()
	{
		Controller[] controllers = ControllerEnvironment.getDefaultEnvironment().getControllers();
		List<JoystickJInput> list = new ArrayList<JoystickJInput>();

		if( controllers != null )
		{
			for( Controller c : controllers )
			{
				// Other controller types, such as keyboards and mice, are skipped.
				if( c.getType() == Controller.Type.GAMEPAD || c.getType() == Controller.Type.STICK )
				{
					list.add( new JoystickJInput( c ) );
				}
			}

			return list;
		}
		else
		{
			return list;
		}
	}

	public static void main( String[] args )
	{
		// ---
		ConsoleHandler consoleHandler = new ConsoleHandler();
		consoleHandler.setLevel( Level.ALL );
		consoleHandler.setFormatter( new SimpleFormatter() );
		log.addHandler( consoleHandler );
		log.setLevel( Level.ALL );

		List<JoystickJInput> js = JoystickJInput.getJoystickJInputs();

		// Takes the first device found; with none, get(0) throws IndexOutOfBoundsException.
		JoystickJInput j = js.get( 0 );

		float x = 0f, y = 0f;

		while( true )
		{
			for( int t = 0; t < j.getButtonCount(); t++ )
			{
				// A held button is logged again on every pass, about every 5 ms, while X and Y are
				// logged only when they differ from the last value seen.
				if( j.getButton( t ).getState() )
				{
					log.log( Level.INFO, new StringBuilder( "Pressed [" ).append( j.getButton( t ).getName() ).append(
							"]" ).toString() );
				}
			}

			if( x != j.getAxisSet( 0 ).getXAxisValue() )
			{
				x = j.getAxisSet( 0 ).getXAxisValue();
				log.log( Level.INFO, new StringBuilder( "X [" ).append( x ).append( "]" ).toString() );
			}

			if( y != j.getAxisSet( 0 ).getYAxisValue() )
			{
				y = j.getAxisSet( 0 ).getYAxisValue();
				log.log( Level.INFO, new StringBuilder( "Y [" ).append( y ).append( "]" ).toString() );
			}

			try
			{
				Thread.sleep( 5 );
			}
			catch( InterruptedException e )
			{
				e.printStackTrace();
			}
		}

	}

}
