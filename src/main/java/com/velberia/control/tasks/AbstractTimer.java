package com.velberia.control.tasks;

import java.util.Date;
import java.util.TimerTask;

/**
 * 定时启动的基础任务对象
 */
public abstract class AbstractTimer extends TimerTask implements Timer{
	/**
	 * 定时类型标识
	 */
	public static final int FS_TASK_TYPE = Task.FS_TIMER;
	/**
	 * 当前任务的编号
	 */
	private int taskId = -1;
	/**
	 * 当前任务的名称
	 */
	protected String taskName;

	/*
	 * =======================  性能参数  =========================
	 */
	/**
	 * Delay before first execution, in ms.
	 */
	protected long delay = 0;
	/**
	 * Time between successive task executions.
	 */
	protected long period = 0;
	/**
	 * Time of first execution.
	 */
	protected Date firstTime = null;
	/**
	 * Time of most recent scheduled execution.
	 * Zero if unscheduled thus far.
	 */
	private long previousTime = 0;
	/**
	 * 执行任务花费的时间
	 */
	private long previousExecutedTime = 0;
	/**
	 * 上一次执行任务是否成功
	 */
	private boolean previousSuccess = false;
	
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
		// -1 means unassigned. Once any other id is stored, later calls are ignored.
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
	 * TimerTask子类具体执行的任务
	 */
	public final void run(){
		// The start time, in ms since the epoch, is stored first so the elapsed time can be
		// measured even when execute fails.
		previousTime = System.currentTimeMillis();
		// Only RuntimeException marks the run as failed. An Error skips both assignments, so
		// previousSuccess keeps its value from the last run, while finally still records the time.
		try{
			/* 执行任务主体 */
			execute();
			/* 标识上一次执行任务执行成功 */
			previousSuccess = true;
		}catch(RuntimeException ex){
			/* 标识上一次执行任务执行不成功 */
			previousSuccess = false;
			// The exception is rethrown after the flag is set. java.util.Timer stops its thread
			// when a task throws, which ends every task on that Timer. In finally, a start of 1000
			// and an end of 1250 record 250.
			throw ex;
		}finally{
			/* 获取执行任务花费的时间 */
			previousExecutedTime = System.currentTimeMillis() - previousTime;
		}
	}
	
	/**
	 * 启动任务
	 */
	public void execute(){}
	
	/**
	 * Getter:Delay before first execution, in ms.
	 * @return long 返回初始化延迟时长
	 */
	public final long getDelay(){
		return delay;
	}
	
	/** 
	 * Setter:Delay before first execution, in ms.
	 * @param delay 设置初始化延迟时长
	 */
	public final void setDelay(long delay){
		// Negative values are ignored and the previous delay is kept; 0 is accepted.
		if(delay >= 0)
			this.delay = delay;
	}

	/**
	 * Getter:Time between successive task executions.
	 * @return long 返回任务间执行间隔时间
	 */
	public final long getPeriod(){
		return period;
	}

	/** 
	 * Setter:Time between successive task executions.
	 * @param period 设置任务间执行间隔时间
	 */
	public final void setPeriod(long period){
		// Negative values are ignored and the previous period is kept; 0 is accepted.
		if(period >= 0)
			this.period = period;
	}
	
	/**
	 * Getter:Time of first execution.
	 * @return Date 返回第一次执行时间
	 */
	public final Date getFirstTime() {
		return firstTime;
	}

	/**
	 * Setter:Time of first execution.
	 * @param firstTime 设置第一次执行时间
	 */
	public final void setFirstTime(Date firstTime) {
		this.firstTime = firstTime;
	}
	
	/**
	 * Getter:Time of most recent scheduled execution.Zero if unscheduled thus far.
	 * @return long 返回上一次开始执行时间
	 */
	public final long getPreviousTime() {
		return previousTime;
	}

	/**
	 * Setter:Time of most recent scheduled execution.Zero if unscheduled thus far.
	 * @param previousTime 设置上一次开始执行时间
	 */
	public final void setPreviousTime(long previousTime) {
		this.previousTime = previousTime;
	}
	
	/**
	 * Getter:Return the time of the previous executed, in ms, zero if never execution.
	 * @return long 返回执行任务花费的时间
	 */
	public final long getPreviousExecutedTime() {
		return previousExecutedTime;
	}

	/**
	 * Setter:Return the time of the previous executed, in ms, zero if never execution.
	 * @param previousExecutedTime 设置执行任务花费的时间
	 */
	public final void setPreviousExecutedTime(long previousExecutedTime) {
		this.previousExecutedTime = previousExecutedTime;
	}

	/**
	 * Getter:Return true，if success to execute the previous task，otherwise return false.
	 * @return boolean  返回上一次执行任务是否成功
	 */
	public final boolean isPreviousSuccess() {
		return previousSuccess;
	}

	/**
	 * Setter:Return true，if success to execute the previous task，otherwise return false.
	 * @param previousSuccess 设置上一次执行任务是否成功
	 */
	public final void setPreviousSuccess(boolean previousSuccess) {
		this.previousSuccess = previousSuccess;
	}
}
