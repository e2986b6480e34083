package calvadex.tasks;

import java.util.Date;

/**
 * Wraps a normal task into a task which can be scheduled.
 */
public class TaskScheduledWrapper<t extends Task> implements TaskScheduled
{
	private static final long serialVersionUID = 1L;
	private long sheduledTime;
	private t task;
	
	public TaskScheduledWrapper(Date when, t what)
	{
		// Date.getTime gives epoch milliseconds, the same clock that System.currentTimeMillis in
		// the scheduler reads.
		this(when.getTime(), what);
	}
	
	public TaskScheduledWrapper(long when, t what)
	{
		sheduledTime = when;
		task = what;
	}
	
	public final long getSheduledTime()
	{
		return sheduledTime;
	}

	@Override
	public void execute()
	{
		// Only delegates. The scheduled time plays no part in execution.
		task.execute();
	}
}
