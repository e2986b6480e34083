package calvadex.tasks;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A task manager which has one or more threads which poll for and execute
 * tasks.
 */
public class TaskManagerAsynchronous<t extends Task> implements TaskManager<t>
{
	private static final Logger log = Logger.getLogger(TaskManagerAsynchronous.class.getName());
	private Queue<t> tasks;
	private volatile boolean paused;
	private volatile boolean shutdown;
	
	/**
	 * Create task manager
	 * 
	 * @param threads The number of threads to execute tasks on
	 */
	public TaskManagerAsynchronous(int threads)
	{
		tasks = new LinkedBlockingQueue<t>();
		paused = false;
		shutdown = false;
		
		// Workers start here and loop until shutdown. A count of 0 starts none, so queued tasks
		// never run.
		for (int t=0; t<threads; t++)
		{
			new TaskThread().start();
		}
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
			tasks.notifyAll();
		}
	}
	
	public void unpause()
	{
		paused=false;
		synchronized (tasks)
		{
			// Wakes every worker blocked in the pause loop so it rechecks paused.
			tasks.notifyAll();
		}
	}

	public void shutdown()
	{
		shutdown = true;
		synchronized (tasks)
		{
			tasks.notifyAll();
		}
	}
	
	class TaskThread extends Thread
	{
		public void run()
		{
			while (!shutdown)
			{
				try
				{
					// The task is taken before the pause check, so one polled just before pause
					// runs after unpause.
					Task nextTask = tasks.poll();
					// wait requires holding the monitor of tasks, hence the synchronized block.
					// Checking paused under it means an unpause cannot slip in before the wait.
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
					// TODO handle? could mean thread should stop
				}
				catch (RuntimeException e)
				{
					// A failing task does not end the worker; it goes on with the next one.
					log.log(Level.WARNING, e.getMessage(), e);
				}
			}
			
		}
	}

}
