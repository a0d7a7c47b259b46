/*
 * User object for network sessions. At construction it gets the connection provider from the
 * factory, a service provider bound back to this user, and a new DAO provider.
 */
package com.velberia.control.net.tcp;

import com.velberia.control.AbstractUser;
import com.velberia.control.dao.DAOProvider;
import com.velberia.control.database.ConnectionProviderFactory;
import com.velberia.control.service.ServiceProvider;

public class NetUser extends AbstractUser 
{
	private static final long serialVersionUID = 1L;
	
	public NetUser() throws Exception
	{
		setConnectionProvider(ConnectionProviderFactory.getConnectionProvider());
		
		ServiceProvider serviceProvider = new ServiceProvider();
		serviceProvider.setUser(this);
		setServiceProvider(serviceProvider);
		
		setDaoProvider(new DAOProvider());
	}
}
