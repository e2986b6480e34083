/*
 * Measures one interval per instance: start stamps the begin time, and stop stamps the end and
 * recomputes the tick, millisecond and second values the getters return.
 */
package calvadex.timing;

public class Timer
{
	private long startTime = 0;
	private long endTime = 0;

	// derived times
	private long intervalTime_ticks;
	private double intervalTime_msecs;
	private double intervalTime_seconds;

	protected void update()
	{
		intervalTime_ticks = endTime - startTime;
		intervalTime_msecs = intervalTime_ticks / 1.0E6; // msec
		intervalTime_seconds = intervalTime_msecs / 1000; // seconds
	}

	public Timer()
	{
		// Both stamps are still zero here, so every derived value reads zero until the first stop.
		update();
	}

	public void start()
	{
		startTime = System.nanoTime();
	}

	public void stop()
	{
		endTime = System.nanoTime();
		update();
	}

	// ---+----------+----------+----------+-
	public long getIntervalTime_ticks()
	{
		return intervalTime_ticks;
	}

	public double getIntervalTime_msecs()
	{
		return intervalTime_msecs;
	}

	public double getIntervalTime_seconds()
	{
		return intervalTime_seconds;
	}
}
