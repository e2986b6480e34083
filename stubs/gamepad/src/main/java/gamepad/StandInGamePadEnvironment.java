/*
 * The constructor starts a daemon thread that writes each typed command into volatile component
 * values, which JInput polling reads back. Unreadable lines are reported on standard error.
 */
package gamepad;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.java.games.input.AbstractComponent;
import net.java.games.input.AbstractController;
import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;
import net.java.games.input.Event;
import net.java.games.input.Rumbler;

/**
 * Stand-in for a game pad, for machines that have none. JInput loads it when its class name is
 * given in the jinput.plugins system property. It offers one controller of type GAMEPAD with an X
 * axis, a Y axis and ten buttons, whose values are read from lines typed on standard input:
 * "x -1", "y 0.5", "press 3", "release 3".
 */
public class StandInGamePadEnvironment extends ControllerEnvironment
{
	private final Value x = new Value( "X", Component.Identifier.Axis.X );
	private final Value y = new Value( "Y", Component.Identifier.Axis.Y );
	private final Value[] buttons = new Value[10];
	private final Controller gamePad;

	public StandInGamePadEnvironment()
	{
		Component[] components = new Component[buttons.length + 2];
		components[0] = x;
		components[1] = y;
		for( int t = 0; t < buttons.length; t++ )
		{
			buttons[t] = new Value( "Button " + t, new Component.Identifier.Button( String.valueOf( t ) ) );
			components[t + 2] = buttons[t];
		}
		gamePad = new GamePad( components );

		Thread reader = new Thread( this::readCommands, "stand-in game pad" );
		reader.setDaemon( true );
		reader.start();
	}

	private void readCommands()
	{
		try
		{
			BufferedReader in = new BufferedReader( new InputStreamReader( System.in ) );
			for( String line = in.readLine(); line != null; line = in.readLine() )
			{
				String[] words = line.trim().split( "\\s+" );
				if( words.length != 2 )
				{
					continue;
				}
				try
				{
					switch( words[0] )
					{
						case "x":
							x.value = Float.parseFloat( words[1] );
							break;
						case "y":
							y.value = Float.parseFloat( words[1] );
							break;
						case "press":
							buttons[Integer.parseInt( words[1] )].value = 1f;
							break;
						case "release":
							buttons[Integer.parseInt( words[1] )].value = 0f;
							break;
					}
				}
				catch( RuntimeException e )
				{
					System.err.println( "stand-in game pad: cannot read [" + line + "]" );
				}
			}
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
	}

	@Override
	public Controller[] getControllers()
	{
		return new Controller[] { gamePad };
	}

	@Override
	public boolean isSupported()
	{
		return true;
	}

	private static class GamePad extends AbstractController
	{
		GamePad( Component[] components )
		{
			super( "Stand-in game pad", components, new Controller[0], new Rumbler[0] );
		}

		@Override
		public Type getType()
		{
			return Type.GAMEPAD;
		}

		/**
		 * Always false, so polling leaves the event queue empty, unlike JInput's device
		 * controllers, which queue their changes as events.
		 */
		@Override
		protected boolean getNextDeviceEvent( Event event )
		{
			return false;
		}
	}

	private static class Value extends AbstractComponent
	{
		private volatile float value;

		Value( String name, Identifier id )
		{
			super( name, id );
		}

		@Override
		public boolean isRelative()
		{
			return false;
		}

		@Override
		protected float poll()
		{
			return value;
		}
	}
}
