/*
 * Keeps one process-wide game clock in static fields: startGameTimer fixes the origin, update
 * measures the time since then, and the getters return only what the last update stored, which is
 * zero before any update.
 */
package calvadex.timing;

public class GameTimer
{
	static long simulationStartTime;
	static long simulationCurrentTime;
	//-------+-+---------+-+---------+-+---------+
	static long elapsedTime_ticks;
	static double elapsedTime_msecs;
	static double elapsedTime_seconds;

	public static void startGameTimer()
	{
		simulationStartTime = simulationCurrentTime = System.nanoTime();
	}

	// TODO assess cost of polling nano-time during invoction of update
	public static void update()
	{
		simulationCurrentTime = System.nanoTime(); // update time
		// System.nanoTime has an arbitrary origin, so only this difference means anything; e.g.
		// 2,500,000,000 ticks becomes 2500 ms and 2.5 s.
		elapsedTime_ticks = simulationCurrentTime - simulationStartTime; // precise interval !!
		elapsedTime_msecs = elapsedTime_ticks / 1.0E6; // msec
		elapsedTime_seconds = elapsedTime_msecs / 1000.0; // seconds
	}

	public static long getElapsedTime_ticks()
	{
		return elapsedTime_ticks;
	}

	public static double getElapsedTime_msecs()
	{
		return elapsedTime_msecs;
	}

	public static double getElapsedTime_seconds()
	{
		return elapsedTime_seconds;
	}

}
