/*
 * Callback told which axis set index changed on which input.
 */
package calvadex.ui;

public interface AxisSetListener
{

	public abstract void axisSetChanged( Input input, int axisSet );
	
}
