/*
 * Service exception whose constructors prefix the given type with FS_SERVICE_EXCEPTION; for
 * example, FS_NO_ACCESS yields 2 shifted left 8 bits plus 3, which is error code 0x203, shown as
 * "203-" by toString.
 */
package com.velberia.control.exception;

public class ServiceException extends BaseException{
	
	public static final int FS_INVALID_INTERFACE = 0;
	
	public static final int FS_INVALID_SERVICE = 1;
	
	public static final int FS_NOT_REGISTED_SERVICE = 2;
	
	public static final int FS_NO_ACCESS = 3;
	
	public ServiceException(int type){
		super(ExceptionConstants.FS_SERVICE_EXCEPTION,type, "");
	}

	public ServiceException(int type,Throwable cause){
		super(ExceptionConstants.FS_SERVICE_EXCEPTION, type, cause);
	}
	
	public ServiceException(int type,String msg){
		super(ExceptionConstants.FS_SERVICE_EXCEPTION, type, msg);
	}
}
