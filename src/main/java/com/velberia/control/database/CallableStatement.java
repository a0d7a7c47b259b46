/*
 * Combines the JDBC callable statement contract with the package's own PreparedStatement,
 * narrowing the dialect and result-set accessors to this package's types.
 */
package com.velberia.control.database;

import java.sql.SQLException;

public interface CallableStatement extends java.sql.CallableStatement,
		PreparedStatement {
	@Override
	int getDialect();

	/**
	 * 返回result set，当sql语句为update、create，drop等不产生result set 的语句时返回null值。不可在execute之前调用
	 * 
	 * @return
	 * @throws SQLException
	 */
	@Override
	ResultSet getResultSet() throws SQLException;

	@Override
	ResultSet executeQuery() throws SQLException;
	
	@Override
	ResultSet getGeneratedKeys() throws SQLException;
	
}
