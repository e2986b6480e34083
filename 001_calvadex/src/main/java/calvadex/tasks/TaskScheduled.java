package calvadex.tasks;

/**
 * A task which should execute at a scheduled time.
 */
public interface TaskScheduled extends Task
{
	/**
	 * Gets the time at which this task should be executed.
	 * @return Scheduled time in milliseconds
	 */
	public long getSheduledTime();
}
