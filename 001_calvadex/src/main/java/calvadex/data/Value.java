package calvadex.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A value that can change. Other objects can be informed if the value changed.
 * To do so the listener can be added.
 * 
 * @see Value#addValueChangedListener(ValueChangedListener)
 */
public class Value<type> implements Serializable {
	private static final long	serialVersionUID	= 1L;
	/**
	 * The current value
	 */
	private type				value;
	/**
	 * The listeners that want to know what happens with the value
	 */
	private ArrayList<ValueChangedListener<type>>	listeners			= null;

	/**
	 * A value that can change. An listener will be informed if that value will
	 * change.
	 * 
	 * @param value
	 *            The start value
	 */
	public Value(type value) {
		setValue(value);
	}

	/**
	 * Set the new value
	 * 
	 * @param value
	 *            The new value that must not be null.
	 * @throws IllegalArgumentException
	 *             If the value is null
	 */
	public void setValue(type value) {
		// Null is refused so that value.equals below cannot throw and the stored value stays
		// non-null.
		if (value == null) {
			throw new IllegalArgumentException(
					"This value my never be null.");
		}
		// Equal values raise no event. On the call from the constructor the field is still null,
		// so the value is stored, and no listener exists yet to notify.
		if (!value.equals(this.value)) {
			type oldValue = this.value;
			this.value = value;
			if (listeners != null) {
				for (ValueChangedListener<type> l : listeners) {
					// Listeners run after the field is updated, so getValue inside a callback
					// already returns the new value.
					l.valueChanged(this, oldValue);
				}
			}
		}
	}

	/**
	 * Get the value
	 * 
	 * @return The current value that must not be null
	 */
	public type getValue() {
		return value;
	}

	/**
	 * Add a listener that will be informed wen the value changes. If the new
	 * value equals the current one then no event will be raised. Please be sure to
	 * remove you listener if you don't need it anymore.
	 * 
	 * @param listener
	 *            The listener that will be informed when the value changed and
	 *            the object fired the event
	 * @see Value#removeValueChangedListener(ValueChangedListener)
	 * @see ValueChangedListener
	 */
	public void addValueChangedListener(ValueChangedListener<type> listener) {
		// The list is created on the first add and dropped again when the last listener is
		// removed.
		if (listeners == null) {
			listeners = new ArrayList<ValueChangedListener<type>>();
		}
		listeners.add(listener);
	}

	/**
	 * Remove a listener that was added using
	 * {@link Value#addValueChangedListener(ValueChangedListener)}
	 * 
	 * @see Value#addValueChangedListener(ValueChangedListener)
	 * @see ValueChangedListener
	 * @param listener
	 *            The listener to remove so that it will not receive more
	 *            notifications if the value changed
	 */
	public void removeValueChangedListener(ValueChangedListener<type> listener) {
		if (listeners != null) {
			listeners.remove(listener);
			if (listeners.size() == 0) {
				listeners = null;
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return (getValue() == null) ? "" : getValue().toString();
	}
}
