/*
 * Console demo that drives three task managers through the same sequence: run tasks, pause and add
 * more, unpause, then shut down and add a final batch. Each printed header says which numbered
 * tasks should appear next, so results are checked by reading the output. The simple manager runs
 * tasks only when executeTasks is called, while the threaded managers get one-second sleeps so
 * their worker threads can act.
 */
package calvadex.tasks;

public class TaskTests
{
	static class TestTask implements Task
	{
		private static final long serialVersionUID = 1L;

		TestTask(String taskString)
		{
			this.taskString = taskString;
		}
		
		String taskString;

		public void execute()
		{
			System.out.println(taskString);
		}
	}
	
	/**
	 * Adds size tasks numbered from start; for example, start 11 and size 10 add Task 11 through
	 * Task 20, matching the printed range from start to start+size-1.
	 */
	static void addTasks(TaskManager<TestTask> tm, int start, int size)
	{
		System.out.println("Adding tasks (" + start + "-" + (start + size - 1) + ")");
		for (int t = start; t < start + size; t++)
		{
			tm.addTask(new TestTask("Task " + t));
		}
	}
	
	/**
	 * Same as addTasks but with anonymous tasks, for managers typed on Task, such as the shared
	 * synchronized instance.
	 */
	static void addTasks2(TaskManager<Task> tm, final int start, final int size)
	{
		System.out.println("Adding tasks (" + start + "-" + (start + size - 1) + ")");
		for (int t = start; t < start + size; t++)
		{
			final int i = t;
			tm.addTask(new Task()
			{
				private static final long serialVersionUID = 1L;

				@Override
				public void execute()
				{
					System.out.println("Taks " + i);
				}
			});
		}
	}

	public static void testSimple()
	{
		System.out.println("---------- Starting simple task test ");
		
		System.out.println("Running test should see 1-10 execute");
		TaskManagerSimple<TestTask> tm = new TaskManagerSimple<TestTask>();
		addTasks(tm, 1, 10);
		tm.executeTasks();
		
		System.out.println("Paused test should see no tasks run");
		tm.pause();
		addTasks(tm, 11, 10);
		tm.executeTasks();
		
		System.out.println("Unpaused test should see tasks 11-20 execute");
		tm.unpause();
		// Runs tasks 11-20, which were queued while paused, because pausing blocks executeTasks
		// but not addTask.
		tm.executeTasks();
		
		
		System.out.println("Shutdown test should see none");
		tm.shutdown();
		addTasks(tm, 21, 10);
		tm.executeTasks();
		
		System.out.println("---------- End simple task test ");
	}
	
	
	public static void testSynchronized() throws InterruptedException
	{
		System.out.println("---------- Starting Synchronized task test ");

		System.out.println("Running test should see 1-10 execute");
		// getInstance returns one shared manager, whose thread starts when it is first created.
		TaskManagerSynchronized<Task> tm = TaskManagerSynchronized.getInstance();
		addTasks2(tm, 1, 10);
		
		Thread.sleep(1000);
		
		System.out.println("Paused test should see no tasks run");
		tm.pause();
		addTasks2(tm, 11, 10);
		
		Thread.sleep(1000);
		
		System.out.println("Unpaused test should see tasks 11-20 execute");
		tm.unpause();
		Thread.sleep(1000);
		
		
		System.out.println("Shutdown test should see none");
		// The last batch is still queued after shutdown, but the worker checks the shutdown flag
		// before executing, so none of these tasks run.
		tm.shutdown();
		addTasks2(tm, 21, 10);
		
		System.out.println("---------- End Synchronized task test ");
	}
	
	
	public static void testAsynchronous() throws InterruptedException
	{
		System.out.println("---------- Starting Asynchronous task test ");

		System.out.println("Running test should see 1-10 execute");
		// Three worker threads share one queue, so tasks 1-10 may print out of order.
		TaskManager<TestTask> tm = new TaskManagerAsynchronous<TestTask>(3);
		addTasks(tm, 1, 10);
		
		Thread.sleep(1000);
		
		System.out.println("Paused test should see no tasks run");
		tm.pause();
		addTasks(tm, 11, 10);
		
		Thread.sleep(1000);
		
		System.out.println("Unpaused test should see tasks 11-20 execute");
		tm.unpause();
		Thread.sleep(1000);
		
		System.out.println("Shutdown test should see none");
		tm.shutdown();
		addTasks(tm, 21, 10);
		
		System.out.println("---------- End Asynchronous task test ");
	}
	
	public static void main(String args[])
	{
		try
		{
			testSimple();
			testSynchronized();
			testAsynchronous();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
