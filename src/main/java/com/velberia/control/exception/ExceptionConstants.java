/*
 * Exception type numbers that BaseException shifts left 8 bits into the high part of the error
 * code; for example, FS_FILE_EXCEPTION 7 gives codes from 0x700 up.
 */
package com.velberia.control.exception;

/**
 * 异常类型表
 * @see BaseException#errorCode
 * */
public class ExceptionConstants {

	public static final int FS_AUTHORITY_EXCEPTION = 1;
	
	public static final int FS_SERVICE_EXCEPTION = 2;
	
	public static final int FS_DATABASE_EXCEPTION = 3;
	
	public static final int FS_CODE_EXCEPTION = 4;
	
	public static final int FS_AJAX_EXCEPTION = 5;
	
	public static final int FS_DAO_EXCEPTION = 6;
	
	public static final int FS_FILE_EXCEPTION = 7;
	
}
