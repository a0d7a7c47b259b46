/*
 * Runs on the pool to drain a connection's pending broadcasts. Each message is sent together with
 * its head when it has one, otherwise as content alone. When none remain the task goes back on the
 * queue; a send failure removes it from the queue instead.
 */
package com.velberia.control.net.tcp;

import java.io.IOException;

import org.apache.log4j.Logger;

public class BroadcastScheduler extends Scheduler
{
	private static Logger S_Logger = Logger.getLogger(BroadcastScheduler.class);
	
	public BroadcastScheduler(SocketQueue queue, SocketTask socketTask) 
	{
		super(queue, socketTask);
	}

	@Override
	public void run()
	{
		try
		{
			BroadcastMessage broadcast = socketTask.getBroadcast();
			while(null != broadcast)
			{
				if(null!=broadcast.getHead())
					sendData(broadcast.getHead(), broadcast.getContent());
				else
					sendData(broadcast.getContent());
				
				broadcast = socketTask.getBroadcast();
			}
			
			queue.putTask(socketTask);
		}
		catch (IOException e)
		{
			queue.removeTask(socketTask);
			
			S_Logger.error("广播信息发送事务异常(" + socketTask.getHostAddress() + ":" + socketTask.getPort() + ")");
			e.printStackTrace();
		}
	}
}
