package com.velberia.control.exception;

public class BaseException extends Exception{
	
	/**错误码.由异常类型和错误码构成.
	 * 高位为异常类型，低8位为错误码.
	 	{@link ExceptionConstants#FS_AJAX_EXCEPTION AJAX异常},
	 	{@link ExceptionConstants#FS_AUTHORITY_EXCEPTION 权限异常},
	 	{@link ExceptionConstants#FS_CODE_EXCEPTION 代码异常},
	 	{@link ExceptionConstants#FS_DATABASE_EXCEPTION 数据库异常},
	 	{@link ExceptionConstants#FS_DAO_EXCEPTION DAO异常},
	 	{@link ExceptionConstants#FS_SERVICE_EXCEPTION 业务异常}
     */
	private int errorCode = 0;
	
	public String msg;
	
	public BaseException(int exceptionType, int errorCode, Throwable cause){
		// The exception message is the decimal code. msg stays null here, so toString shows only
		// the hex code and a dash.
		super(generateCode(exceptionType,errorCode)+"",cause);
		this.errorCode = generateCode(exceptionType,errorCode);
	}
	
	public BaseException(int exceptionType, int errorCode, String msg){
		super(generateCode(exceptionType,errorCode)+"");
		this.msg = msg;
		this.errorCode = generateCode(exceptionType,errorCode);
	}
	
	/**
	 * Both parts are masked to 16 bits, the type is shifted left by 8, then the code is ORed in.
	 * generateCode(10, 1) = (10<<8)|1 = 2561, hex a01. A code above 0xFF overlaps the type bits.
	 */
	private static int generateCode(int exceptionType, int errorCode){
		int error = 0;
		exceptionType &= 0x0000FFFF;
		errorCode &= 0x0000FFFF;
		error |= exceptionType;
		error = error<<8;
		error |= errorCode;
		return error;
	}
	
	/**
	 * 获取异常错误码
	 * @see BaseException#errorCode
	 * @return 错误码
	 */
	public int getErrorCode(){
		return errorCode;
	}
	
	/**
	 * 设置错误码
	 * @param code 错误码低8位
	 */
	public final void setCode(int code){
		// Replaces only the low 8 bits and keeps the type part.
		code &= 0x000000FF;
		errorCode &= 0xFFFFFF00;
		errorCode |= code;
	}
	
	@Override
	public String toString(){
		// Hex form, e.g. "501-" followed by msg when it is set.
		String str = Integer.toHexString(this.getErrorCode())+"-";
		if(msg!=null)
			str += msg;
		return str;
	}
	
	/**
	 * 测试用例
	 * @param args 未使用
	 */
	public static void main(String[] args){
		
		System.out.println(BaseException.generateCode(10, 1));
	}
}
