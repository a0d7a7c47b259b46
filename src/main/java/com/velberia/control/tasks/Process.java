package com.velberia.control.tasks;

/**
 * 需实现线程要求的接口
 */
public interface Process extends Task,Runnable{
	/**
	 * 清除TASK状态，等待destroy
	 */
	void destroy();
	/**
	 * 线程初始化,将有init代替线程的构建方法
	 */
	void init() throws Exception;
	/**
	 * 每一个经过自循环器的线程的执行过程
	 */
	void execute();
	/**
	 * 启动当前任务
	 */
	void startup();
}
