/*
 * Settings bean for a database connection pool: provider id, dialect, driver, URL, credentials,
 * pool limits and a validation query. The pool limits start from the GenericObjectPool defaults of
 * Commons Pool. The dialect starts as ConnectionProvider.FS_MYSQL_DIALECT, so a setting that is
 * never set keeps that default. Each setter stores its value without checks.
 */
package com.velberia.control.database;

import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * 数据库连接池属性
 */
public class DbProperty {
	private String providerId;
	/**
	 * The starting dialect applies unless setDialect is called.
	 */
	private int dialect = ConnectionProvider.FS_MYSQL_DIALECT;
	private String driver;
	private String url;
	private String user;
	private String password;
	private int maxActive = GenericObjectPool.DEFAULT_MAX_ACTIVE;
	private int maxIdle = GenericObjectPool.DEFAULT_MAX_IDLE;
	/**
	 * The library default is a long, narrowed here to int.
	 */
	private int maxWait = (int) GenericObjectPool.DEFAULT_MAX_WAIT;
	/**
	 * In seconds.
	 */
	private int evictableIdleTime = (int) (GenericObjectPool.DEFAULT_MIN_EVICTABLE_IDLE_TIME_MILLIS / 1000);
	/**
	 * The field above divides the library's millisecond default by 1000, so its getter and setter
	 * work in whole seconds; 1800000 ms would read as 1800.
	 */
	private int testsPerEviction = GenericObjectPool.DEFAULT_NUM_TESTS_PER_EVICTION_RUN;
	/**
	 * Has no default and stays null until set.
	 */
	private String validationQuery;

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public int getDialect() {
		return dialect;
	}

	public void setDialect(int dialect) {
		this.dialect = dialect;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getMaxActive() {
		return maxActive;
	}

	/**
	 * The stored value is not checked against maxIdle or any other limit.
	 */
	public void setMaxActive(int maxActive) {
		this.maxActive = maxActive;
	}

	public int getMaxIdle() {
		return maxIdle;
	}

	public void setMaxIdle(int maxIdle) {
		this.maxIdle = maxIdle;
	}

	public int getMaxWait() {
		return maxWait;
	}

	public void setMaxWait(int maxWait) {
		this.maxWait = maxWait;
	}

	public int getEvictableIdleTime() {
		return evictableIdleTime;
	}

	/**
	 * Takes seconds, matching the conversion applied to the default.
	 */
	public void setEvictableIdleTime(int evictableIdleTime) {
		this.evictableIdleTime = evictableIdleTime;
	}

	public int getTestsPerEviction() {
		return testsPerEviction;
	}

	public void setTestsPerEviction(int testsPerEviction) {
		this.testsPerEviction = testsPerEviction;
	}

	public String getValidationQuery() {
		return validationQuery;
	}

	public void setValidationQuery(String validationQuery) {
		this.validationQuery = validationQuery;
	}
}
