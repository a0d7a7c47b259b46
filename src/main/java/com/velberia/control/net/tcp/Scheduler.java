/*
 * Base for pool tasks that act on one queued connection, holding the queue and the task and
 * binding socket I/O to the task's socket. The constants are short protocol codes sent as message
 * text, among them the heartbeat that receiveData skips.
 */
package com.velberia.control.net.tcp;

/**
 * Socket服务器端调度执行类
 *
 */
public abstract class Scheduler extends HandleSocket implements Runnable
{
	public static final String FS_SUCCESS   = "!Y";
	public static final String FS_FAILD     = "!N";
	public static final String FS_HEARTBEAT = "!*";
	public static final String FS_CLOSE     = "!C";
	public static final String FS_REGION    = "!region";
	
	protected SocketQueue queue = null;
	protected SocketTask socketTask = null;
	
	public Scheduler(SocketQueue queue, SocketTask socketTask) 
	{
		// A failure here is only printed, and the scheduler is left without a usable socket.
		try
		{
			this.socketTask = socketTask;
			
			init(socketTask.getSocket());
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		this.queue = queue;
	}
}
