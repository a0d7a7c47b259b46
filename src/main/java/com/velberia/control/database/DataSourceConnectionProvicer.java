/*
 * Builds a commons-dbcp SharedPoolDataSource from a DbProperty and hands out its connections
 * wrapped in EnlargeConnection together with the configured dialect. startup, with an explicit
 * DbProperty or the one given to setDbProperty, must run before getConnection, because the pool
 * field is only set there. shutdown closes the pool and lets a later startup rebuild it.
 */
package com.velberia.control.database;

import com.velberia.control.exception.DataBaseException;
import com.velberia.control.util.StringManage;

import java.sql.SQLException;

import org.apache.commons.dbcp.cpdsadapter.DriverAdapterCPDS;
import org.apache.commons.dbcp.datasources.SharedPoolDataSource;
import org.apache.log4j.Logger;

public class DataSourceConnectionProvicer implements ConnectionProvider {
	private static Logger S_Logger = Logger
			.getLogger(DataSourceConnectionProvicer.class);
	private String providerId = null;
	private int dialect = FS_MYSQL_DIALECT;
	private SharedPoolDataSource ds = null;
	private DbProperty property = null;
	/**
	 * Makes startup a no-op until shutdown resets it.
	 */
	private boolean started = false;

	@Override
	public synchronized void setProviderId(String providerId) {
		if (!StringManage.isEmpty(providerId)) {
			this.providerId = providerId;
		}
	}

	@Override
	public synchronized void startup() throws Exception {
		startup(property);
	}

	@Override
	public synchronized void startup(DbProperty property) throws Exception {
		if (!started) {
			// Loading the driver class first makes a missing driver fail startup with
			// ClassNotFoundException.
			Class.forName(property.getDriver());
			dialect = property.getDialect();
			DriverAdapterCPDS cpds = new DriverAdapterCPDS();
			cpds.setDriver(property.getDriver());
			cpds.setUrl(property.getUrl());
			cpds.setUser(property.getUser());
			cpds.setPassword(property.getPassword());
			ds = new SharedPoolDataSource();
			ds.setConnectionPoolDataSource(cpds);
			// DbProperty gives the idle time in seconds; for example 60 becomes 60000 ms.
			ds.setMinEvictableIdleTimeMillis(property.getEvictableIdleTime() * 1000);
			// An empty validation query is not passed to the pool.
			if (!StringManage.isEmpty(property.getValidationQuery())) {
				ds.setValidationQuery(property.getValidationQuery());
			}
			ds.setNumTestsPerEvictionRun(property.getTestsPerEviction());
			ds.setMaxActive(property.getMaxActive());
			ds.setMaxWait(property.getMaxWait());
			ds.setMaxIdle(property.getMaxIdle());
			started = true;
		}
	}

	@Override
	public synchronized void shutdown() {
		// Close errors are only logged at debug level; started is cleared whenever a pool existed.
		if (ds != null) {
			try {
				ds.close();
			} catch (Exception e) {
				if (S_Logger.isDebugEnabled()) {
					S_Logger.debug(e);
				}
			}
			started = false;
		}
	}

	@Override
	public Connection getConnection() throws DataBaseException {
		try {
			return new EnlargeConnection(ds.getConnection(), dialect);
		} catch (SQLException e) {
			e.printStackTrace();
			if (S_Logger.isDebugEnabled()) {
				S_Logger.debug(e);
			}
			// Any SQLException from the pool surfaces as FS_INVALID_CONNECTION; the cause is
			// printed and debug-logged but not attached.
			throw new DataBaseException(DataBaseException.FS_INVALID_CONNECTION);
		}
	}

	@Override
	public void releaseConnection(Connection conn) {
		try {
			conn.close();
		} catch (SQLException e) {
			if (S_Logger.isDebugEnabled()) {
				S_Logger.debug(e);
			}
		}
	}

	@Override
	public void setDbProperty(DbProperty property) {
		this.property = property;
	}

	@Override
	public int getDialect() {
		return dialect;
	}

	@Override
	public int getMaxActive() {
		// Before startup there is no pool, so this and the other statistics return 0.
		if (ds != null) {
			return ds.getMaxActive();
		}
		return 0;
	}

	@Override
	public int getMaxIdle() {
		if (ds != null) {
			return ds.getMaxIdle();
		}
		return 0;
	}

	@Override
	public long getMaxWait() {
		if (ds != null) {
			return ds.getMaxWait();
		}
		return 0;
	}

	@Override
	public int getNumActive() {
		if (ds != null) {
			return ds.getNumActive();
		}
		return 0;
	}

	@Override
	public int getNumIdle() {
		if (ds != null) {
			return ds.getNumIdle();
		}
		return 0;
	}

	@Override
	public String getProviderId() {
		return providerId;
	}

}
