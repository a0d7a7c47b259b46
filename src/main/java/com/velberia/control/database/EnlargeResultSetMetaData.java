/*
 * Adapts driver result set metadata to the package's own ResultSetMetaData type by passing every
 * call, column index included, straight to the wrapped object and returning its answer or
 * exception unchanged. No value is cached or altered, so each call reflects the driver's current
 * answer.
 */
package com.velberia.control.database;

import java.sql.SQLException;

public class EnlargeResultSetMetaData implements ResultSetMetaData {

	/**
	 * The wrapped driver metadata; every method dereferences it, and the constructor stores
	 * whatever it is given.
	 */
	java.sql.ResultSetMetaData resultSetMeta = null;

	/**
	 * Column numbers passed to the methods below are given to the driver as they are, so they
	 * follow its 1-based JDBC numbering.
	 */
	public EnlargeResultSetMetaData(java.sql.ResultSetMetaData resultSetMeta) {
		this.resultSetMeta = resultSetMeta;
	}

	@Override
	public String getCatalogName(int column) throws SQLException {

		return resultSetMeta.getCatalogName(column);
	}

	@Override
	public String getColumnClassName(int column) throws SQLException {

		return resultSetMeta.getColumnClassName(column);
	}

	@Override
	public int getColumnCount() throws SQLException {

		return resultSetMeta.getColumnCount();
	}

	@Override
	public int getColumnDisplaySize(int column) throws SQLException {

		return resultSetMeta.getColumnDisplaySize(column);
	}

	@Override
	public String getColumnLabel(int column) throws SQLException {

		return resultSetMeta.getColumnLabel(column);
	}

	@Override
	public String getColumnName(int column) throws SQLException {

		return resultSetMeta.getColumnName(column);
	}

	@Override
	public int getColumnType(int column) throws SQLException {

		return resultSetMeta.getColumnType(column);
	}

	@Override
	public String getColumnTypeName(int column) throws SQLException {

		return resultSetMeta.getColumnTypeName(column);
	}

	@Override
	public int getPrecision(int column) throws SQLException {

		return resultSetMeta.getPrecision(column);
	}

	@Override
	public int getScale(int column) throws SQLException {

		return resultSetMeta.getScale(column);
	}

	@Override
	public String getSchemaName(int column) throws SQLException {

		return resultSetMeta.getSchemaName(column);
	}

	@Override
	public String getTableName(int column) throws SQLException {

		return resultSetMeta.getTableName(column);
	}

	@Override
	public boolean isAutoIncrement(int column) throws SQLException {

		return resultSetMeta.isAutoIncrement(column);
	}

	@Override
	public boolean isCaseSensitive(int column) throws SQLException {

		return resultSetMeta.isCaseSensitive(column);
	}

	@Override
	public boolean isCurrency(int column) throws SQLException {

		return resultSetMeta.isCurrency(column);
	}

	@Override
	public boolean isDefinitelyWritable(int column) throws SQLException {
		return resultSetMeta.isDefinitelyWritable(column);
	}

	@Override
	public int isNullable(int column) throws SQLException {
		return resultSetMeta.isNullable(column);
	}

	@Override
	public boolean isReadOnly(int column) throws SQLException {
		return resultSetMeta.isReadOnly(column);
	}

	@Override
	public boolean isSearchable(int column) throws SQLException {
		return resultSetMeta.isSearchable(column);
	}

	@Override
	public boolean isSigned(int column) throws SQLException {
		return resultSetMeta.isSigned(column);
	}

	@Override
	public boolean isWritable(int column) throws SQLException {
		return resultSetMeta.isWritable(column);
	}

	/**
	 * Both wrapper queries are answered by the driver object, so this class itself is never
	 * reported as the wrapper or returned by unwrap.
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return resultSetMeta.isWrapperFor(iface);
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return resultSetMeta.unwrap(iface);
	}

}
