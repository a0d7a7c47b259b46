/*
 * Sends SQL text to one log4j logger at debug level, and the timed overloads append the elapsed
 * span in parentheses, as in "SELECT 1(15)". The change-logged flag is a static switch that this
 * class only stores and returns.
 */
package com.velberia.control.database;

import org.apache.log4j.Logger;

public class SQLLogger{
	
	private static Logger S_Logger = Logger.getLogger(SQLLogger.class);
	
	private static boolean S_Change_Logged = false;

	public static void log(SQLString sql, long timeSpan){
		S_Logger.debug(sql.getSqlString()+"("+timeSpan+")");
	}
	
	public static void log(SQLString sql){
		S_Logger.debug(sql.toString());
	}
	
	public static void log(String sql, long timeSpan){
		S_Logger.debug(sql+"("+timeSpan+")");
	}
	
	public static void log(String sql){
		S_Logger.debug(sql);
	}
	
	public static boolean isSqlEnabled(){
		return S_Logger.isDebugEnabled();
	}

	public static boolean isChangeLogged() {
		return S_Change_Logged;
	}

	public static void setChangeLogged(boolean logged) {
		S_Change_Logged = logged;
	}
}
