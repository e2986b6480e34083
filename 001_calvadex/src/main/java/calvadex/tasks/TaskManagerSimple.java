/*
 * Queues tasks and runs them on the caller's thread only when executeTasks is called. That call
 * drains the whole queue unless the manager is paused or shut down.
 */
package calvadex.tasks;

import java.util.LinkedList;
import java.util.Queue;

public class TaskManagerSimple<t extends Task> implements TaskManager<t>
{
	private Queue<t> tasks;
	private boolean paused;
	private boolean shutdown;
	
	public TaskManagerSimple()
	{
		tasks = new LinkedList<t>();
		paused = false;
		shutdown = false;
	}
	
	public void addTask(t task)
	{
		tasks.add(task);
	}
	
	public void pause()
	{
		paused=true;
	}
	
	public void shutdown()
	{
		shutdown=true;
	}
	
	public void unpause()
	{
		paused=false;
	}
	
	public void executeTasks()
	{
		if ((!shutdown) && (!paused))
		{
			Task nextTask = tasks.poll();
			// Tasks added by a running task are polled and run in the same call.
			while (nextTask!=null)
			{
				nextTask.execute();
				nextTask = tasks.poll();
			}
		}
	}
}
