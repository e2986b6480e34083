/*
 * One input axis: reports its current value and its name.
 */
package calvadex.ui;

public interface Axis
{
	public abstract float getAxisValue();

	public abstract String getName();

}
