/*
 * Contract for an input device: it gives counts of its axis sets, buttons and independent axes,
 * fetches each by index, and lets listeners register for button, axis set and axis events.
 * AbstractInput implements all of it except getName.
 */
package calvadex.ui;

public interface Input
{

	// ---+---
	public abstract String getName();

	// ---+---
	public abstract int getAxisSetCount();

	public abstract int getButtonCount();

	public abstract int getIndependantAxisCount();

	// ---+---
	public abstract Axis getIndependantAxis( int axis );
	
	public abstract AxisSet getAxisSet( int axisSet );
	
	public abstract Button getButton( int button );

	// ---+---
	public abstract void addButtonListener( ButtonListener buttonListener );

	public abstract void removeButtonListener( ButtonListener buttonListener );

	// ---+---
	public abstract void addAxisSetListener( AxisSetListener axisSetListener );

	public abstract void removeAxisSetListener( AxisSetListener axisSetListener );
	
	// --------
	public abstract void addAxisListener( AxisListener axisListener );

	public abstract void removeAxisListener( AxisListener axisListener );

}
