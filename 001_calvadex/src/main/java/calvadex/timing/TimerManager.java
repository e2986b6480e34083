/*
 * Holds Timer objects by name in one lazily created instance; callers get it through getInstance
 * and then add, look up or remove timers by name.
 */
package calvadex.timing;

import java.util.HashMap;

public class TimerManager
{
	private static TimerManager timerManagerInstance = null;
	private HashMap<String, Timer> map = new HashMap<String, Timer>();

	public static TimerManager getInstance()
	{
		if (timerManagerInstance == null)
		{
			System.out.print("Creating initial timerManagerInstance...");
			timerManagerInstance = new TimerManager();
		}
		return timerManagerInstance;
	}

	// TODO look at using a timerManager system for all (or selected) timers
	private TimerManager()
	{
	}

	public void addTimer(String timerName, Timer timer)
	{
		// Adding under a name already in the map replaces the earlier timer.
		map.put(timerName, timer);
	}

	public Timer getTimer(String timerName)
	{
		if (map.containsKey(timerName) == false)
		{
			// An unknown name ends the whole process with status -1 instead of returning null.
			System.exit(-1);
		}
		return map.get(timerName);
	}

	public void removeTimer(String timerName)
	{
		if (map.containsKey(timerName))
		{
			map.remove(timerName);
		}
	}

}
