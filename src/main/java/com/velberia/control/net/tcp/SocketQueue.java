/*
 * Tracks accepted TCP connections in two queues and a counter. addTask wraps a socket in a
 * SocketTask, puts it both in the work queue and in the static broadcast list, and increments the
 * count. getTask and putTask take a task out for handling and return it afterwards. removeTask
 * decrements the count, drops the task from the broadcast list and closes it, and broadcast hands
 * a message to every listed task in the message's region.
 */
package com.velberia.control.net.tcp;

import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <font color="#990000"><b>TCP/IP Socket队列</b></font>
 */
public class SocketQueue {
	/**
	 * Static, so all instances share one lock, and each constructor replaces it.
	 */
	private static ReentrantLock lock=null;
	private int count=0;
	private ConcurrentLinkedQueue<SocketTask> queues=null;
	/**
	 * Static and replaced by each constructor; it holds each task from addTask until removeTask,
	 * even while that task is out of queues for handling.
	 */
	private static ConcurrentLinkedQueue<SocketTask> copyQueues=null;
	public SocketQueue(){
		setLock(new ReentrantLock());
		queues=new ConcurrentLinkedQueue<SocketTask>();
		copyQueues=new ConcurrentLinkedQueue<SocketTask>();
	}
	public static void broadcast(BroadcastMessage broadcast){
		// The loop runs over an array copy, so tasks added or removed meanwhile do not affect it.
		SocketTask[] tasks=copyQueues.toArray(new SocketTask[0]);
		for(SocketTask task:tasks){
			if(task.getRegion().equals(broadcast.getRegion())){
				task.putBroadcast(broadcast);
			}
		}
	}
	/**
	 * 添加TCP/IP连接队列
	 * */
	public void addTask(Socket socket){
		SocketTask task=new SocketTask(socket);
		queues.offer(task);
		copyQueues.offer(task);
		increase();
	}
	/**
	 * 重新返回TCP/IP连接队列
	 * */
	public void putTask(SocketTask socket){
		queues.offer(socket);
	}
	/**
	 * 获取TCP/IP连接队列
	 * */
	public SocketTask getTask(){
		return queues.poll();
	}
	public ConcurrentLinkedQueue<SocketTask> getQueues() {
		return queues;
	}
	public void setQueues(ConcurrentLinkedQueue<SocketTask> queues) {
		this.queues = queues;
	}
	/**
	 * 自增计数器
	 * */
	public void increase(){
		try {
			lock.lock();
			count++;
		} finally{
			lock.unlock();
		}
	}
	/**
	 * 自减计数器
	 * */
	public void decrease(){
		try {
			lock.lock();
			count--;
		} finally{
			lock.unlock();
		}
	}
	/**
	 * 获取计数器数值
	 * */
	public int getCount(){
		int ret=0;
		try {
			lock.lock();
			ret=count;
		} finally{
			lock.unlock();
		}
		return ret;
	}
	public static ReentrantLock getLock() {
		return lock;
	}
	public static void setLock(ReentrantLock lock) {
		SocketQueue.lock = lock;
	}
	public void removeTask(SocketTask socketTask){
		decrease();
		copyQueues.remove(socketTask);
		socketTask.close();
	}
}
