package calvadex.data;

import java.io.Serializable;

/**
 * Will be informed if the value changed
 * 
 */
public interface ValueChangedListener<type> extends Serializable {
	/**
	 * Will be informed if the value changed
	 * 
	 * @param value
	 *            The value that changed
	 * @param oldValue
	 *            The old value
	 */
	public void valueChanged(Value<type> value, type oldValue);
}
