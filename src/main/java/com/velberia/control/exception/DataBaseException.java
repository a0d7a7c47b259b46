/*
 * Database exception whose codes default to the FS_DATABASE_EXCEPTION type; for example,
 * FS_INVALID_CONNECTION gives 0x306. The no-argument form uses FS_GENERAL, which is 0x300, with a
 * fixed message.
 */
package com.velberia.control.exception;

public class DataBaseException extends BaseException{

	public static final int FS_GENERAL = 0;
	
	public static final int FS_PROVIDERID_IS_NULL = 1;
	
	public static final int FS_INVALID_PROVIDER_INTERFACE = 2;
	
	public static final int FS_NO_ACCESS = 3;
	
	public static final int FS_INVALID_SERVICE = 4;
	
	public static final int FS_NULL_FIELD_ERROR = 5;
	
	public static final int FS_INVALID_CONNECTION = 6;
	
	/**
	 * This is the only constructor that takes the exception type from the caller, so its code can
	 * carry a type other than FS_DATABASE_EXCEPTION.
	 */
	public DataBaseException(int exceptionType,int errorCode,String msg){
		super(exceptionType, errorCode, msg);
	}
	
	public DataBaseException(){
		super(ExceptionConstants.FS_DATABASE_EXCEPTION, FS_GENERAL, "未指明数据库操作异常");
	}
	
	public DataBaseException(int type){
		super(ExceptionConstants.FS_DATABASE_EXCEPTION,type, "");
	}

	public DataBaseException(int type,Throwable cause){
		super(ExceptionConstants.FS_DATABASE_EXCEPTION, type, cause);
	}
	
	public DataBaseException(int type,String msg){
		super(ExceptionConstants.FS_DATABASE_EXCEPTION, type, msg);
	}
}
