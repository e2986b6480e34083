/*
 * Pairs two JoysticvkJInputAxis objects as the X and Y of an AxisSet and passes each value read to
 * its axis. The fields are public and can also be set with setX and setY. All four direction names
 * are null.
 */
package calvadex.ui.joystick.jinput;

import calvadex.ui.AxisSet;

import java.util.logging.Logger;

public class JoysticvkJInputAxisSet implements AxisSet
{

	private static final Logger log = Logger.getLogger( JoysticvkJInputAxisSet.class.getName() );

	public JoysticvkJInputAxis x;
	public JoysticvkJInputAxis y;

	public JoysticvkJInputAxis getX()
	{
		return x;
	}

	public void setX( JoysticvkJInputAxis x )
	{
		this.x = x;
	}

	public JoysticvkJInputAxis getY()
	{
		return y;
	}

	public void setY( JoysticvkJInputAxis y )
	{
		this.y = y;
	}

	@Override
	public float getXAxisValue()
	{
		// A side left unset is null, so reading it throws NullPointerException.
		return x.getAxisValue();
	}

	@Override
	public float getYAxisValue()
	{
		return y.getAxisValue();
	}

	@Override
	public String getLeftName()
	{
		return null;
	}

	@Override
	public String getRightName()
	{
		return null;
	}

	@Override
	public String getUpName()
	{
		return null;
	}

	@Override
	public String getDownName()
	{
		return null;
	}

}
