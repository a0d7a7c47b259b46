package com.velberia.control.file;

import com.velberia.control.exception.FileException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Controller 
{
	
	/**
	 * 通过文件Id获取文件信息<br>
	 * 
	 * @param  id 文件Id
	 * @return	文件信息，文件不存在时返回null
	 */
	public FileInfo get(String id) throws Exception;
	
	/**
	 * 将文件内容写入到输出流中 
	 */
	public void fetch(FileInfo fileInfo, OutputStream os) throws Exception;
	
	/**
	 * 将输入流写入到文件中 
	 * 
	 * @param  fileName	文件名称
	 * @param  is 输入流
	 * @return	文件信息
	 */
	public FileInfo save(String fileName, InputStream is) throws Exception;
	
	/**
	 * 将字节数组写入到文件中
	 * 
	 * @param  fileName	文件名称
	 * @param  file 字节数组
	 * @return	文件信息
	 */
	public FileInfo save(String fileName, byte[] file) throws Exception;
	
	/**
	 * 删除一个文件<br>
	 * 
	 * @param fileNode Id of the file to delete.
	 * @return Return true if the file was deleted; otherwise, false.
	 * @throws IOException
	 */
	public boolean delete(String fileNode) throws IOException, FileException;
	
	/**
	 * 关闭
	 */
	public void close();
}
