package com.velberia.control.tasks;

/**
 * 基础生命周期任务对象的抽象基类
 */
public abstract class AbstractLifeCycle implements LifeCycle{
	/**
	 * 生命周期类型标识
	 */
	public static final int FS_TASK_TYPE = Task.FS_LIFECYCLE;
	/**
	 * 当前任务的编号
	 */
	private int taskId = -1;
	/**
	 * 当前任务的名称
	 */
	protected String taskName;
	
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
		// -1 marks an unassigned id, so only the first call takes effect while the id is still -1.
		// Passing -1 leaves the id open for a later call.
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
}
