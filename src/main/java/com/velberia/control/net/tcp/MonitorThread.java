/*
 * Polling loop that routes queued client connections. Each cycle takes one task from the shared
 * queue and does one of four things: hands it to the pool as a request when data is waiting, drops
 * it after the heartbeat timeout, hands it to the pool when broadcasts are pending, or puts it
 * straight back. On shutdown, clear closes every queued socket and empties the queue.
 */
package com.velberia.control.net.tcp;

import com.velberia.control.Console;
import com.velberia.control.Constants;
import com.velberia.control.tasks.AbstractProcess;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

public class MonitorThread extends AbstractProcess 
{
	private static final long serialVersionUID = 1L;
	private static Logger S_Logger = Logger.getLogger(MonitorThread.class);
	
	private ExecutorService pool = null;
	private SocketQueue queue = null;
	
	/**
	 * Heartbeat timeout in milliseconds: 600000, which is ten minutes, unless the system
	 * configuration sets another value.
	 */
	private long timeout = 600000;
	
	public MonitorThread(ExecutorService pool, SocketQueue queue, int port, int seq) throws IOException 
	{
		this.setTaskName("Socket-Monitor-"+port+"-"+seq);
		this.setSleepTime(1);
		
		this.pool = pool;
		this.queue = queue;
	}

	@Override
	public void init() throws Exception
	{
		String heartbeat = Console.S_System_Config.getProperty(Constants.FS_SYS_CONFIG_SERVER_HEARTBEAT_TIMEOUT);
		if(null != heartbeat)
		timeout = Long.parseLong(heartbeat);
		
		S_Logger.debug("已启动客户端连接监控线程:" + this.getTaskName());
	}
	
	/**
	 * 清理数据
	 * 即使是发生异常的情况下，最终也会被触发
	 */
	@Override
	public void clear() 
	{
		//退出时，将任务中的连接进行全部断开
		ConcurrentLinkedQueue<SocketTask> queues = queue.getQueues();
		if(!queues.isEmpty())
		{
			// Copies the queue into an array and closes each socket separately, ignoring errors so
			// one bad socket does not stop the rest.
			SocketTask[] tasks = queues.toArray(new SocketTask[0]);
			for(SocketTask task : tasks)
			{
				try
				{
					Socket s = task.getSocket();
					if(!s.isClosed())
						s.close();
				}
				catch (Exception e) 
				{
				}
			}
			
			queues.clear();
		}	
	}
	
	@Override
	public void execute() 
	{
		SocketTask socketTask = queue.getTask();
		try
		{
			if(null != socketTask)
			{
				// Incoming data counts as a heartbeat, so the clock is reset before the worker
				// runs.
				if(socketTask.isAvailable()) 
				{
					socketTask.setHeartbeatTime(System.currentTimeMillis());
					//有连接过来
					pool.execute(new WorkerScheduler(queue, socketTask));
				}
				else if(System.currentTimeMillis()-socketTask.getHeartbeatTime()>timeout)
				{
					//心跳包超时未到,关闭连接
					S_Logger.error("心跳包超时，关闭连接" +socketTask.getHeartbeatTime());
					// With the default timeout, a task last heard from 600001 ms ago is removed
					// here.
					queue.removeTask(socketTask);
				}
				else if(socketTask.isBroadcast()) 
				{
					//广播发送信息
					pool.execute(new BroadcastScheduler(queue, socketTask));
				}
				else
				{	
					//处理等待客户端执行请求操作的Socket请求任务
					queue.putTask(socketTask);
				}
			}
		}
		catch (IOException e) 
		{
			//客户端异常连接，直接移除连接
			S_Logger.error("客户端非正常关闭  IP:" + socketTask.getSocket().getInetAddress().getHostAddress());
			// An IOException while checking the task means the client is gone, so the task is
			// removed from the queue.
			queue.removeTask(socketTask);
		}
	}
}
