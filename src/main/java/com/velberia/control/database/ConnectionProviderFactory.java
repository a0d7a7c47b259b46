/*
 * Keeps a process-wide registry of ConnectionProvider instances keyed by provider id, plus the id
 * of a default provider. Providers are registered either as ready objects or by class, which is
 * loaded, checked and instantiated here, and the first provider stored under an id is kept.
 * Lookups read the shared ConcurrentHashMap, and the clear methods shut providers down before
 * removing them. Setting the default does not require its id to be registered yet.
 */
package com.velberia.control.database;

import com.velberia.control.exception.DataBaseException;
import com.velberia.control.util.StringManage;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public final class ConnectionProviderFactory {

	private static Logger S_Logger = Logger
			.getLogger(ConnectionProviderFactory.class);

	/**
	 * Id of the default provider; null until setAsDefault receives a non-empty id.
	 */
	private static String S_Default_Provider;

	private static ConcurrentHashMap<String, ConnectionProvider> S_Providers = new ConcurrentHashMap<String, ConnectionProvider>();

	public static final synchronized String setAsDefault(String providerId) {
		// An empty id leaves the default unchanged and is echoed back, so the return value is the
		// previous default only when the call took effect.
		if (StringManage.isEmpty(providerId)) {
			return providerId;
		}
		String old = S_Default_Provider;
		S_Default_Provider = providerId;
		return old;
	}

	public static final synchronized String setAsDefault(
			ConnectionProvider provider) {
		String providerId = provider.getProviderId();
		if (StringManage.isEmpty(providerId)) {
			return providerId;
		}
		String old = S_Default_Provider;
		S_Default_Provider = providerId;
		return old;
	}

	/**
	 * Returns null when no default is set or the default id has no registered provider.
	 */
	public static final ConnectionProvider getConnectionProvider()
			throws ClassNotFoundException, DataBaseException {
		return S_Default_Provider == null ? null : S_Providers.get(S_Default_Provider);
	}

	public static final ConnectionProvider getConnectionProvider(String providerId) {
		return S_Providers.get(providerId);
	}

	public static final ConnectionProvider registerConnectionProvider(
			String providerId, Class<ConnectionProvider> clazz)
			throws ClassNotFoundException, DataBaseException {
		return registerConnectionProvider(providerId, clazz.getName());
	}

	public static final ConnectionProvider registerConnectionProvider(
			ConnectionProvider provider) throws ClassNotFoundException,
			DataBaseException {
		String providerId = provider.getProviderId();
		if (StringManage.isEmpty(providerId)) {
			throw new DataBaseException(DataBaseException.FS_PROVIDERID_IS_NULL);
		}
		// An id already in use wins: the argument is not stored and the earlier provider is
		// returned instead.
		ConnectionProvider oprovider = S_Providers.get(providerId);
		if (oprovider != null) {
			return oprovider;
		}
		S_Providers.put(providerId, provider);
		return provider;
	}

	private static final ConnectionProvider registerConnectionProvider(
			String providerId, String className)
			throws ClassNotFoundException, DataBaseException {
		if (StringManage.isEmpty(providerId)) {
			throw new DataBaseException(DataBaseException.FS_PROVIDERID_IS_NULL);
		}
		ConnectionProvider provider = S_Providers.get(providerId);
		if (provider != null) {
			return provider;
		}
		Class<?> clazz = Class.forName(className);
		// getInterfaces lists only the interfaces the class declares directly, so a class that
		// gets ConnectionProvider through a superclass or a sub-interface is rejected.
		Class[] interfaceClasses = clazz.getInterfaces();
		boolean match = false;
		for (int i = 0; i < interfaceClasses.length; i++) {
			if (interfaceClasses[i].equals(ConnectionProvider.class)) {
				match = true;
				break;
			}
		}
		if (!match) {
			S_Logger.error(new StringBuilder(className).append(
					" is not a implementation of com.velberia.base.database.ConnectionProvider").toString());
			throw new DataBaseException(DataBaseException.FS_INVALID_PROVIDER_INTERFACE);
		}
		try {
			// Needs an accessible no-argument constructor; instantiation failures are logged and
			// rethrown as DataBaseException with the matching code.
			ConnectionProvider instance = (ConnectionProvider) clazz
					.newInstance();
			instance.setProviderId(providerId);
			S_Providers.put(providerId, instance);
			return instance;
		} catch (InstantiationException e) {
			S_Logger.error(className, e);
			throw new DataBaseException(DataBaseException.FS_INVALID_SERVICE, e);
		} catch (IllegalAccessException e) {
			S_Logger.error(className, e);
			throw new DataBaseException(DataBaseException.FS_NO_ACCESS, e);
		}
	}

	public static final void clear() {
		// Each registered provider is shut down before the map is emptied.
		synchronized (S_Providers) {
			Enumeration<String> keys = S_Providers.keys();
			while (keys.hasMoreElements()) {
				ConnectionProvider provider = S_Providers.get(keys
						.nextElement());
				provider.shutdown();
			}
			S_Providers.clear();
		}
	}

	public static final void clear(String providerId) {
		ConnectionProvider provider = S_Providers.get(providerId);
		if (provider != null) {
			provider.shutdown();
			S_Providers.remove(providerId);
		}
	}

	/**
	 * If an instance is ever garbage-collected, every registered provider is shut down and
	 * dropped.
	 */
	@Override
	protected void finalize() {
		clear();
	}
}
