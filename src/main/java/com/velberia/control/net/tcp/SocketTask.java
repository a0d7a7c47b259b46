/*
 * Wraps one client socket with the state a handler keeps between requests. That state is the time
 * the connection was last seen, the region chosen for broadcasts, a per-connection user carrying
 * connection, service and DAO providers, and a queue of pending broadcast messages. Other threads
 * add messages through putBroadcast, and the handler drains them with getBroadcast.
 */
package com.velberia.control.net.tcp;

import com.velberia.control.IUser;
import com.velberia.control.exception.ServiceException;

import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * <font color="#990000"><b>TCP/IP Socket任务封装</b></font>
 */
public class SocketTask implements Serializable{
	private static final long serialVersionUID = 1L;
	private String region="";
	private long heartbeatTime=0l;
	private Socket socket=null;
	private IUser user=null;
	private ConcurrentLinkedQueue<BroadcastMessage> broadcast=null;
	public SocketTask(Socket socket){
		this.socket=socket;
		heartbeatTime=System.currentTimeMillis();
		broadcast=new ConcurrentLinkedQueue<BroadcastMessage>();
		try {
			// If NetUser construction fails, the error is only printed and user stays null, so
			// getService and session would then fail.
			this.user=new NetUser();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String getHostAddress(){
		return socket.getInetAddress().getHostAddress();
	}
	public int getPort(){
		return socket.getPort();
	}

	public boolean isBroadcast(){
		if(broadcast.size()>0){
			return true;
		}else{
			return false;
		}
	}
	public void putBroadcast(BroadcastMessage broad){
		broadcast.offer(broad);
	}
	public BroadcastMessage getBroadcast(){
		return broadcast.poll();
	}
	/**
	 * Copies the three providers from the current user onto newUser, then points the shared
	 * service provider at newUser. The reads from the old user must happen before user is
	 * replaced.
	 */
	protected final synchronized void session(IUser newUser) throws Exception {
	    newUser.setConnectionProvider(user.getConnectionProvider());
	    newUser.setServiceProvider(user.getServiceProvider());
	    newUser.setDaoProvider(user.getDaoProvider());
	    newUser.getServiceProvider().setUser(newUser);
	    user=newUser;
	}
	public long getHeartbeatTime() {
		return heartbeatTime;
	}
	public void setHeartbeatTime(long heartbeatTime) {
		this.heartbeatTime = heartbeatTime;
	}
	public Socket getSocket() {
		return socket;
	}
	public void setSocket(Socket socket) {
		this.socket = socket;
	}
	public Object getService(String serviceName) throws ServiceException {
		return user.getServiceProvider().getService(serviceName);
	}
	public IUser getUser() {
		return user;
	}
	public void setUser(IUser user) {
		this.user = user;
	}
	public boolean isAvailable() throws IOException {
		// available() counts bytes readable without blocking, so false can also mean the data has
		// not arrived yet.
		if(socket.getInputStream().available()>0){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 关闭当前TCP/IP连接
	 * */
	public void close(){
		if(!socket.isClosed()){
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// After this the socket is null, so getHostAddress, getPort and isAvailable can no longer
		// be called.
		socket=null;
		heartbeatTime=0l;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
}
