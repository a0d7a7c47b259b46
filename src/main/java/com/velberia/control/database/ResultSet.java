package com.velberia.control.database;

import java.sql.SQLException;

/**
 * Adds a row count and locale string getters to the JDBC result set. Column indexes start at 1.
 */
public interface ResultSet extends java.sql.ResultSet{
	
	/**
	 * 获取结果集中记录条数.
	 * @return 记录条数
	 */
	public int getCount() throws SQLException;
	
	/**
	 * 获取指定列的字符串内容.
	 * @param columnIndex The first column is 1,
     * the second is 2, ...
	 * @return string的内容
	 */
	public String getStringLocale(int columnIndex) throws SQLException;
		
	/**
	 * 获取指定列的字符串内容.
	 * @param columnLabel The column name 
	 * @exception SQLException if a database access error occurs
	 * @return string的内容
	 */
	public String getStringLocale(String columnLabel) throws SQLException;
}
