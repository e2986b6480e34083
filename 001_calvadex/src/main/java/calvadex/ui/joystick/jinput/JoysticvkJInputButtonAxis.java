/*
 * Turns up to two buttons into an axis: a pressed left button gives -1, a pressed right button
 * gives 1, and otherwise the value is 0. Either side may be left null.
 */
package calvadex.ui.joystick.jinput;

import calvadex.ui.Axis;

import java.util.logging.Logger;

public class JoysticvkJInputButtonAxis implements Axis
{
	private static final Logger log = Logger.getLogger( JoysticvkJInputButtonAxis.class.getName() );
	
	private JoystickJInputButton left;
	private JoystickJInputButton right;
	
	JoysticvkJInputButtonAxis()
	{
		
	}

	public JoystickJInputButton getLeft()
	{
		return left;
	}

	public void setLeft( JoystickJInputButton left )
	{
		this.left = left;
	}

	public JoystickJInputButton getRight()
	{
		return right;
	}

	public void setRight( JoystickJInputButton right )
	{
		this.right = right;
	}

	@Override
	public String getName()
	{
		// A side that is not set gives an empty name.
		return new StringBuilder( left == null ? "" : left.getName() )
				.append( "-" )
				.append( right == null ? "" : right.getName() )
				.toString();
	}

	@Override
	public float getAxisValue()
	{
		// Left is checked first, so with both pressed the value is -1, and the right button is
		// polled only when left is unset or not pressed.
		if( left != null && left.getState() == true )
		{
			return -1f;
		}
		else if( right != null && right.getState() == true ){
			return 1f;
		}
		else
		{
			return 0f;
		}
	}

}
