/*
 * Base for server tasks that handle one client request inside a database transaction. init binds
 * the worker to a SocketTask's socket and starts an empty service list. Each service obtained
 * through getBusinessService is recorded, and any that holds a connection has auto-commit switched
 * off. run calls execute and then commits every recorded service, or rolls them all back if
 * execute or commit throws. Session, region and service lookups go to the shared SocketTask under
 * the worker's lock.
 */
package com.velberia.control.net.tcp;

import com.velberia.control.IUser;
import com.velberia.control.database.Connection;
import com.velberia.control.database.ConntectionHolder;
import com.velberia.control.service.Service;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Socket服务器端连接任务处理
 *
 */
public abstract class AbstractWorker extends HandleSocket implements Worker 
{
	protected static Logger S_Logger = Logger.getLogger(AbstractWorker.class);
	
	/**
	 * Services handed out during the current execute; both commit and rollback empty it.
	 */
	private List<Service> services = null;
	
	private SocketTask socketTask = null;
	
	@Override
	public void init(SocketTask socketTask) throws Exception 
	{
		super.init(socketTask.getSocket());
		this.socketTask = socketTask;
		this.services = new ArrayList<Service>();
	}
	
	protected final synchronized void session(IUser user) throws Exception
	{
		socketTask.session(user);
	}
	
	protected final synchronized void region(String region) throws Exception
	{
		socketTask.setRegion(region);
	}
	
	protected final synchronized IUser session() throws Exception
	{
		return socketTask.getUser();
	}
	
	protected final synchronized Service getBusinessService(Class<?> serviceInterface) throws Exception
	{
		Service service = (Service)socketTask.getService(serviceInterface.getName());
		// Only services that hold a database connection take part in the transaction; other
		// services are still recorded but commit and rollback pass over them.
		if(service instanceof ConntectionHolder)
		{
			ConntectionHolder holder = (ConntectionHolder)service;
			Connection conn = holder.getConnection();
			
			//关闭事务自动提交
			conn.setAutoCommit(false);
		}
		
		services.add(service);
		
		return service;
	}
	
	protected final synchronized void rollback()
	{
		for(Service service : services)
		{
			try
			{
				if(service instanceof ConntectionHolder)
				{
					ConntectionHolder holder = (ConntectionHolder)service;
					Connection conn = holder.getConnection();
					if(null != conn)
					{
						// Only connections still in manual-commit mode are rolled back, and each
						// open one is released; errors are swallowed per service so one failure
						// does not stop the rest.
						if (!conn.getAutoCommit()) 
							conn.rollback();
						
						if(!conn.isClosed())
							holder.releaseConnection();
					}
				}
			}
			catch (Exception e) 
			{
			}
		}
		
		services.clear();
	}
	
	/**
	 * A service whose commit fails is rolled back; every connection is released, then the first
	 * failure is thrown.
	 */
	protected final synchronized void commit() throws Exception
	{
		Exception failure = null;
		for(Service service : services)
		{
			try
			{
				if(service instanceof ConntectionHolder)
				{
					ConntectionHolder holder = (ConntectionHolder)service;
					Connection conn = holder.getConnection();
					if(null != conn)
					{
						try
						{
							if (!conn.getAutoCommit()) 
								conn.commit();
						}
						catch (Exception e)
						{
							failure = e;
							conn.rollback();
						}
						finally
						{
							if(!conn.isClosed())
								holder.releaseConnection();
						}
					}
				}
			}
			catch (Exception e) 
			{
				if(failure == null)
					failure = e;
			}
		}
		
		services.clear();
		if(failure != null)
			throw failure;
	}
	
	public abstract void execute() throws IOException, Exception;
	
	@Override
	public void run() 
	{
		try 
		{
			// Commit runs only after execute returns normally.
			execute();
			commit();
			
		}
		catch (IOException ioe) 
		{
			rollback();
			ioe.printStackTrace();
		}
		catch (Exception e) 
		{
			rollback();
			
			try 
			{
				e.printStackTrace();
				// For any failure other than an IOException, the client is sent a message starting
				// with "!E:" followed by the exception text; an IOException is only printed and
				// nothing is sent.
				sendData("!E:" + e.toString());
			}
			catch (IOException e1) 
			{
				e1.printStackTrace();
			}
			
			e.printStackTrace();
		}
	}
}
