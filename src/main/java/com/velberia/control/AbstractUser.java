/*
 * Holds the connection, service and DAO provider references that IUser exposes, each in a plain
 * field with a matching getter and setter, so concrete user classes only add their own behaviour.
 * Nothing is set at construction, so each getter returns null until its setter has been called.
 */
package com.velberia.control;

import com.velberia.control.dao.DAOProvider;
import com.velberia.control.database.ConnectionProvider;
import com.velberia.control.service.ServiceProvider;

/**
 * <p>标题: IUser接口的抽象实现。</p>
 */
public abstract class AbstractUser implements IUser {
	private static final long serialVersionUID = 1L;

	/**
	 * Returned by getConnectionProvider and replaced by each setConnectionProvider call, including
	 * a call with null.
	 */
	private ConnectionProvider provider;
	
	private ServiceProvider serviceProvider;
	
	private DAOProvider daoProvider;
	
	/*
	 * (non-Javadoc)
	 * @see com.velberia.control.IUser#getConnectionProvider()
	 */
	public ConnectionProvider getConnectionProvider(){
		return provider;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.velberia.control.IUser#getDaoProvider()
	 */
	public DAOProvider getDaoProvider() {
		return daoProvider;
	}

	/*
	 * (non-Javadoc)
	 * @see com.velberia.control.IUser#getServiceProvider()
	 */
	public ServiceProvider getServiceProvider() {
		return serviceProvider;
	}

	/*
	 * (non-Javadoc)
	 * @see com.velberia.control.IUser#setConnectionProvider(com.velberia.control.database.ConnectionProvider)
	 */
	public void setConnectionProvider(ConnectionProvider provider) {
		this.provider = provider;
	}

	/*
	 * (non-Javadoc)
	 * @see com.velberia.control.IUser#setDaoProvider(com.velberia.control.dao.DAOProvider)
	 */
	public void setDaoProvider(DAOProvider daoProvider) {
		this.daoProvider = daoProvider;
	}

	/*
	 * (non-Javadoc)
	 * @see com.velberia.control.IUser#setServiceProvider(com.velberia.control.service.ServiceProvider)
	 */
	public void setServiceProvider(ServiceProvider serviceProvider) {
		this.serviceProvider = serviceProvider;
	}
}
