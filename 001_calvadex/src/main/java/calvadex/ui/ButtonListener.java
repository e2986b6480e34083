/*
 * Callbacks for a button index pressed or released on an input.
 */
package calvadex.ui;

public interface ButtonListener
{
	public abstract void buttonPressed( Input input, int button );

	public abstract void buttonReleased( Input input, int button );
}
