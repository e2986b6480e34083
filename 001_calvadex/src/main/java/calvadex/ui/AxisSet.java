/*
 * Paired X and Y axis values, with names for four directions.
 */
package calvadex.ui;

public interface AxisSet
{
	
	public abstract float getXAxisValue();
	public abstract float getYAxisValue();
	
	public abstract String getLeftName();
	public abstract String getRightName();
	public abstract String getUpName();
	public abstract String getDownName();

}
