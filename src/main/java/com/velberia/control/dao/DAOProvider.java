/*
 * Creates DAO instances from the shared DAOStorage registry. A name is resolved to a Class and the
 * class registered for that interface is looked up, then each call makes a new instance through
 * its no-argument constructor.
 */
package com.velberia.control.dao;

import com.velberia.control.exception.DAOException;

public final class DAOProvider {
	private DAOStorage daoStorage;
	
	public DAOProvider() {
		this.daoStorage = DAOStorage.getInstance();
	}
	
	/**
	 * 获取DAO类的实例
	 * @param interfaceClass
	 * @return DAO
	 * @throws DAOException
	 */
	public Object getService(Class<?> interfaceClass)
	throws DAOException {
		Class<?> clazz = this.daoStorage.getDAO(interfaceClass);
		// null means nothing is registered for the interface; a class that is not an interface has
		// already failed inside DAOStorage.getDAO.
		if (clazz == null) {
			throw new DAOException(DAOException.FS_NOT_REGISTED_DAO, interfaceClass.getName());
		} else {
			try {
				return clazz.newInstance();
			} catch (InstantiationException ex1) {
				throw new DAOException(DAOException.FS_INVALID_DAO, ex1);
			} catch (IllegalAccessException ex2) {
				throw new DAOException(DAOException.FS_NO_ACCESS, ex2);
			}
		}
	}
	
	/**
	 * 获取DAO类的实例
	 * @param interfaceName 全称
	 * @return DAO
	 * @throws DAOException
	 */
	public Object getService(String interfaceName)
	throws DAOException {
		try {
			Class<?> clazz = Class.forName(interfaceName);
			return this.getService(clazz);
		} catch (ClassNotFoundException ex) {
			// An unknown class name reports the same FS_NOT_REGISTED_DAO code as an unregistered
			// interface.
			throw new DAOException(DAOException.FS_NOT_REGISTED_DAO, ex);
		}
	}
	
	/**
	 * 获取DAO的类实例注册器
	 * @return DAOStorage
	 */
	public DAOStorage getDAOStorage() {
		return this.daoStorage;
	}
}
