/*
 * Keeps one process-wide registry of tasks under class-level locks and hands timer tasks to a
 * single java.util.Timer. startup must run first, because it creates the list and the timer that
 * register and the lookups use. register gives each new task the next sequence number as its id,
 * and remove, getAllTasks and getTasks work on that shared list. shutdown destroys thread tasks,
 * cancels timer tasks and the timer, empties the list and restarts numbering at 0.
 */
package com.velberia.control;

import com.velberia.control.tasks.AbstractLifeCycle;
import com.velberia.control.tasks.AbstractProcess;
import com.velberia.control.tasks.AbstractTimer;
import com.velberia.control.tasks.Task;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;

public final class TaskController {
	private static Object S_Lock = new Object();
	private static boolean S_Started = false;
	private static LinkedList<Task> S_Tasks = null;
	private static int S_Sequence = 0;
	private static Timer S_Timer;
	
	private static final String FS_CONTROLLER_NAME = "KINGSOFT.TASKCONTROLLER";

	/**
	 * 注册任务
	 * @param task
	 */
	public static synchronized void register(Task task) {
		// An id other than -1 marks a task that is already registered, so a second call does
		// nothing; a fresh task must carry -1.
		if (task.getTaskId() != -1) {
			return;
		}
		
		// A type other than the three cases gets no id and is not stored.
		switch (task.getTaskType()) {
		case Task.FS_LIFECYCLE:
			AbstractLifeCycle lifeCycle = (AbstractLifeCycle) task;
			lifeCycle.setTaskId(S_Sequence++);
			S_Tasks.add(lifeCycle);
			break;
		case Task.FS_THREAD:
			AbstractProcess process = (AbstractProcess) task;
			process.setTaskId(S_Sequence++);
			// The task is started before it is added, so if startup throws, the task keeps its id
			// but stays out of the list.
			process.startup();
			S_Tasks.add(process);
			break;
		case Task.FS_TIMER:
			AbstractTimer timer = (AbstractTimer) task;
			timer.setTaskId(S_Sequence++);
			// A set first time schedules by date, otherwise by a delay in milliseconds; a positive
			// period repeats, e.g. delay 1000 and period 5000 runs after 1 s, then every 5 s.
			if (timer.getFirstTime() != null) {
				if (timer.getPeriod() > 0) {
					S_Timer.schedule(timer, timer.getFirstTime(), timer.getPeriod());
				} else {
					S_Timer.schedule(timer, timer.getFirstTime());
				}
			} else {
				if (timer.getPeriod() > 0) {
					S_Timer.schedule(timer, timer.getDelay(), timer.getPeriod());
				} else {
					S_Timer.schedule(timer, timer.getDelay());	
				}
			}
			S_Tasks.add(timer);
			break;
		}
	}

	public static synchronized void remove(int taskId) {
		Iterator<Task> iter = S_Tasks.iterator();
		while (iter.hasNext()) {
			Task task = iter.next();
			if (task.getTaskId() == taskId) {
				S_Tasks.remove(task);
				break;
			}
		}
	}
	
	public static synchronized Task[] getAllTasks() {
		return S_Tasks.toArray(new Task[0]);
	}
	
	public static synchronized Task[] getTasks(int taskType) {
		LinkedList<Task> tasks = new LinkedList<Task>();
		Iterator<Task> iter = S_Tasks.iterator();
		while (iter.hasNext()) {
			Task task = iter.next();
			if (task.getTaskType() == taskType) {
				tasks.add(task);
			}
		}
		return tasks.toArray(new Task[0]);
	}
	
	public static synchronized void startup() {
		synchronized (S_Lock) {
			if (!S_Started) {
				// The second argument makes the timer thread a daemon, so it does not keep the JVM
				// running.
				S_Timer = new Timer(FS_CONTROLLER_NAME, true);
				S_Tasks = new LinkedList<Task>();
				S_Started = true;
			}
		}
	}
	
	public static synchronized void shutdown() {
		synchronized (S_Lock) {
			if (S_Started) {
				Iterator<Task> iter = S_Tasks.iterator();
				while (iter.hasNext()) {
					Task task = iter.next();
					switch (task.getTaskType()) {
					case Task.FS_THREAD:
						com.velberia.control.tasks.Process process = (com.velberia.control.tasks.Process) task;
						process.destroy();
						break;
					case Task.FS_TIMER:
						AbstractTimer timer = (AbstractTimer) task;
						timer.cancel();
						break;
					}
				}
				S_Timer.cancel();
				S_Tasks.clear();
				S_Started = false;
				S_Sequence = 0;
			}
		}
	}

}
