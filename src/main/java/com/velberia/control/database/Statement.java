package com.velberia.control.database;

import java.sql.SQLException;

/**
 * Return types are narrowed to this package's ResultSet. getDialect supplies the dialect code that
 * MySQLString passes to EnlargeResultSet.
 */
public interface Statement extends java.sql.Statement{
	
	/**
	 * 执行静态SQL语句并返回单独的ResultSet对象 .
	 * @exception SQLException if a database access error occurs
	 * @return 查询结果集
	 */
	public ResultSet executeQuery(String sql) throws SQLException;
	
	/**
	 * 获取连接的Connection.
	 * @return  Connection对象，封装连接的Connection
	 */
	public Connection getConnection() throws SQLException;
	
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
     * 获得sql方言码
     * @return sql方言码
     */
	int getDialect();

	/**
	 * 执行分页查询.
	 * @param sql SQL字符串
	 * @param pager 分页控制器
     * @return 出现异常抛出SQLException，若执行成功，返回ResultSet
     * @exception SQLException
	 */
	public ResultSet executePagination(String sql, PagerController pager) throws SQLException;
	
	/**
	 * 执行复用查询.
	 * @param sql SQL字符串
     * @return 出现异常抛出SQLException，若执行成功，返回ResultSet
	 * @exception SQLException
	 */
	public ResultSet executeCommonBox(String sql) throws SQLException;
	
	/**
	 * 执行指定的SQL语句，并输出到日志中.
	 * @param sql SQL字符串
     * @return 执行结果
	 * @exception SQLException
	 */
	public boolean executeAndLog(String sql) throws SQLException;
	
	/**
	 * 执行指定的更新SQL语句，并输出到日志中.
	 * @param sql SQL字符串
     * @return 实际更新到数据库的记录数
	 * @exception SQLException
	 */
	public int executeUpdateAndLog(String sql) throws SQLException;

}
