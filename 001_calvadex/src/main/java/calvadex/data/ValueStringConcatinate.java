/*
 * Joins the toString of every element into one string and recomputes it whenever a Value element
 * changes. The public setter does nothing, so only getValue stores text.
 */
package calvadex.data;

public class ValueStringConcatinate extends Value<String> implements ValueChangedListener {
	private Object[] data;
	private boolean valueInvalid = true;

	public ValueStringConcatinate(Object[] data) {
		super("");
		for (Object o: data) {
			if (o instanceof Value) {
				Value v = (Value)o;
				v.addValueChangedListener(this);
			}
		}
		this.data = data;
	}

	/**
	 * A null element is appended as the text null.
	 */
	public String getValue() {
		if (valueInvalid) {
			StringBuffer sb = new StringBuffer();
			for (Object o: data) {
				sb.append(o);
			}
			super.setValue(sb.toString());
			valueInvalid = false;
		}
		return super.getValue();
	}

	/**
	 * Value hat sich geändert... Es muss neu berechnet werden
	 */
	public void valueChanged(Value value, Object oldValue) {
		valueInvalid = true;
		getValue();
	}


	/**
	 * Value's constructor dispatches here, so the stored text stays null until the first getValue.
	 */
	public void setValue(String value) {
	}
}
