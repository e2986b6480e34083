package calvadex.data;

/**
 * Represents a range of double values
 * 
 */
public class RangeDouble extends Range {
	/**
	 * The current value of the range
	 */
	private double	value			= 50;
	/**
	 * The minimum value of the range
	 */
	private double	minimumValue	= 0;
	/**
	 * The maximum value of the range
	 */
	private double	maximumValue	= 100;
	/**
	 * The size of a step along the range (used for setting the range value to a
	 * pixel count on screen)
	 */
	private double	valueSteps		= 1;

	/**
	 * Represents a range of double values
	 * 
	 * @param value
	 *            The default value
	 * @param minimumValue
	 *            The minimum value of the range
	 * @param maximumValue
	 *            The maximum value of the range
	 * @param valueSteps
	 *            The step size of the slider, useful if you represent the range
	 *            on screen
	 */
	public RangeDouble(double value, double minimumValue, double maximumValue,
			double valueSteps) {
		this.value = value;
		this.minimumValue = minimumValue;
		this.maximumValue = maximumValue;
		this.valueSteps = valueSteps;
	}

	/**
	 * Fraction of the way from minimum to maximum, 0 at the minimum and 1 at the maximum. If
	 * minimum equals maximum the result is NaN or infinite.
	 */
	public double getRangePercentage() {
		return (value - minimumValue) / (maximumValue - minimumValue);
	}

	public void setRangePercentage(double range) {
		double old = getRangePercentage();
		// Linear blend of the bounds: with minimum 10, maximum 20 and range 0.5 this gives 15.
		// Results outside the bounds are clamped below.
		value = range * maximumValue + minimumValue * (1 - range);
		if (value < minimumValue) {
			value = minimumValue;
		}
		if (value > maximumValue) {
			value = maximumValue;
		}
		// Snaps down to a whole step counted from the minimum, e.g. minimum 0, step 5, value 23
		// gives 20. It never goes below the minimum.
		if (valueSteps > 1) {
			value -= (value - minimumValue) % valueSteps;
		}
		valueChanged(old);
	}

	/**
	 * Set the new value
	 * 
	 * @param value
	 */
	public void setValue(double value) {
		// Neither clamped nor snapped. Listeners get the old percentage, not the old value.
		double old = getRangePercentage();
		this.value = value;
		valueChanged(old);
	}

	/**
	 * Get the value
	 * 
	 * @return The current value of the range
	 */
	public double getValue() {
		return value;
	}

	/**
	 * Set the minimum value
	 * 
	 * @param minimumValue
	 */
	public void setMinimumValue(double minimumValue) {
		this.minimumValue = minimumValue;
	}

	/**
	 * Get the minimum value
	 * 
	 * @return The minimum value of the range
	 */
	public double getMinimumValue() {
		return minimumValue;
	}

	/**
	 * Set the maximum value
	 * 
	 * @param maximumValue
	 */
	public void setMaximumValue(double maximumValue) {
		this.maximumValue = maximumValue;
	}

	/**
	 * Get the maximum value
	 * 
	 * @return The maximum value of the range
	 */
	public double getMaximumValue() {
		return maximumValue;
	}

	/**
	 * Set the step size
	 * 
	 * @param valueSteps
	 */
	public void setValueSteps(double valueSteps) {
		this.valueSteps = valueSteps;
	}

	/**
	 * Get the step size
	 * 
	 * @return The step size
	 */
	public double getValueSteps() {
		return valueSteps;
	}

	/**
	 * Share of the range one step covers: step 5 over 0..100 gives 0.05.
	 */
	public double getRangeStepPercentage() {
		return valueSteps / (maximumValue - minimumValue);
	}
}
