/*
 * Checks TaskController on its own. Registering the same life-cycle twice keeps one entry, with
 * order and ids following the first registration. A process runs repeatedly on its own named
 * thread, and a timer fires after its delay. shutdown calls clear on the process, ends its thread
 * and stops the timer.
 */
package com.velberia.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velberia.control.tasks.AbstractLifeCycle;
import com.velberia.control.tasks.AbstractProcess;
import com.velberia.control.tasks.AbstractTimer;
import com.velberia.control.tasks.LifeCycle;
import com.velberia.control.tasks.Task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TaskControllerTest {

	static class Step extends AbstractLifeCycle {
		Step(String name) {
			taskName = name;
		}

		public void beforeStarted(LifeCycle task, Object... obj) {
		}

		public void afterStarted(LifeCycle task, Object... obj) {
		}

		public void beforeStoped(LifeCycle task, Object... obj) {
		}

		public void afterStoped(LifeCycle task, Object... obj) {
		}
	}

	static class Worker extends AbstractProcess {
		final CountDownLatch runs = new CountDownLatch(3);
		volatile Thread thread;
		volatile boolean cleared;

		Worker() {
			taskName = "worker";
			setSleepTime(5);
		}

		public void execute() {
			thread = Thread.currentThread();
			runs.countDown();
		}

		public void clear() {
			cleared = true;
		}
	}

	static class Clock extends AbstractTimer {
		final CountDownLatch ticks = new CountDownLatch(3);

		public void execute() {
			ticks.countDown();
		}
	}

	@Test
	public void tasksRunInOrderOnTheirThreadsAndScheduleUntilShutdown() throws Exception {
		TaskController.startup();
		Step a = new Step("a"), b = new Step("b");
		TaskController.register(a);
		TaskController.register(b);
		// Registering a a second time adds nothing, so only two life-cycles remain, in their first
		// order, and a has id 0.
		TaskController.register(a);
		Task[] steps = TaskController.getTasks(Task.FS_LIFECYCLE);
		assertEquals(2, steps.length);
		assertSame(a, steps[0]);
		assertSame(b, steps[1]);
		assertEquals(0, a.getTaskId());

		Worker worker = new Worker();
		TaskController.register(worker);
		assertTrue(worker.runs.await(5, TimeUnit.SECONDS));
		// The thread name is "JKX-Thread-" followed by the task name.
		assertEquals("JKX-Thread-worker", worker.thread.getName());

		Clock clock = new Clock();
		clock.setDelay(10);
		clock.setPeriod(20);
		TaskController.register(clock);
		assertTrue(clock.ticks.await(5, TimeUnit.SECONDS));
		assertTrue(clock.isPreviousSuccess());
		// The four tasks are a, b, the worker and the clock.
		assertEquals(4, TaskController.getAllTasks().length);

		TaskController.shutdown();
		assertTrue(worker.cleared);
		worker.thread.join(2000);
		assertFalse(worker.thread.isAlive());
		// If the clock's previous run time is unchanged 100 later, the timer is no longer firing
		// after shutdown.
		long last = clock.getPreviousTime();
		Thread.sleep(100);
		assertEquals(last, clock.getPreviousTime());
	}
}
