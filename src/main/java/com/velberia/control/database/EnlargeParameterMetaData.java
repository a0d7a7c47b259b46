/*
 * Adapts a driver's java.sql.ParameterMetaData to the package's own ParameterMetaData type by
 * passing each call to the wrapped object. Parameter numbers start at 1, and results and
 * exceptions come straight from the driver.
 */
package com.velberia.control.database;

import java.sql.SQLException;

public class EnlargeParameterMetaData implements ParameterMetaData {
	/**
	 * The driver's metadata object; it is only set by the constructor, and each method reads from
	 * it.
	 */
	java.sql.ParameterMetaData parameterMeta = null;
	public EnlargeParameterMetaData(java.sql.ParameterMetaData parameterMeta){
		this.parameterMeta = parameterMeta;
	}

	@Override
	public String getParameterClassName(int param) throws SQLException {
		return parameterMeta.getParameterClassName(param);
	}

	@Override
	public int getParameterCount() throws SQLException {
		return parameterMeta.getParameterCount();
	}

	@Override
	public int getParameterMode(int param) throws SQLException {
		// The mode comes back as one of the JDBC parameterMode constants: in, out, in-out or
		// unknown.
		return parameterMeta.getParameterMode(param);
	}

	@Override
	public int getParameterType(int param) throws SQLException {
		return parameterMeta.getParameterType(param);
	}

	@Override
	public String getParameterTypeName(int param) throws SQLException {
		return parameterMeta.getParameterTypeName(param);
	}

	@Override
	public int getPrecision(int param) throws SQLException {
		return parameterMeta.getPrecision(param);
	}

	@Override
	public int getScale(int param) throws SQLException {
		return parameterMeta.getScale(param);
	}

	@Override
	public int isNullable(int param) throws SQLException {
		return parameterMeta.isNullable(param);
	}

	@Override
	public boolean isSigned(int param) throws SQLException {
		return parameterMeta.isSigned(param);
	}

	/**
	 * The question goes to the wrapped object, so the answer describes the driver's metadata, not
	 * this wrapper.
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return parameterMeta.isWrapperFor(iface);
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Returns an object from the driver's metadata, never this wrapper.
		return parameterMeta.unwrap(iface);
	}

}
