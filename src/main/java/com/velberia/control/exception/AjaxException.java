/*
 * Ajax exception whose codes combine FS_AJAX_EXCEPTION with one of the constants below; for
 * example, FS_NEED_LOGIN gives 5 shifted left 8 bits plus 1, which is 0x501.
 */
package com.velberia.control.exception;

public class AjaxException extends BaseException{

	private static final long serialVersionUID = 1L;

	public static final int FS_INVALID = 0;
	
	public static final int FS_NEED_LOGIN = 1;
	
	public static final int FS_SERVICE_ERROR = 2;
	
	public static final int FS_NO_PERFORM_CLASS = 3;
	
	/**
	 * Without a type, the code defaults to FS_INVALID, which is 0x500.
	 */
	public AjaxException() {
		super(ExceptionConstants.FS_AJAX_EXCEPTION,FS_INVALID, "");
	}
	
	public AjaxException(int type){
		super(ExceptionConstants.FS_AJAX_EXCEPTION,type, "");
	}

	public AjaxException(int type,Throwable cause){
		super(ExceptionConstants.FS_AJAX_EXCEPTION,type, cause);
	}
	
	public AjaxException(int type,String msg){
		super(ExceptionConstants.FS_AJAX_EXCEPTION,type, msg);
	}
}
