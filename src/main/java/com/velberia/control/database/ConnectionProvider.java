package com.velberia.control.database;

import com.velberia.control.exception.DataBaseException;

public interface ConnectionProvider {
	/**
	 * Dialect codes returned by getDialect. Each must stay distinct; DataSourceConnectionProvicer
	 * starts at FS_MYSQL_DIALECT (0) until startup reads the configured value.
	 */
	public static final int FS_MYSQL_DIALECT = 0;
	public static final int FS_POSTGRESQL_DIALECT = 1;
	public static final int FS_SQLSERVER_DIALECT = 2;
	public static final int FS_ORACLE_DIALECT = 3;
	public static final int FS_DB2_DIALECT = 4;
	/**
	 * 向连接池请求一个可用的连接
	 * 
	 * @return Connection 可用连接
	 */
	public Connection getConnection() throws DataBaseException;

	/**
	 * 释放或归还到连接池
	 * 
	 * @param conn
	 */
	public void releaseConnection(Connection conn);

	/**
	 * 关闭连接池，释放所有资源
	 * 
	 */
	public void shutdown();

	/**
	 * 初始化连接池
	 * 
	 */
	public void startup() throws Exception;

	/**
	 * 根据传入参数初始化连接池
	 * 
	 * @param props
	 */
	public void startup(DbProperty props) throws Exception;

	/**
	 * 连接池名字
	 */
	public String getProviderId();

	public void setProviderId(String id);

	/**
	 * 当前数据库的方言
	 * 
	 * @return 数据库方言：{@link #FS_MYSQL_DIALECT}，
	 *         {@link #FS_POSTGRESQL_DIALECT}，{@link #FS_SQLSERVER_DIALECT}，
	 *         {@link #FS_ORACLE_DIALECT} 或 {@link #FS_DB2_DIALECT}
	 */
	int getDialect();

	// get the localMaxActive
	public int getMaxActive();

	// get the localMaxIdle
	public int getMaxIdle();

	// get the localMaxWait
	public long getMaxWait();

	// get the localNumActive
	public int getNumActive();

	// get the localNumIdle
	public int getNumIdle();
	
	/**
	 * In DataSourceConnectionProvicer, this supplies the settings the no-argument startup() uses,
	 * so it must be called first.
	 */
	public void setDbProperty(DbProperty property);
}
