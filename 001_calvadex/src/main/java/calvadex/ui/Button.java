/*
 * One input button, reporting a boolean state and a name.
 */
package calvadex.ui;

public interface Button
{

	public abstract boolean getState();
	
	public abstract String getName();
}
