package calvadex.data;

/**
 * Can be called if the range changed...
 * 
 */
public interface RangeChangedListener {
	/**
	 * Can be called if the range changed...
	 * 
	 * @param range
	 *            The range that changed
	 * @param oldRangeStatus
	 *            The old status in range change pixel 0=minimum value
	 *            1=maximum value
	 */
	public void valueChanged(Range range, double oldRangeStatus);
}
