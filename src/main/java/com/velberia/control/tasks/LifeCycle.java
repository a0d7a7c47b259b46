package com.velberia.control.tasks;

/**
 * 版本位于当前应用之上的生命周期
 */
public interface LifeCycle extends Task{
	/**
	 * 启动前进行相应的操作，在load调用之前进行相应的操作
	 * @param task 该状态下执行的对象的LifeCycle对象
	 * @param obj 扩展参数
	 */
	void beforeStarted(LifeCycle task,Object ... obj);

	/**
	 * 启动后进行相应的操作，在load调用之后进行相应的操作
	 * @param task 该状态下执行的对象的LifeCycle对象
	 * @param obj 扩展参数
	 * @throws Exception
	 */
	void afterStarted(LifeCycle task,Object ... obj) throws Exception;

	/**
	 * 注销前进行相应的操作，在unload调用之前进行相应的操作
	 * @param task 该状态下执行的对象的LifeCycle对象
	 * @param obj 扩展参数
	 * @throws Exception
	 */
	void beforeStoped(LifeCycle task,Object ... obj) throws Exception;

	/**
	 * 注销后进行相应的操作，在unload调用之后进行相应的操作
	 * @param task 该状态下执行的对象的LifeCycle对象
	 * @param obj 扩展参数
	 * @throws Exception
	 */
	void afterStoped(LifeCycle task,Object ... obj) throws Exception;
}
