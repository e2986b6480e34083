package calvadex.tasks;

import java.util.Comparator;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * A task manager which can run tasks at scheduled times.  Tasks are
 * ran at the first processor available once the schedule is reached.
 * Tasks with longer waits my not run exactly on schedule possibly
 * due to longer lasting processes running at a time closer to their time.
 */
public class TaskManagerScheduled<t extends TaskScheduled> extends TaskManagerAsynchronous<t>
{
	/**
	 * Orders by scheduled time so the head of the queue is the earliest task. Equal times compare
	 * as 0, and their order is not fixed.
	 */
	private class QueueComparitor implements Comparator<t>
	{

		@Override
		public int compare(t o1, t o2)
		{
			long t1 = o1.getSheduledTime();
			long t2 = o2.getSheduledTime();
			
			// Explicit comparisons avoid the overflow that subtracting two longs and casting to
			// int could produce.
			if (t1 > t2)
				return 1;
			if (t1 < t2)
				return -1;
			
			return 0;
		}
	}
	
	private Queue<t> waitingTasks;
	private SchedulingThread schedulingThread;
	/**
	 * Separate from the base class's own flag; shutdown() sets both.
	 */
	private volatile boolean shutdown = false;
	
	public TaskManagerScheduled(int threads)
	{
		super(threads);
		// 50 is only the initial capacity; the queue grows as needed.
		waitingTasks = new PriorityBlockingQueue<t>(50, new QueueComparitor());
		schedulingThread = new SchedulingThread();
	}
	
	public void addTask(t task)
	{
		// The interrupt wakes the scheduler from its sleep or wait so it rechecks the queue head.
		waitingTasks.add(task);
		synchronized (waitingTasks)
		{
			schedulingThread.interrupt();
		}
	}
	
	/**
	 * addTask is overridden here, so due tasks reach the base ready queue only through this.
	 */
	private void addTaskToBase(t task)
	{
		super.addTask(task);
	}
	
	public void shutdown()
	{
		super.shutdown();
		shutdown = true;
		synchronized (waitingTasks)
		{
			waitingTasks.notify();
		}
		// Also wakes the scheduler from a sleep until a later task's time.
		schedulingThread.interrupt();
	}

	private class SchedulingThread extends Thread
	{
		private SchedulingThread()
		{
			// Starts itself, so each manager gets exactly one scheduling thread.
			start();
		}
		
		public void run()
		{
			while (!shutdown)
			{
				t task = waitingTasks.peek();
				
				// if no tasks waiting, wait until notified processing is needed
				if (task == null)
				{
					synchronized (waitingTasks)
					{
						try
						{
							waitingTasks.wait();
						}
						catch (InterruptedException e)
						{
						}
					}
				}
				else
				{
					long current = System.currentTimeMillis();
					// Strictly later. A task due at exactly now gets sleep(0) and is checked
					// again.
					if (current > task.getSheduledTime())
					{
						// schedule time is over, relay task to now priority tasks
						addTaskToBase(waitingTasks.poll());
					}
					else
					{
						// sleep until next task time
						try
						{
							Thread.sleep(task.getSheduledTime() - current);
						}
						catch (InterruptedException e)
						{
							// interrupted when new tasks are added, so the queue head is checked again
						}
					}
				}
			}
		}
	}
}
