/*
 * Handles one request from a queued connection. It reads an action string, then runs the matching
 * registered Worker or answers the built-in heartbeat, region or close command. Except after
 * close, the task goes back on the queue for its next request. An I/O failure removes and closes
 * the connection, while any other failure answers FS_FAILD and requeues it.
 */
package com.velberia.control.net.tcp;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class WorkerScheduler extends Scheduler{
	private static Logger S_Logger=Logger.getLogger(WorkerScheduler.class);
	/**
	 * Static map from action string to Worker class, shared by all schedulers.
	 */
	private static ConcurrentHashMap<String,Class<?>> workers=new ConcurrentHashMap<String,Class<?>>();
	public WorkerScheduler(SocketQueue queue,SocketTask socketTask) {
		super(queue, socketTask);
	}
	public static ConcurrentHashMap<String, Class<?>> getWorkers() {
		return workers;
	}

	public static void setWorkers(ConcurrentHashMap<String, Class<?>> workers) {
		WorkerScheduler.workers = workers;
	}

	@Override
	public void run() {
		String action=null;
		try {
			action=receive();
			// The first received string selects the worker; without WorkerLoader the map is empty.
			Class<?> clz=workers.get(action);
			if(clz!=null){
				sendData(FS_SUCCESS);
				// A class that is not a Worker throws ClassCastException here after FS_SUCCESS has
				// already been sent, so the client then also receives FS_FAILD.
				Worker worker=(Worker)clz.newInstance();
				worker.init(socketTask);
				worker.run();
			}else if(action.equals(FS_HEARTBEAT)){ //ping
				sendData(FS_HEARTBEAT);
			}else if(action.equals(FS_REGION)){ //广播指定地域通道
				// The region is the next received string, not part of the action itself.
				socketTask.setRegion(receive());
			}else if(action.equals(FS_CLOSE)){
				S_Logger.debug("关闭客户端连接("+socketTask.getHostAddress()+":"+socketTask.getPort()+")");
				this.queue.removeTask(socketTask);
				return;
			}else{
				S_Logger.debug("无效事务请求:"+action);
				sendData(FS_FAILD);
			}
			this.queue.putTask(socketTask);
		} catch (IOException e) {
			S_Logger.error("执行事务异常:"+action);
			e.printStackTrace();
			this.queue.removeTask(socketTask);
		}catch (Exception e) {
			S_Logger.error("执行事务异常:"+action);
			try {
				sendData(FS_FAILD);
				this.queue.putTask(socketTask);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

}
