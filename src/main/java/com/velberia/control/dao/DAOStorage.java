package com.velberia.control.dao;

import com.velberia.control.exception.DAOException;

import java.lang.reflect.Modifier;
import java.util.concurrent.ConcurrentHashMap;

public final class DAOStorage {
	private static ConcurrentHashMap<Class<?>, Class<?>> S_Storage = new ConcurrentHashMap<Class<?>, Class<?>>();
	private static DAOStorage instance = new DAOStorage();
	
	/**
	 * 获取DAOStorage实例
	 * @return DAOStorage
	 */
	public static DAOStorage getInstance() {
		return instance;
	}
	
	/**
	 * 销毁DAOStorage存储区数据并置空Storage实例
	 */
	public static void destroy() {
		S_Storage.clear();
		instance = null;
	}
	
	/**
	 * 通过接口的完整名获取DAO接口的实现类
	 * @param interfaceName
	 * @return Class<?>
	 * @throws DAOException
	 */
	public Class<?> getDAO(String interfaceName)
	throws DAOException {
		try {
			Class<?> clazz = Class.forName(interfaceName);
			return this.getDAO(clazz);
		} catch (ClassNotFoundException ex) {
			throw new DAOException(DAOException.FS_NOT_REGISTED_DAO, ex);
		}
	}
	
	/**
	 * 通过接口的类型获取DAO接口的实现类
	 * @param interfaceClass
	 * @return Class<?>
	 * @throws DAOException
	 */
	public Class<?> getDAO(Class<?> interfaceClass)
	throws DAOException {
		if (!Modifier.isInterface(interfaceClass.getModifiers())) {
			throw new DAOException(DAOException.FS_INVALID_INTERFACE);
		}
		return S_Storage.get(interfaceClass);
	}
	
	/**
	 * 获取当前存储的所有DAO接口
	 * @return Class<?>[]
	 */
	public Class<?>[] getDAO() {
		return S_Storage.keySet().toArray(new Class[0]);
	}
	
	/**
	 * 注册新的DAO接口
	 * @param interfaceClass
	 * @param daoClass
	 * @throws ClassNotFoundException
	 * @throws DAOException
	 */
	public void registerDAO(Class<?> interfaceClass, Class<?> daoClass)
	throws ClassNotFoundException, DAOException {
		if (interfaceClass == null || daoClass == null) {
			return;
		}
		// validate the interface and implementation classes
		if (!Modifier.isInterface(interfaceClass.getModifiers())) {
			throw new DAOException(DAOException.FS_INVALID_INTERFACE);
		}
		if (Modifier.isInterface(daoClass.getModifiers())
		|| Modifier.isAbstract(daoClass.getModifiers())) {
			throw new DAOException(DAOException.FS_INVALID_DAO);
		}
		try {
			interfaceClass.asSubclass(DAO.class);
		} catch (ClassCastException ex) {
			throw new DAOException(DAOException.FS_INVALID_INTERFACE, ex);
		}
		// register
		S_Storage.put(interfaceClass, daoClass);
	}
	
	/**
	 * 注册新的DAO
	 * @param interfaceName
	 * @param daoClass
	 * @throws ClassNotFoundException
	 * @throws DAOException
	 */
	public void registerDAO(String interfaceName, Class<?> daoClass)
	throws ClassNotFoundException, DAOException {
		Class<?> interfaceClass = Class.forName(interfaceName);
		this.registerDAO(interfaceClass, daoClass);
	}
	
	/**
	 * 注册新的DAO
	 * @param interfaceName
	 * @param daoName
	 * @throws ClassNotFoundException
	 * @throws DAOException
	 */
	public void registerDAO(String interfaceName, String daoName)
	throws ClassNotFoundException, DAOException {
		Class<?> daoClass = Class.forName(daoName);
		this.registerDAO(interfaceName, daoClass);
	}
}
