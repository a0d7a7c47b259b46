package com.velberia.control.dao;

import com.velberia.control.database.Connection;
import com.velberia.control.exception.BaseException;

public interface DAO {
	/**
	 * 获取DAO连接, 如果该连接为null, 也将返回null. 
	 * @return Connection
	 */
	public Connection getConnection();
	
	/**
	 * 设置DAO 数据库连接
	 * @param conn Connection
	 */
	public void setConnection(Connection conn);
	
	/**
	 * 依据DAO接口的完整名获取接口实现类
	 * 返回值将自动设置为与现有DAO相同的Connection
	 * @param interfaceName
	 * @return DAO
	 * @throws BaseException
	 */
	public DAO getDAO(String interfaceName) throws BaseException;
	
	/**
	 * 传递DAO接口的类型, 获取其实现类
	 * 返回值将自动设置为现有DAO相同的Connection
	 * @param interfaceClass 
	 * @return DAO
	 * @throws BaseException
	 */
	public DAO getDAO(Class<?> interfaceClass) throws BaseException;
}
