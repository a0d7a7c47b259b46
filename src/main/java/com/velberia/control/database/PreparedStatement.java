package com.velberia.control.database;

import java.sql.SQLException;

/**
 * Narrows executeQuery, getGeneratedKeys and getResultSet to this package's ResultSet. getDialect
 * is the same dialect code Statement exposes.
 */
public interface PreparedStatement
	extends Statement, java.sql.PreparedStatement{

	/**
	 * 执行查询,并返回查询结果集.
	 * @return 查询结果集
	 */
	public ResultSet executeQuery() throws SQLException;
	
	/**
	 * 执行SQL语句并输出到日志中.
	 * @return 执行结果
	 */
	public boolean executeAndLog() throws SQLException;
	
	/**
	 * 更新，并输出到日志.
	 * @return 实际更新到数据库的记录数	 
	 */
	public int executeUpdateAndLog() throws SQLException;
	
	/**
	 * 获得生成的KEY值.
	 * @return 自己定义的ResultSet
	 */
	public ResultSet getGeneratedKeys() throws SQLException;
	
	/**
	 * 获得ResultSet.
	 * @return 自己定义的ResultSet
	 */
	public ResultSet getResultSet() throws SQLException;
	
	/**
	 * 设置指定参数的字符串值.
	 * @param  parameterIndex 参数序号
	 * @param  str 字符串值
	 */	
	public void setStringLocale(int parameterIndex, String str) throws SQLException;
	
	/**
	 * 获取数据库方言码
	 * @see DialectConstants
	 * @return 数据库方言码
	 * */
	public int getDialect();
}
