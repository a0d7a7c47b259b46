/*
 * Runs a task on its own thread. startup creates and starts the thread with this object as its
 * Runnable. run waits the optional delay, calls init once, then repeats execute with a pause after
 * each call. The loop stops when destroy clears the volatile flag and interrupts the thread.
 */
package com.velberia.control.tasks;

/**
 * 线程任务对象的抽象基类
 */
public abstract class AbstractProcess implements Task, Process{
	/**
	 * 线程类型标识
	 */
	public static final int FS_TASK_TYPE = Task.FS_THREAD;
	/**
	 * 当前任务的编号
	 */
	private int taskId = -1;
	/**
	 * 当前任务的名称
	 */
	protected String taskName;
	/**
	 * 线程变量
	 */
	private volatile Thread watch = null;
	/**
	 * 此线程是否继续执行的控制标记
	 */
	private volatile boolean flag = true;
	/**
	 * 单位:毫秒，启动线程时延运行时间，默认 0 
	 */
	private long delay = 0;
	/**
	 * 单位:毫秒，每次执行任务后当前线程的休息时间，默认会一直执行该任务
	 */
	private long sleepTime = 0;
	
	/**
	 * 获取当前任务的编号
	 */
	public int getTaskId() {
		return taskId;
	}
	
	/**
	 * 获取当前任务的类型
	 */
	public int getTaskType() {
		return FS_TASK_TYPE;
	}
	
	/**
	 * 获取当前任务的名称
	 */
	public String getTaskName() {
		return taskName;
	}
	
	/**
	 * 注册一个任务编号，如果已经被注册，则该方法不起作用
	 * @param taskId 任务编号
	 */
	public void setTaskId(int taskId) {
		if(this.taskId == -1)
			this.taskId = taskId;
	}
	
	/**
	 * 注册任务名称
	 * @param taskName 任务名称
	 */
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	
	/**
	 * 设置线程任务每次执行任务后线程的休息时间，如果小于等于0，处理线程会一直执行该任务
	 * @param sleepTime 每次执行任务后线程的休息时间,单位:毫秒
	 */
	public void setSleepTime(long sleepTime){
		if(sleepTime > 0)
			this.sleepTime = sleepTime;
	}
	
	/**
	 * 设置延时运行时间，默认为0
	 * @param delay 延运行时间,单位:毫秒
	 */
	public void setDelay(long delay){
		this.delay = delay;
	}
	
	/**
	 * 线程运行具体细节,无需调用
	 */
	public final void run(){
		try{
			/* 允许延时任务 */
			if(delay > 0)
				Thread.sleep(delay);
			/* 线程初始化 */
			init();
		}catch(Exception lix){
			// If the delay sleep or init throws, the loop never starts.
			lix.printStackTrace();
			return ;
		}
		/* 不停执行任务 */
		while(flag){
			// Swallowing the interrupt lets destroy wake a sleeping loop, which then sees the
			// cleared flag and exits. A RuntimeException from execute is not caught here and ends
			// the thread.
			try{
				/* 执行任务主体 */
				execute();
				/* 当前线程休息 */
				Thread.sleep(sleepTime);
			}catch(InterruptedException itx){}
		}
	}
	
	/**
	 * 设置flag为false，结束线程任务
	 */
	public void destroy(){
		// The flag check makes a second call a no-op. watch must already be set by startup.
		if(flag){
			flag = false;
			watch.interrupt();
			clear();
		}
	}
	
	/**
	 * 在结束任务之前，需要运行的清除方法
	 */
	public void clear(){}
	
	/**
	 * Process初始化方法
	 */
	public void init() throws Exception{}
	
	/**
	 * 启动当前任务
	 */
	public void startup(){
		watch = new Thread(this,"JKX-Thread-" + taskName);
		watch.start();
	}
}
