package com.velberia.control.net.tcp;

/**
 * Implementations are created with newInstance, so they need a public no-arg constructor; init
 * runs before run.
 */
public interface Worker {
	/**
	 * 真正的Socket请求处理
	 * @throws Exception
	 * */
	public void run() throws Exception;
	/**
	 * 从Socket队列中分离出Socket，并启动处理请求
	 * @param socketTask Socket包装对象
	 * @throws Exception
	 * */
	public void init(SocketTask socketTask) throws Exception;
}
