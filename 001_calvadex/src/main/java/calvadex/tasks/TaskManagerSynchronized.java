package calvadex.tasks;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Old school method of task handling. Executes task in sequence inside a thread.
 */
public class TaskManagerSynchronized<t extends Task> extends Thread implements TaskManager<t>
{
	private static final Logger log = Logger.getLogger(TaskManagerSynchronized.class.getName());
	/**
	 * The single shared instance, created and started on the first getInstance call.
	 */
	private static TaskManagerSynchronized<Task> instance = null;
	private Queue<t> tasks;
	private volatile boolean paused;
	private volatile boolean shutdown;
	
	protected TaskManagerSynchronized()
	{
		tasks = new LinkedBlockingQueue<t>();
		paused = false;
		shutdown = false;
		// The thread starts here, so one thread runs tasks in queue order.
		start();
	}
	
	public static TaskManagerSynchronized<Task> getInstance()
	{
		if (instance == null)
			instance = new TaskManagerSynchronized<Task>();
		
		return instance;
	}
	
	public void addTask(t task)
	{
		tasks.add(task);
	}
	
	public void pause()
	{
		paused=true;
		synchronized (tasks)
		{
			// notify wakes the one thread that may be waiting in the pause loop.
			tasks.notify();
		}
	}
	
	public void unpause()
	{
		paused=false;
		synchronized (tasks)
		{
			tasks.notify();
		}
	}

	public void shutdown()
	{
		shutdown = true;
		synchronized (tasks)
		{
			tasks.notify();
		}
	}
	
	public void run()
	{
		while (!shutdown)
		{
			try
			{
				// The task is taken before the pause check, so one polled just before pause runs
				// after unpause.
				Task nextTask = tasks.poll();
				synchronized (tasks)
				{
					while (paused && !shutdown)
					{
						tasks.wait();
					}
				}
				// A task taken around a shutdown is dropped, so none runs after it.
				if (nextTask!=null && !shutdown)
					nextTask.execute();
			}
			catch (InterruptedException ie)
			{
			}
			catch (RuntimeException e)
			{
				// A failing task does not end the thread; it goes on with the next one.
				log.log(Level.WARNING, e.getMessage(), e);
			}
		}
		
	}
}
