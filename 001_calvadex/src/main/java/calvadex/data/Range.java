package calvadex.data;

import java.util.ArrayList;

/**
 * A range of values that can be shown on screen as a percentage between its
 * minimum and maximum. Other objects can be informed if the range changed.
 * 
 * @see Range#addRangeChangedListener(RangeChangedListener)
 */
public abstract class Range {
	/**
	 * The listeners that want to know what happens with the range
	 */
	private ArrayList<RangeChangedListener>	listeners	= null;

	/**
	 * @return The current value as 0=minimum value and 1=maximum value
	 */
	public abstract double getRangePercentage();

	/**
	 * @param range
	 *            The new value as 0=minimum value and 1=maximum value
	 */
	public abstract void setRangePercentage(double range);

	/**
	 * @return The share of the range one step covers
	 */
	public abstract double getRangeStepPercentage();

	/**
	 * Informs every listener that the range changed
	 * 
	 * @param oldPercentage
	 *            The percentage before the change
	 */
	protected void valueChanged(double oldPercentage) {
		if (listeners != null) {
			for (RangeChangedListener l : listeners) {
				l.valueChanged(this, oldPercentage);
			}
		}
	}

	/**
	 * Add a listener that will be informed when the range changes.
	 * 
	 * @param listener
	 *            The listener to inform
	 * @see Range#removeRangeChangedListener(RangeChangedListener)
	 */
	public void addRangeChangedListener(RangeChangedListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<RangeChangedListener>();
		}
		listeners.add(listener);
	}

	/**
	 * Remove a listener that was added using
	 * {@link Range#addRangeChangedListener(RangeChangedListener)}
	 * 
	 * @param listener
	 *            The listener to remove
	 */
	public void removeRangeChangedListener(RangeChangedListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
			if (listeners.size() == 0) {
				listeners = null;
			}
		}
	}
}
