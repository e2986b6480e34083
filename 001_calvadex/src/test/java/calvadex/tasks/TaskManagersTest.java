/*
 * Tests the task managers with tasks that record their number in a shared list. The simple manager
 * is run by hand, the synchronized and asynchronous managers run on their own threads, and the
 * scheduled one runs tasks at set times. The tests check that pausing holds queued tasks until
 * unpause and that nothing added after shutdown runs. They also check that worker threads end at
 * shutdown. Tests for threaded managers poll the list or sleep, since tasks finish on other
 * threads.
 */
package calvadex.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

class TaskManagersTest {

	/**
	 * Synchronized because worker threads add to it while the test thread reads it.
	 */
	private final List<Integer> ran = Collections.synchronizedList(new ArrayList<>());

	private Task task(int number) {
		return () -> ran.add(number);
	}

	private void add(TaskManager<Task> manager, int from, int to) {
		for (int t = from; t <= to; t++) {
			manager.addTask(task(t));
		}
	}

	/**
	 * Polls every 10 ms for up to 200 rounds, about two seconds, then requires exactly count
	 * entries, so extra runs fail as well as missing ones.
	 */
	private void awaitRan(int count) throws InterruptedException {
		for (int i = 0; i < 200 && ran.size() < count; i++) {
			Thread.sleep(10);
		}
		assertEquals(count, ran.size());
	}

	@Test
	void simpleManagerRunsOnlyWhenNeitherPausedNorShutDown() {
		TaskManagerSimple<Task> manager = new TaskManagerSimple<>();
		add(manager, 1, 10);
		// executeTasks runs the queued tasks on the calling thread, so the count is known as soon
		// as it returns.
		manager.executeTasks();
		assertEquals(10, ran.size());
		manager.pause();
		add(manager, 11, 20);
		manager.executeTasks();
		assertEquals(10, ran.size());
		manager.unpause();
		// Tasks 11 to 20, queued while the manager was paused, run now.
		manager.executeTasks();
		assertEquals(20, ran.size());
		manager.shutdown();
		add(manager, 21, 30);
		manager.executeTasks();
		assertEquals(20, ran.size());
	}

	private void runPauseUnpauseShutdown(TaskManager<Task> manager) throws InterruptedException {
		add(manager, 1, 10);
		awaitRan(10);
		manager.pause();
		add(manager, 11, 20);
		Thread.sleep(200);
		assertEquals(10, ran.size(), "nothing runs while paused");
		manager.unpause();
		awaitRan(20);
		manager.shutdown();
		add(manager, 21, 30);
		Thread.sleep(200);
		assertEquals(20, ran.size(), "nothing runs after shutdown");
	}

	@Test
	void synchronizedManagerRunsInOrderAndStopsAtShutdown() throws InterruptedException {
		// The shared instance is used here; other tests make fresh managers through an anonymous
		// subclass.
		runPauseUnpauseShutdown(TaskManagerSynchronized.getInstance());
		for (int t = 0; t < 20; t++) {
			assertEquals(t + 1, ran.get(t));
		}
	}

	@Test
	void asynchronousManagerStopsAtShutdown() throws InterruptedException {
		runPauseUnpauseShutdown(new TaskManagerAsynchronous<>(3));
	}

	@Test
	void noTaskTakenAroundAShutdownRuns() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			// Even rounds use a synchronized manager and odd rounds an asynchronous one. The task
			// numbered -1, added right after shutdown, must never run.
			TaskManager<Task> manager = i % 2 == 0 ? new TaskManagerSynchronized<Task>() { } : new TaskManagerAsynchronous<>(3);
			manager.addTask(task(i));
			awaitRan(i + 1);
			manager.shutdown();
			manager.addTask(task(-1));
		}
		Thread.sleep(100);
		assertFalse(ran.contains(-1));
	}

	@Test
	void scheduledManagerRunsTasksAtTheirTimeAndNoneAfterShutdown() throws Exception {
		TaskManagerScheduled<TaskScheduled> manager = new TaskManagerScheduled<>(2);
		long start = System.currentTimeMillis();
		List<Long> times = Collections.synchronizedList(new ArrayList<>());
		// The tasks are added out of time order and must run in order of their due time.
		manager.addTask(new TaskScheduledWrapper<>(start + 300, () -> { ran.add(2); times.add(System.currentTimeMillis()); }));
		manager.addTask(new TaskScheduledWrapper<>(start + 100, () -> { ran.add(1); times.add(System.currentTimeMillis()); }));
		Thread.sleep(50);
		assertTrue(ran.isEmpty());
		awaitRan(2);
		assertEquals(List.of(1, 2), ran);
		assertTrue(times.get(0) >= start + 100 && times.get(1) >= start + 300);

		manager.addTask(new TaskScheduledWrapper<>(System.currentTimeMillis() + 100, task(3)));
		manager.addTask(new TaskScheduledWrapper<>(System.currentTimeMillis() + 600000, task(4)));
		Thread.sleep(50);
		// Shutdown comes 50 ms into task 3's 100 ms wait. The scheduling thread must end even
		// though task 4 is due in ten minutes, and task 3 must not run afterwards.
		manager.shutdown();
		Field scheduler = TaskManagerScheduled.class.getDeclaredField("schedulingThread");
		scheduler.setAccessible(true);
		((Thread) scheduler.get(manager)).join(1000);
		assertFalse(((Thread) scheduler.get(manager)).isAlive(), "the scheduler ends though a task waits");
		Thread.sleep(300);
		assertEquals(2, ran.size());
	}

	@Test
	void aPausedManagerEndsItsThreadsAtShutdown() throws InterruptedException {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		TaskManagerSynchronized<Task> synchronizedManager = new TaskManagerSynchronized<Task>() { };
		TaskManagerAsynchronous<Task> asynchronousManager = new TaskManagerAsynchronous<>(2);
		Set<Thread> workers = new HashSet<>(Thread.getAllStackTraces().keySet());
		workers.removeAll(before);
		synchronizedManager.pause();
		asynchronousManager.pause();
		Thread.sleep(100);
		synchronizedManager.shutdown();
		asynchronousManager.shutdown();
		// The threads that appeared while the two managers were built are taken as their workers
		// and must number three.
		assertEquals(3, workers.size());
		for (Thread worker : workers) {
			worker.join(1000);
			assertFalse(worker.isAlive());
		}
	}

	@Test
	void aFailingTaskLeavesTheManagerRunningTheNextOnes() throws InterruptedException {
		// The asynchronous manager has one worker here, so the thread that met the exception must
		// itself run tasks 1 to 3.
		for (TaskManager<Task> manager : List.<TaskManager<Task>>of(new TaskManagerSynchronized<Task>() { }, new TaskManagerAsynchronous<>(1))) {
			ran.clear();
			manager.addTask(() -> {
				throw new IllegalStateException("failing task");
			});
			add(manager, 1, 3);
			awaitRan(3);
			manager.shutdown();
		}
	}
}
