/*
 * Wraps a driver prepared statement so that, besides binding each parameter, most setters keep a
 * text form of the value for logging. The constructor cuts the SQL at each '?' into a template.
 * Setters bind through pstmt first and then write their text into the working copy. addBatch
 * snapshots that copy for executeBatch. The execute methods time the driver call and pass the SQL,
 * rebuilt with values inlined, to SQLLogger. The AndLog variants also hand that text to the
 * connection's setChangeLogged. Values must be set before executing, and rows added before
 * executeBatch, for the log to match what ran.
 */
package com.velberia.control.database;

import com.velberia.control.Console;
import com.velberia.control.KingLocale;
import com.velberia.control.util.StringConverter;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class EnlargePreparedStatement extends EnlargeStatement implements PreparedStatement{

	/**
	 * model is the template built once by the constructor, with SQL text at even indexes and empty
	 * strings at odd ones. props is the working copy that the setters fill; it is replaced by a
	 * fresh clone of model after each addBatch, and clearParameters blanks it.
	 */
	private String[] model, props;
	/**
	 * The driver statement that does all real work; close sets it to null, which isClosed treats
	 * as closed.
	 */
	private java.sql.PreparedStatement pstmt;

	/**
	 * One props array per addBatch call, in the order added, used only to build the batch log
	 * text; executeBatch and clearBatch empty it.
	 */
	private ArrayList<String[]> batch = new ArrayList<String[]>(6);

	/**
	 * Built on first request and reused afterwards; close does not reset them.
	 */
	private EnlargeResultSetMetaData resultSetMeta = null;
	private EnlargeParameterMetaData parameterMeta = null;
	
	/**
	 * Joins each batch row's parts and ends every row with a newline, so two rows give
	 * "a=1\na=2\n" and an empty list gives "".
	 */
	protected static String getBatchSQL(final ArrayList<String[]> batchs) {
		StringBuffer handle = new StringBuffer();
		for (int i = 0; i < batchs.size(); i++) {
			String[] sql = batchs.get(i);
			for (int n = 0; n < sql.length; n++)
				handle.append(sql[n]);
			handle.append('\n');
		}
		return handle.toString();
	}
	
	/**
	 * Concatenates template parts and recorded values in array order, so ["a=", "5", " and b=",
	 * "'x'"] becomes "a=5 and b='x'".
	 */
	protected static String getSQL(final String[] sql) {
		StringBuffer handle = new StringBuffer();
		for (String s : sql)
			handle.append(s);
		return handle.toString();
	}
	
	@Override
	public void close() throws SQLException {
		// The superclass close runs first; if it throws, the batch and arrays here are left as
		// they were.
		super.close();
		batch.clear();
		pstmt = null;
		props = model = null;
	}

	/**
	 * Splits the SQL at each '?' so that the text parts sit at even indexes
	 * and the logged parameter values at odd indexes.
	 */
	public EnlargePreparedStatement(final String sql, final java.sql.PreparedStatement pstmt, final Connection conn) {
		// Java's split drops trailing empty strings, but an odd slot is still reserved after every
		// part. So "a=? and b=?" gives ["a=", " and b="] and model ["a=", "", " and b=", ""]. "a=?
		// limit 1" gives ["a=", "", " limit 1", ""], whose last odd slot is never written by a
		// valid parameter index.
		super(pstmt, conn);
		this.pstmt = pstmt;
		String[] args = sql.split("\\?");
		model = new String[args.length + args.length];
		for (int i = 0; i < args.length; i++) {
			model[i + i] = args[i];
			model[i + i + 1] = "";
		}
		props = model.clone();
	}

	@Override
	public ResultSet executeQuery() throws SQLException {
		try {
			// The elapsed time covers the driver call and the wrapping in EnlargeResultSet with
			// the statement's dialect, not the reading of rows.
			long s = System.currentTimeMillis();
			ResultSet value =  new EnlargeResultSet(pstmt.executeQuery(), dialect);
			if (SQLLogger.isSqlEnabled())
				SQLLogger.log(getSQL(props), System.currentTimeMillis() - s);
			return value;
		}catch(SQLException ex) {
			// On failure the SQL is still logged, through the overload without a duration, and the
			// driver's exception is rethrown unchanged.
			if (SQLLogger.isSqlEnabled())
				SQLLogger.log(getSQL(props));
			throw ex;
		}
	}

	@Override
	public void addBatch() throws SQLException {
		// The driver is called first, so a failed addBatch records nothing. The current props
		// array itself is stored, then props is replaced. Later setters therefore cannot change
		// the stored row, and the next row's log text starts with every value slot empty.
		pstmt.addBatch();
		batch.add(props);
		props = model.clone();
	}

	@Override
	public void clearBatch() throws SQLException {
		// Both the driver's batch and the logged rows are dropped, keeping the two in step.
		pstmt.clearBatch();
		batch.clear();
	}

	@Override
	public int[] executeBatch() throws SQLException {
		try {
			long s = System.currentTimeMillis();
			// The batch log is one line per row in the order of the addBatch calls, timed as a
			// whole rather than per row.
			int[] value = pstmt.executeBatch();
			if (SQLLogger.isSqlEnabled())
				SQLLogger.log(getBatchSQL(batch), System.currentTimeMillis() - s);
			return value;
		}catch(SQLException ex) {
			if (SQLLogger.isSqlEnabled())
				SQLLogger.log(getBatchSQL(batch));
			throw ex;
		}finally {
			// The driver empties its batch on execute, so the logged entries go with it.
			batch.clear();
		}
	}

	@Override
	public void clearParameters() throws SQLException {
		// Starts at 1 and steps by 2 so that only value slots are blanked and the SQL text parts
		// stay intact.
		for(int i = 1; i < props.length; i += 2) props[i] = "";
		pstmt.clearParameters();
	}

	@Override
	public boolean execute() throws SQLException {
		try {
			long s = System.currentTimeMillis();
			boolean value =  pstmt.execute();
			if (SQLLogger.isSqlEnabled())
				SQLLogger.log(getSQL(props), System.currentTimeMillis() - s);
			return value;
		}catch(SQLException ex) {
			if (SQLLogger.isSqlEnabled())
				SQLLogger.log(getSQL(props));
			throw ex;
		}
	}

	@Override
	public boolean executeAndLog() throws SQLException {
		try {
			long s = System.currentTimeMillis();
			// The SQL text is built only after the driver call succeeds. Only then is it handed to
			// setChangeLogged, so a failing statement is logged but never recorded as a change.
			boolean value = pstmt.execute();
			String sql = getSQL(props);
			if (SQLLogger.isSqlEnabled())
				SQLLogger.log(sql, System.currentTimeMillis() - s);
			if(SQLLogger.isChangeLogged())
				getConnection().setChangeLogged(sql);
			return value;
		}catch(SQLException ex) {
			if (SQLLogger.isSqlEnabled())
				SQLLogger.log(getSQL(props));
			throw ex;
		}
	}

	@Override
	public int executeUpdate() throws SQLException {
		try {
			long s = System.currentTimeMillis();
			int value = pstmt.executeUpdate();
			if (SQLLogger.isSqlEnabled())
				SQLLogger.log(getSQL(props), System.currentTimeMillis() - s);
			return value;
		}catch(SQLException ex) {
			if (SQLLogger.isSqlEnabled())
				SQLLogger.log(getSQL(props));
			throw ex;
		}
	}

	@Override
	public int executeUpdateAndLog() throws SQLException {
		try {
			long s = System.currentTimeMillis();
			// Same flow as executeAndLog, but it returns the driver's update count.
			int value = pstmt.executeUpdate();
			String sql = getSQL(props);
			if (SQLLogger.isSqlEnabled())
				SQLLogger.log(sql, System.currentTimeMillis() - s);
			if(SQLLogger.isChangeLogged())
				getConnection().setChangeLogged(sql);
			return value;
		}catch(SQLException ex) {
			if (SQLLogger.isSqlEnabled())
				SQLLogger.log(getSQL(props));
			throw ex;
		}
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		// Wraps the driver's metadata once; later calls return the same wrapper even if the driver
		// would report differently.
		if(resultSetMeta == null)
			resultSetMeta =  new EnlargeResultSetMetaData(pstmt.getMetaData());
		return resultSetMeta;
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		if(parameterMeta == null)
			parameterMeta =  new EnlargeParameterMetaData(pstmt.getParameterMetaData());
		return parameterMeta;
	}

	@Override
	public void setArray(final int parameterIndex, final Array x) throws SQLException {
		pstmt.setArray(parameterIndex, x);
		// JDBC parameter n (1-based) maps to props slot 2n-1. For example parameter 1 goes to slot
		// 1 and parameter 3 goes to slot 5, just after the template part that preceded that '?'.
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setAsciiStream(final int parameterIndex, final InputStream x) throws SQLException {
		pstmt.setAsciiStream(parameterIndex, x);
		int i = parameterIndex - 1;
		// Stream arguments are logged by their toString inside quotes, not by their content, so
		// the stream is not read here.
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setAsciiStream(final int parameterIndex, final InputStream x,	final long length) throws SQLException {
		pstmt.setAsciiStream(parameterIndex, x, length);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setAsciiStream(final int parameterIndex, final InputStream x, final int length) throws SQLException {
		pstmt.setAsciiStream(parameterIndex, x, length);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setBigDecimal(final int parameterIndex, final BigDecimal x) throws SQLException {
		pstmt.setBigDecimal(parameterIndex, x);
		int i = parameterIndex - 1;
		// Numbers are logged without quotes; a null BigDecimal logs as the bare word null.
		props[i + i + 1] = String.valueOf(x);
	}

	@Override
	public void setBinaryStream(final int parameterIndex, final InputStream x) throws SQLException {
		pstmt.setBinaryStream(parameterIndex, x);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setBinaryStream(final int parameterIndex, final InputStream x, final long length) throws SQLException {
		pstmt.setBinaryStream(parameterIndex, x, length);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setBinaryStream(final int parameterIndex, final InputStream x, final int length) throws SQLException {
		pstmt.setBinaryStream(parameterIndex, x, length);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setBlob(final int parameterIndex, final InputStream x) throws SQLException {
		pstmt.setBlob(parameterIndex, x);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setBlob(final int parameterIndex, final InputStream x, final long length) throws SQLException {
		pstmt.setBlob(parameterIndex, x, length);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setBlob(final int parameterIndex, final Blob x) throws SQLException {
		pstmt.setBlob(parameterIndex, x);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setBoolean(final int parameterIndex, final boolean x) throws SQLException {
		pstmt.setBoolean(parameterIndex, x);
		int i = parameterIndex - 1;
		// Logged as the bare words true or false.
		props[i + i + 1] = x ? "true" : "false";
	}

	@Override
	public void setByte(final int parameterIndex, final byte x) throws SQLException {
		pstmt.setByte(parameterIndex, x);
		int i = parameterIndex - 1;
		// Signed decimal, so a byte of -1 logs as -1.
		props[i + i + 1] = Integer.toString(x, 10);
	}

	@Override
	public void setBytes(final int parameterIndex, final byte[] x) throws SQLException {
		pstmt.setBytes(parameterIndex, x);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer();
		// Each byte's signed decimal value is appended with no separator, so {1, -2, 3} logs as
		// 1-23.
		for(int n = 0; n < x.length; n++) bf.append(x[n]);
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setCharacterStream(final int parameterIndex, final Reader reader) throws SQLException {
		pstmt.setCharacterStream(parameterIndex, reader);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(reader).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setCharacterStream(final int parameterIndex, final Reader reader, final long length) throws SQLException {
		pstmt.setCharacterStream(parameterIndex, reader, length);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(reader).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setCharacterStream(final int parameterIndex, final Reader reader, final int length) throws SQLException {
		pstmt.setCharacterStream(parameterIndex, reader, length);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(reader).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setClob(final int parameterIndex, final Reader reader) throws SQLException {
		pstmt.setClob(parameterIndex, reader);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(reader).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setClob(final int parameterIndex, final Reader reader, final long length) throws SQLException {
		pstmt.setClob(parameterIndex, reader, length);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(reader).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setClob(final int parameterIndex, final Clob x) throws SQLException {
		pstmt.setClob(parameterIndex, x);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setDate(final int parameterIndex, final Date x) throws SQLException {
		pstmt.setDate(parameterIndex, x);
		int i = parameterIndex - 1;
		// A null date logs as 'null' because the ternary yields a null String, which StringBuffer
		// appends as the text null. Otherwise Console.FS_DATE supplies the format.
		StringBuffer bf = new StringBuffer().append('\'').append(x == null ? null : Console.FS_DATE.format(x)).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setDate(final int parameterIndex, final Date x, final Calendar cal) throws SQLException {
		pstmt.setDate(parameterIndex, x, cal);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(x == null ? null : Console.FS_DATE.format(x)).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setDouble(final int parameterIndex, final double x) throws SQLException {
		pstmt.setDouble(parameterIndex, x);
		int i = parameterIndex - 1;
		props[i + i + 1] = String.valueOf(x);
	}

	@Override
	public void setFloat(final int parameterIndex, final float x) throws SQLException {
		pstmt.setFloat(parameterIndex, x);
		int i = parameterIndex - 1;
		props[i + i + 1] = String.valueOf(x);
	}

	@Override
	public void setInt(final int parameterIndex, final int x) throws SQLException {
		pstmt.setInt(parameterIndex, x);
		int i = parameterIndex - 1;
		props[i + i + 1] = String.valueOf(x);
	}

	@Override
	public void setLong(final int parameterIndex, final long x) throws SQLException {
		pstmt.setLong(parameterIndex, x);
		int i = parameterIndex - 1;
		props[i + i + 1] = String.valueOf(x);
	}

	@Override
	public void setNull(final int parameterIndex, final int sqlType) throws SQLException {
		pstmt.setNull(parameterIndex, sqlType);
		int i = parameterIndex - 1;
		// A SQL NULL parameter leaves its slot empty, so "a=?" logs as "a=" with nothing after it.
		props[i + i + 1] = "";
	}

	@Override
	public void setNull(final int parameterIndex, final int sqlType, final String typeName) throws SQLException {
		pstmt.setNull(parameterIndex, sqlType, typeName);
		int i = parameterIndex - 1;
		props[i + i + 1] = "";
	}

	@Override
	public void setObject(final int parameterIndex, final Object x) throws SQLException {
		pstmt.setObject(parameterIndex, x);
		int i = parameterIndex - 1;
		// Logged without quotes whatever the object's type, so a String passed here appears
		// unquoted in the log.
		props[i + i + 1] = String.valueOf(x);
	}

	@Override
	public void setObject(final int parameterIndex, final Object x, final int targetSqlType) throws SQLException {
		pstmt.setObject(parameterIndex, x, targetSqlType);
		int i = parameterIndex - 1;
		props[i + i + 1] = String.valueOf(x);
	}

	@Override
	public void setObject(final int parameterIndex, final Object x, final int targetSqlType, final int scaleOrLength) throws SQLException {
		pstmt.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
		int i = parameterIndex - 1;
		props[i + i + 1] = String.valueOf(x);
	}

	@Override
	public void setRef(final int parameterIndex, final Ref x) throws SQLException {
		pstmt.setRef(parameterIndex, x);
		int i = parameterIndex - 1;
		props[i + i + 1] = String.valueOf(x);
	}

	@Override
	public void setShort(final int parameterIndex, final short x) throws SQLException {
		pstmt.setShort(parameterIndex, x);
		int i = parameterIndex - 1;
		props[i + i + 1] = String.valueOf(x);
	}

	@Override
	public void setString(final int parameterIndex, final String x) throws SQLException {
		// The value is bound as given; null binds SQL NULL.
		pstmt.setString(parameterIndex, x);
		int i = parameterIndex - 1;
		// The recorded text wraps the value in single quotes without escaping; a null string is
		// recorded as 'null'.
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setTime(final int parameterIndex, final Time x) throws SQLException {
		pstmt.setTime(parameterIndex, x);
		int i = parameterIndex - 1;
		// Times use the same Console.FS_DATE formatter as dates, and a null time logs as 'null'.
		StringBuffer bf = new StringBuffer().append('\'').append(x == null ? null : Console.FS_DATE.format(x)).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setTime(final int parameterIndex, final Time x, final Calendar cal) throws SQLException {
		pstmt.setTime(parameterIndex, x, cal);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(x == null ? null : Console.FS_DATE.format(x)).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setTimestamp(final int parameterIndex, final Timestamp x) throws SQLException {
		pstmt.setTimestamp(parameterIndex, x);
		int i = parameterIndex - 1;
		// Timestamps use their own toString rather than Console.FS_DATE.
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setTimestamp(final int parameterIndex, final Timestamp x, final Calendar cal) throws SQLException {
		pstmt.setTimestamp(parameterIndex, x, cal);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setURL(final int parameterIndex, final URL x) throws SQLException {
		pstmt.setURL(parameterIndex, x);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setUnicodeStream(final int parameterIndex, final InputStream x, final int length) throws SQLException {
	}

	@Override
	public boolean isClosed() throws SQLException {
		// Once close has nulled pstmt, this reports true without calling the driver.
		return pstmt == null || pstmt.isClosed();
	}

	@Override
	public boolean isPoolable() throws SQLException {
		// Pooling and wrapper queries go straight to the driver statement.
		return pstmt.isPoolable();
	}

	@Override
	public void setPoolable(final boolean poolable) throws SQLException {
		pstmt.setPoolable(poolable);
	}

	@Override
	public boolean isWrapperFor(final Class<?> iface) throws SQLException {
		return pstmt.isWrapperFor(iface);
	}

	@Override
	public <T> T unwrap(final Class<T> iface) throws SQLException {
		return pstmt.unwrap(iface);
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader reader)
			throws SQLException {
		pstmt.setNCharacterStream(parameterIndex, reader);
		int i = parameterIndex - 1;
		// Reader arguments are logged by their toString, not by their characters.
		StringBuffer bf = new StringBuffer().append('\'').append(reader).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader reader, long length)
			throws SQLException {
		pstmt.setNCharacterStream(parameterIndex, reader, length);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(reader).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setNClob(int parameterIndex, NClob x) throws SQLException {
		pstmt.setNClob(parameterIndex, x);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		pstmt.setNClob(parameterIndex, reader);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(reader).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader, long length)
			throws SQLException {
		pstmt.setNClob(parameterIndex, reader, length);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(reader).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setNString(int parameterIndex, String x) throws SQLException {
		pstmt.setNString(parameterIndex, x);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
	}

	@Override
	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		pstmt.setRowId(parameterIndex, x);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
		
	}

	@Override
	public void setSQLXML(int parameterIndex, SQLXML x) throws SQLException {
		pstmt.setSQLXML(parameterIndex, x);
		int i = parameterIndex - 1;
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
		
	}

	@Override
	public void setStringLocale(int parameterIndex, String x)
			throws SQLException {
		// When KingLocale.getCN() is true the value is bound unchanged. Otherwise the result of
		// StringConverter.simplized(x) is what the database receives.
		if (KingLocale.getCN()) 
			pstmt.setString(parameterIndex, x);
		else
			pstmt.setString(parameterIndex, StringConverter.simplized(x));
		
		int i = parameterIndex - 1;
		// The log records the original x, so when the converted form was bound the logged text can
		// differ from what was sent.
		StringBuffer bf = new StringBuffer().append('\'').append(x).append('\'');
		props[i + i + 1] = bf.toString();
	}

}
