/*
 * Stores files as flat entries in one repository directory, each named by a random UUID that also
 * serves as the file id. The save overloads create the id, build the path under getRoot and pass
 * the content to a write helper that refuses to overwrite. get turns an id back into a FileInfo
 * with a full path and a size, and fetch opens that path and streams the content out. getRoot
 * creates the directory on demand, so every operation depends on the repository path set in the
 * constructor and cleared by close.
 */
package com.velberia.control.file;

import com.velberia.control.exception.FileException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.apache.log4j.Logger;

public class ControllerImpl implements Controller
{
	private static Logger S_Logger = Logger.getLogger(ControllerImpl.class);
	
	/*
	 * 云盘服务器文件存储路径
	 */
	private String file_repository = null;
	
	public ControllerImpl(String url) throws Exception 
	{
		this.file_repository = url;
	}
	
	/**
	 * Resolves the repository directory on every call and creates it with any missing parents; it
	 * throws FS_INVALID_PATH only when the directory is absent and cannot be created.
	 */
	public File getRoot() throws FileException
	{
		File root = new File(file_repository);
		if (!root.exists() && !root.mkdirs())
			throw new FileException(FileException.FS_INVALID_PATH, "无法打开文件储存路径：" + file_repository);
		
		return root;
	}
	
	@Override
	public void close()
	{
		// After this the repository path is gone, so no later call can resolve the root.
		this.file_repository = null;
	}
	
	@Override
	public boolean delete(String id) throws IOException, FileException
	{
		// A null id or a missing file gives false rather than an exception; otherwise the result
		// is whatever File.delete reports.
		if (null == id)
			return false;
		
		File file = new File(getRoot(), id);
		if (!file.exists())
			return false;
		
		return file.delete();
	}
	
	@Override
	public void fetch(FileInfo fileInfo, OutputStream os) throws Exception
	{
		if (null == fileInfo)
			throw new FileException(FileException.FS_NULL_EXCEPTION, "文件信息对象为空.");
		if (null == os)
			throw new FileException(FileException.FS_NULL_EXCEPTION, "文件输出流为空.");
		
		FileNode node = fileInfo.getFileNode();
		String path   = node.getPath();
		
		if(null == path)
			throw new FileException(FileException.FS_NULL_EXCEPTION, "文件路径为空.");
		
		FileInputStream is = new FileInputStream(path);
		
		// Copies in 512-byte chunks until read returns -1 or 0; the input file is closed on both
		// the normal and the failing path, while the caller's output stream is left open.
		byte[] cache = new byte[512];
		int size = is.read(cache);
		try
		{
			while (size > 0)
			{
				os.write(cache, 0, size);
				size = is.read(cache);
			}
		}
		catch(Exception e)
		{
			is.close();
			throw e;
		}
		is.close();
	}
	
	@Override
	public FileInfo get(String id) throws Exception
	{
		File root = getRoot();
		File file = new File(root, id);
		if (!file.exists())
			return null;
		
		FileInfo fileInfo = new FileInfo();
		
		// A separator is appended only when the root path lacks one, so root "/data" with id
		// "ab12" and root "/data/" with the same id both give "/data/ab12". No name is set on the
		// FileInfo built here.
		StringBuffer path = new StringBuffer(root.getPath());
		if(!root.getPath().endsWith(File.separator))
			path.append(File.separatorChar);
		path.append(id);
		
		FileNode node = new FileNode(id, path.toString());
		fileInfo.setFileNode(node);
		fileInfo.setSize(file.length());

		return fileInfo;
	}
	
	@Override
	public FileInfo save(String fileName, InputStream is) throws Exception
	{
		if (null == is)
			throw new FileException(FileException.FS_NULL_EXCEPTION, "文件输入流为空.");
		
		FileInfo fileInfo = new FileInfo();
		
		// The UUID is both the id and the on-disk file name, and FileNode receives it as id and as
		// path alike.
		String id = UUID.randomUUID().toString();
		FileNode node = new FileNode(id, id);
		fileInfo.setName(fileName);
		fileInfo.setFileNode(node);
		
		StringBuffer path = new StringBuffer(getRoot().getPath());
		// Unlike get, this appends the separator unconditionally.
		path.append(File.separatorChar).append(id);
		
		write(is, path.toString());
		
		return fileInfo;
	}
	
	protected final static void write(InputStream is, String path) throws Exception
	{
		File file = new File(path);
		// Refusing an existing path keeps a UUID collision from overwriting another file;
		// createNewFile then claims the name.
		if (file.exists())
			throw new IOException("The file is already:" + path);
		if (!file.createNewFile())
			throw new FileException(FileException.FS_INVALID_CREATE, "创建新的文件失败:" + path);
		
		FileOutputStream os = new FileOutputStream(file);
		byte[] cache = new byte[512];
		try
		{
			int size = is.read(cache);
			while (size > 0)
			{
				os.write(cache, 0, size);
				size = is.read(cache);
			}
		}
		catch(Exception e)
		{
			// On a read or write failure the partial file is closed and deleted before rethrowing,
			// so no truncated file remains under that id.
			os.close();
			file.delete();
			throw e;
		}

		if(S_Logger.isDebugEnabled())
			S_Logger.debug("Document to write the file:" + path);
		
		os.close();
	}
	
	@Override
	public FileInfo save(String fileName, byte[] file) throws Exception
	{
		if (null == file)
			throw new FileException(FileException.FS_NULL_EXCEPTION, "文件字节数组为空.");
		
		FileInfo fileInfo = new FileInfo();
		
		String id = UUID.randomUUID().toString();
		FileNode node = new FileNode(id, id);
		fileInfo.setName(fileName);
		fileInfo.setFileNode(node);
		
		StringBuffer path = new StringBuffer(getRoot().getPath());
		path.append(File.separatorChar).append(id);
		
		write(file, path.toString());
		
		return fileInfo;
	}
	
	protected final static void write(byte[] bytes, String path) throws Exception
	{
		File saveFile = new File(path);
		if (saveFile.exists())
			throw new IOException("The file is already:" + path);
		if (!saveFile.createNewFile())
			throw new FileException(FileException.FS_INVALID_CREATE, "创建新的文件失败:" + path);
		
		FileOutputStream os = new FileOutputStream(saveFile);
		// Writes the whole array in one call; an empty array produces an empty file.
		os.write(bytes);
		
		if(S_Logger.isDebugEnabled())
			S_Logger.debug("Document to write the file:" + path);
		
		os.close();
	}
	
	/**
	 * Manual run that saves one local file into a repository directory and prints that directory's
	 * path.
	 */
	public static void main(String[] args) throws Exception
	{
		File file = new File("d:\\upload");
		Controller controller = new ControllerImpl(file.getPath());
		controller.save(null, new FileInputStream("d:\\Kaptcha.jpg"));
		
		System.out.println(file.getPath());
	}
}
