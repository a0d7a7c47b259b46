/*
 * Declares how a caller obtains, stores and releases its current Connection, optionally for a
 * given IUser, and which ConnectionProvider backs it.
 */
package com.velberia.control.database;

import com.velberia.control.IUser;
import com.velberia.control.exception.DataBaseException;

/**
 * 连接管理类
 */
public interface ConntectionHolder {
	
	Connection getConnection() throws DataBaseException;
	
	Connection getConnection(IUser user) throws DataBaseException;

	void setConnection(Connection conn);

	void releaseConnection();

	ConnectionProvider getConnectionProvider();

	void setConnectionProvider(ConnectionProvider provider);

}
