/*
 * Load-test client in which each instance sends four "login" messages over its socket using the
 * gzip framing of sendData. main opens 1000 connections to a server on the local host, each served
 * by its own thread, then adds 20 more at one-second intervals.
 */
package com.velberia.control.net.tcp;

import java.io.IOException;
import java.net.Socket;

public class Client extends HandleSocket implements Runnable
{
	public Client(Socket socket) throws Exception
	{
		init(socket);
	}
	
	public static void main(String[] args) throws Exception
	{
		int length = 1000;
		
		String host = "127.0.0.1";
		int port = 10168;
		
		Socket[] sockets = new Socket[length];
		
		for(int i=0;i < length; i++)
		{
			sockets[i] = new Socket(host, port);
			new Thread(new Client(sockets[i])).start();
		}
		
		for(int i=0;i < 20; i++)
		{

			new Thread(new Client(new Socket(host, port))).start();
			Thread.sleep(1000);
		}
	}

	@Override
	public void run()
	{
		try
		{
			sendData("login");
			sendData("login");
			sendData("login");
			sendData("login");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
