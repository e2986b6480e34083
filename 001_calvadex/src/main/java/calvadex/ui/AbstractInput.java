/*
 * Shared base for input devices. Subclasses register buttons, axis sets and independent axes with
 * the protected add methods, and each control's index is its position in the order it was added.
 * Subclasses report changes through the protected event methods, which pass this input and the
 * control index to each listener of that kind. getName is left to subclasses.
 */
package calvadex.ui;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class AbstractInput implements Input
{
	private ArrayList<Button> buttons = new ArrayList<Button>();
	private ArrayList<AxisSet> axisSets = new ArrayList<AxisSet>();
	private ArrayList<Axis> axiss = new ArrayList<Axis>();

	/**
	 * Listeners sit in hash sets, so adding the same listener twice keeps one entry that is called
	 * once per event, and calls come in no defined order.
	 */
	private HashSet<ButtonListener> buttonListeners = new HashSet<ButtonListener>();
	private HashSet<AxisSetListener> axisSetListeners = new HashSet<AxisSetListener>();
	private HashSet<AxisListener> axisListeners = new HashSet<AxisListener>();

	// ---+ events
	protected void buttonPressed( int button )
	{
		for( ButtonListener buttonListener : buttonListeners )
			buttonListener.buttonPressed( this, button );
	}

	protected void buttonReleased( int button )
	{
		for( ButtonListener buttonListener : buttonListeners )
			buttonListener.buttonReleased( this, button );
	}

	protected void axisChanged( int axis )
	{
		for( AxisListener axisListener : axisListeners )
			axisListener.axisChanged( this, axis );
	}

	protected void axisSetChanged( int axisSet )
	{
		for( AxisSetListener axisSetListener : axisSetListeners )
			axisSetListener.axisSetChanged( this, axisSet );
	}

	// ---+
	protected void addButton( Button button )
	{
		buttons.add( button );
	}

	protected void addAxisSet( AxisSet axisSet )
	{
		axisSets.add( axisSet );
	}

	protected void addAxis( Axis axis )
	{
		axiss.add( axis );
	}

	// ---+----------+----------+----------+-
	@Override
	public AxisSet getAxisSet( int axis_set )
	{
		// An index at or past the end gives null, e.g. index 2 with two axis sets; a negative
		// index still reaches ArrayList.get and throws.
		return ( axis_set >= axisSets.size() ) ? null : axisSets.get( axis_set );
	}

	@Override
	public int getAxisSetCount()
	{
		return axisSets.size();
	}

	@Override
	public Button getButton( int button )
	{
		return ( button >= buttons.size() ) ? null : buttons.get( button );
	}

	@Override
	public int getButtonCount()
	{
		return buttons.size();
	}

	@Override
	public Axis getIndependantAxis( int axis )
	{
		// Unlike the button and axis set lookups, this has no range check, so an index past the
		// end throws IndexOutOfBoundsException.
		return axiss.get( axis );
	}

	@Override
	public int getIndependantAxisCount()
	{
		return axiss.size();
	}

	// ---+
	@Override
	public void addButtonListener( ButtonListener buttonListener )
	{
		buttonListeners.add( buttonListener );
	}

	@Override
	public void removeButtonListener( ButtonListener buttonListener )
	{
		buttonListeners.remove( buttonListener );
	}

	@Override
	public void addAxisListener( AxisListener axisListener )
	{
		axisListeners.add( axisListener );
	}

	@Override
	public void removeAxisListener( AxisListener axisListener )
	{
		axisListeners.remove( axisListener );
	}

	@Override
	public void addAxisSetListener( AxisSetListener axisSetListener )
	{
		axisSetListeners.add( axisSetListener );
	}

	@Override
	public void removeAxisSetListener( AxisSetListener axisSetListener )
	{
		axisSetListeners.remove( axisSetListener );
	}

	// ---+
	public void clearButtons()
	{
		// The clear methods empty only the control lists; listeners stay registered, and controls
		// added afterwards get indexes from zero again.
		buttons.clear();
	}

	public void clearAxisSets()
	{
		axisSets.clear();
	}

	public void clearAxis()
	{
		axiss.clear();
	}

}
