package calvadex.data;

/**
 * Represents a range of long values
 * 
 */
public class RangeLong extends Range {
	/**
	 * The current value of the range
	 */
	private long	value			= 50;
	/**
	 * The minimum value of the range
	 */
	private long	minimumValue	= 0;
	/**
	 * The maximum value of the range
	 */
	private long	maximumValue	= 100;
	/**
	 * The size of a step along the range (used for setting the range value to a
	 * pixel count on screen)
	 */
	private long	valueSteps		= 1;

	/**
	 * Represents a range of long values
	 * 
	 * @param defaultValue
	 *            The default value
	 * @param minimumValue
	 *            The minimum value of the range
	 * @param maximumValue
	 *            The maximum value of the range
	 */
	public RangeLong(long defaultValue, long minimumValue, long maximumValue) {
		// A step of 1 means setRangePercentage never snaps.
		this(defaultValue, minimumValue, maximumValue, 1);
	}

	/**
	 * Represents a range of long values
	 * 
	 * @param defaultValue
	 *            The default value
	 * @param minimumValue
	 *            The minimum value of the range
	 * @param maximumValue
	 *            The maximum value of the range
	 * @param valueSteps
	 *            The step size
	 */
	public RangeLong(long defaultValue, long minimumValue, long maximumValue,
			long valueSteps) {
		value = defaultValue;
		this.minimumValue = minimumValue;
		this.maximumValue = maximumValue;
		this.valueSteps = valueSteps;
	}

	/**
	 * Cast before dividing so the quotient is fractional. Equal bounds give NaN or infinity, not
	 * an exception.
	 */
	public double getRangePercentage() {
		return (double) (value - minimumValue) / (maximumValue - minimumValue);
	}

	public void setRangePercentage(double range) {
		double old = getRangePercentage();
		// The cast truncates toward zero: minimum 0, maximum 10, range 0.55 gives 5.5, stored as
		// 5.
		value = (long) (range * maximumValue + minimumValue * (1 - range));
		if (value < minimumValue) {
			value = minimumValue;
		}
		if (value > maximumValue) {
			value = maximumValue;
		}
		// Snaps down exactly with the long remainder: minimum 2, step 4, value 9 gives 6.
		if (valueSteps > 1) {
			value -= (value - minimumValue) % valueSteps;
		}
		valueChanged(old);
	}

	/**
	 * Set the current value
	 * 
	 * @param value
	 */
	public void setValue(long value) {
		// No clamping or snapping here, unlike setRangePercentage.
		double old = getRangePercentage();
		this.value = value;
		valueChanged(old);
	}

	/**
	 * Get the current value
	 * 
	 * @return The value
	 */
	public long getValue() {
		return value;
	}

	/**
	 * Set the minimum value of the range
	 * 
	 * @param minimumValue
	 */
	public void setMinimumValue(long minimumValue) {
		// Changing a bound or the step notifies no listener and leaves the current value as it is.
		this.minimumValue = minimumValue;
	}

	/**
	 * Get the minimum value of the range
	 * 
	 * @return The lowest possible value
	 */
	public long getMinimumValue() {
		return minimumValue;
	}

	/**
	 * Set the maximum value of the range
	 * 
	 * @param maximumValue
	 */
	public void setMaximumValue(long maximumValue) {
		this.maximumValue = maximumValue;
	}

	/**
	 * Get the maximum value of the range
	 * 
	 * @return The highest possible value
	 */
	public long getMaximumValue() {
		return maximumValue;
	}

	/**
	 * Set the step size of the range
	 * 
	 * @param valueSteps
	 */
	public void setValueSteps(long valueSteps) {
		this.valueSteps = valueSteps;
	}

	/**
	 * Get the step size
	 * 
	 * @return The step size
	 */
	public long getValueSteps() {
		return valueSteps;
	}

	/**
	 * Share of the range one step covers, e.g. step 5 over 0..100 gives 0.05.
	 */
	public double getRangeStepPercentage() {
		return (double) valueSteps / (maximumValue - minimumValue);
	}
}
