/*
 * A unit of work that the task managers run through its execute method.
 */
package calvadex.tasks;

import java.io.Serializable;

public interface Task extends Serializable
{
	public void execute();
}
