/*
 * Runs the listening side of the TCP server. The constructor takes the port from system config,
 * defaulting to 10168. init binds the server socket and starts the configured number of
 * MonitorThreads, all sharing one SocketQueue and one cached thread pool. Each execute call
 * accepts one connection and adds it to that queue. clear closes the server socket, then destroys
 * the monitors, then shuts down the pool.
 */
package com.velberia.control.net.tcp;

import com.velberia.control.Console;
import com.velberia.control.Constants;
import com.velberia.control.tasks.AbstractProcess;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * <font color="#990000"><b>TCP/IP网路模块主线程</b></font>
 */
public class TcpServer extends AbstractProcess{
	private static Logger S_Logger=Logger.getLogger(TcpServer.class);
	private int port=10168;
	private ExecutorService pool=null;
	private ServerSocket serverSocket=null;
	private SocketQueue socketQueue=null;
	private ArrayList<MonitorThread> monitors=new ArrayList<MonitorThread>();
	public TcpServer() throws IOException{
		if(Console.S_System_Config.getProperty(Constants.FS_SYS_CONFIG_SERVER_SOCKET_PORT)!=null){
			// A non-numeric value makes parseInt throw NumberFormatException out of the
			// constructor.
			port=Integer.parseInt(Console.S_System_Config.getProperty(Constants.FS_SYS_CONFIG_SERVER_SOCKET_PORT));
		}
		setTaskName("socket-"+port);
	}
	public void init() throws Exception{
		socketQueue=new SocketQueue();
		pool=Executors.newCachedThreadPool();
		serverSocket=new ServerSocket();
		serverSocket.setReuseAddress(true);
		// The backlog of 100 lets up to that many pending connections wait for accept.
		serverSocket.bind(new InetSocketAddress(port),100);
		S_Logger.debug("已启动TCP/IP 协议服务器监听主线程==> 端口："+port);
		int threads=1;
		String quantity=Console.S_System_Config.getProperty(Constants.FS_SYS_CONFIG_SERVER_MONITOR_THREAD_QUANTITY);
		if(quantity!=null){
			threads=Integer.parseInt(quantity);
		}
		for(int i=0;i<threads;i++){
			// Monitor ids start at 1, so a configured quantity of 3 gives monitors 1, 2 and 3.
			MonitorThread thread=new MonitorThread(pool,socketQueue,port,i+1);
			thread.startup();
			monitors.add(thread);
		}
	}
	public void clear(){
			if(serverSocket!=null && !serverSocket.isClosed()){
				try {
					serverSocket.close();
					serverSocket=null;
				} catch (IOException e) {
					S_Logger.debug("关闭TCP/IP 协议服务器监听主线程异常==>端口："+port);
				}
			}
			for(MonitorThread thread:monitors){
				thread.destroy();
			}
			pool.shutdown();
			S_Logger.debug("已关闭TCP/IP 协议服务器监听主线程==> 端口："+port);
	}
	public void execute() {
		Socket socket=null;
		try {
			socket=serverSocket.accept();
			socket.setKeepAlive(true);
			// A read on this socket that waits longer than 60,000 ms throws
			// SocketTimeoutException, which is an IOException.
			socket.setSoTimeout(60*1000);
			socketQueue.addTask(socket);
		} catch (Exception e) {
			S_Logger.debug("TCP/IP 协议服务器监听主线程异常==> 端口："+port);
		}
	}
	
	public static void main(String[] args) throws Exception {
		TcpServer server=new TcpServer();
		server.startup();
	}

}
