/*
 * Serializable contract for a user object that carries three providers, connection, service and
 * DAO, each with a getter and a setter; AbstractUser keeps each one in a plain field.
 */
package com.velberia.control;

import com.velberia.control.dao.DAOProvider;
import com.velberia.control.database.ConnectionProvider;
import com.velberia.control.service.ServiceProvider;

import java.io.Serializable;

/**
 * <p>标题: 用户接口</p>
 */
public interface IUser extends Serializable{
	
	public ConnectionProvider getConnectionProvider();
	
	public void setConnectionProvider(ConnectionProvider connectionProvider);
	
	public ServiceProvider getServiceProvider();
	
	public void setServiceProvider(ServiceProvider serviceProvider);
	
	public DAOProvider getDaoProvider();
	
	public void setDaoProvider(DAOProvider daoProvider);

}
