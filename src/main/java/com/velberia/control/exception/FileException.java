/*
 * File exception whose constructors prefix the given type with FS_FILE_EXCEPTION, so
 * FS_NULL_EXCEPTION yields 7 shifted left 8 bits plus 2, which is error code 0x702.
 */
package com.velberia.control.exception;

public class FileException extends BaseException{

	private static final long serialVersionUID = 1L;

	public static final int FS_INVALID_PATH = 0;
	
	public static final int FS_INVALID_CREATE = 1;
	
	public static final int FS_NULL_EXCEPTION = 2;
	
	public FileException(int type){
		super(ExceptionConstants.FS_FILE_EXCEPTION, type, "");
	}
	
	public FileException(int type,Throwable cause){
		super(ExceptionConstants.FS_FILE_EXCEPTION, type, cause);
	}
	
	public FileException(int type,String msg){
		super(ExceptionConstants.FS_FILE_EXCEPTION, type, msg);
	}
}
