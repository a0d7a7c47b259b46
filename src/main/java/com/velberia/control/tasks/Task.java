package com.velberia.control.tasks;

/**
 * 每一个经过自循环器的线程必须继承的接口
 */
public interface Task{
	/**
	 * 生命周期类型
	 */
	public static final int FS_LIFECYCLE = 1;
	/**
	 * 线程类型
	 */
	public static final int FS_THREAD = 2;
	/**
	 * 定时类型
	 */
	public static final int FS_TIMER = 3;
	
	/**
	 * 获取具体的任务类型
	 * @return int 任务类型
	 */
	int getTaskType();
	
	/**
	 * 获取任务的唯一编号，该编号由控制器自动分配
	 * @return int 任务编号
	 */
	int getTaskId();
	
	/**
	 * 注册一个任务编号，如果已经被注册，则该方法不起作用
	 * @param taskId 任务编号
	 */
	void setTaskId(int taskId);
	
	/**
	 * 获取任务的唯一名称
	 * @return String 任务名称
	 */
	String getTaskName();
	
	/**
	 * 注册任务名称
	 * @param taskName 任务名称
	 */
	void setTaskName(String taskName);
}
