/*
 * Socket I/O shared by client and server: receive reads length-prefixed frames, receiveData skips
 * heartbeat frames, and the send methods write frames in the same format. A frame starts with
 * eight ASCII digits holding 10000000 plus the payload length in bytes, so a 300-byte payload gets
 * the header "10000300".
 */
package com.velberia.control.net.tcp;

import com.velberia.control.Console;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.Logger;

/**
 * Socket基础公共类
 *
 */
public abstract class HandleSocket
{
	private static Logger S_Logger = Logger.getLogger(TcpServer.class);
	
	private Socket socket = null;
	private InputStream read = null;
	
	public HandleSocket()
	{
		
	}
	
	/**
	 * Must run before any receive or send, since both use the socket and stream stored here.
	 */
	public void init(Socket socket) throws Exception
	{
		this.socket = socket;
		this.read = socket.getInputStream();
	}
	
	/**
	 * 从Socket流中读出获取数据，跳过心跳包
	 * @return 读取到的数据
	 * @throws IOException
	 */
	public String receiveData() throws IOException
	{
		String data = receive();
		// Heartbeat frames are consumed here, so callers see only real messages.
		while(data.equals(Scheduler.FS_HEARTBEAT))
		{
			data = receive();
		}
		return data;
	}
	public synchronized String receive() throws IOException
	{
		byte[] headChar = new byte[8];
		int dataLen = 0;
		// A single read may return fewer bytes than asked, so this loops until all eight header
		// bytes have arrived.
		while(dataLen < 8)
		{
			int count = read.read(headChar, dataLen, 8 - dataLen);
			if(count < 0)
				throw new IOException("Connection closed before the data length was complete");
			dataLen += count;
		}
		dataLen =Integer.parseInt(new String(headChar,Console.getDefaultCharset())) - 10000000;
		// A header of "09999999" decodes to -1 and yields an empty message, and any other value
		// below 10000000 is rejected; a header that is not all digits makes parseInt throw
		// NumberFormatException.
		if(dataLen == -1)
			return "";
		if(dataLen < 0)
			throw new IOException("Invalid data length:" + dataLen);
		
		// The body is read in chunks of at most 8192 bytes, or fewer when the payload is smaller,
		// until exactly dataLen bytes are collected; a 20000-byte body takes at least three reads,
		// of 8192, 8192 and 3616 bytes.
		int len = 8*1024;
		int surplus = dataLen;
		if(dataLen<len)
			len = dataLen;
		byte[] buffer = new byte[len];
		ByteArrayOutputStream dataChar = new ByteArrayOutputStream(len);
		while(surplus > 0)
		{
			int count = read.read(buffer, 0, Math.min(len, surplus));
			if(count < 0)
				throw new IOException("Connection closed before data was complete");
			dataChar.write(buffer, 0, count);
			surplus -= count;
		}
		
		// The body is decoded as text exactly as received, with no decompression.
		String data = new String(dataChar.toByteArray(),Console.getDefaultCharset());
		return data;
	}
	
	/**
	 * 往Socket流中发送数据
	 * @param msg
	 * @throws IOException
	 */
	public void sendData(String msg) throws IOException
	{
		if(null == msg)
			return;
		
		// The payload is gzip-compressed and the header counts compressed bytes; the header stays
		// eight digits only while that count is below 90000000.
		byte[] bytes = gZip(msg.getBytes(Console.getDefaultCharset()));

		socket.getOutputStream().write((10000000 + bytes.length + "").getBytes(Console.getDefaultCharset()));
		socket.getOutputStream().write(bytes);
		
		socket.getOutputStream().flush();
	}
	
	/**
	 * 往Socket流中发送数据
	 * @param action
	 * @param json
	 * @throws IOException
	 */
	public void sendData(String action,String json) throws IOException
	{
		if(action==null||json == null)
			return;
		
		StringBuffer data = new StringBuffer();
		data.append(getPackageSize(action));
		data.append(action);
		data.append(getPackageSize(json));
		data.append(json);
		// Writes both header-and-text pairs uncompressed in one call and does not flush.
		socket.getOutputStream().write(data.toString().getBytes(Console.getDefaultCharset()));
	}
	
	public void sendDataByGzip(String msg) throws IOException
	{
		if(null == msg)
			return;
		
		// Logs the header value for the uncompressed size and then for the compressed size.
		S_Logger.debug("send:"+(10000000 + msg.getBytes(Console.getDefaultCharset()).length));
		byte[] bytes = gZip(msg.getBytes(Console.getDefaultCharset()));
		socket.getOutputStream().write((10000000 + bytes.length + "").getBytes(Console.getDefaultCharset()));
		socket.getOutputStream().write(bytes);
		S_Logger.debug("send:"+(10000000 + bytes.length));
		
		socket.getOutputStream().flush();
	}
	
	private long getPackageSize(String str)
	{
		try 
		{
			return (10000000+str.getBytes(Console.getDefaultCharset()).length);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		// Returns 0 when the charset is not supported, which makes the header "0".
		return 0;
	}
	
	/**
	 * Returns null if compression fails, after printing the error.
	 */
	public synchronized byte[] gZip(byte[] data) {
		byte[] b = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bos);
			gzip.write(data);
			gzip.finish();
			gzip.close();
			b = bos.toByteArray();
			bos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return b;
	}
}
