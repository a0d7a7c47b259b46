/*
 * DAO exception whose constructors prefix the given type with FS_DAO_EXCEPTION, so
 * FS_NOT_REGISTED_DAO yields 6 shifted left 8 bits plus 2, which is 0x602, printed as "602-" by
 * toString.
 */
package com.velberia.control.exception;

public class DAOException extends BaseException{
	
	public static final int FS_INVALID_INTERFACE = 0;
	
	public static final int FS_INVALID_DAO = 1;
	
	public static final int FS_NOT_REGISTED_DAO = 2;
	
	public static final int FS_NO_ACCESS = 3;
	
	public DAOException(int type){
		super(ExceptionConstants.FS_DAO_EXCEPTION,type, "");
	}

	public DAOException(int type,Throwable cause){
		super(ExceptionConstants.FS_DAO_EXCEPTION, type, cause);
	}
	
	public DAOException(int type,String msg){
		super(ExceptionConstants.FS_DAO_EXCEPTION, type, msg);
	}
	
}
