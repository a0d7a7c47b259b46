package com.velberia.control.tasks;

/**
 * 定时启动的基础任务对象
 */
public interface Timer extends Task{
	/**
	 * 启动任务
	 */
	void execute();
}
