package calvadex.tasks;

/**
 * A TaskManager is responsible for getting tasks to be executed somehow.  It could be in a separate thread
 * a queue or any other method as long as it will execute the tasks associated with it.
 *
 * @param <t> Type of task to be executed
 */
public interface TaskManager<t extends Task>
{
	/**
	 * Adds a single task.
	 * 
	 * @param task Task to be executed
	 */
	public void addTask(t task);
	
	/**
	 * Pause task handling.
	 * If a task is executing, task should be executed but the next task will not be executed
	 * until started again.
	 */
	public void pause();
	
	/**
	 * Resume task handling after a pause.
	 */
	public void unpause();
	
	/**
	 * Shutdown task handling.
	 * Tasks will no longer be executed.
	 */
	public void shutdown();
}
