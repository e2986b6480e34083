/*
 * Callback told which axis index changed on which input.
 */
package calvadex.ui;

public interface AxisListener
{
	
	public abstract void axisChanged( Input input, int axis );
	
}
