/*
 * Wraps a driver-supplied java.sql.CallableStatement so the rest of the package can work with it
 * through its own CallableStatement type. The same driver object goes both to the
 * EnlargePreparedStatement superclass and to the cpstmt field. The stored-procedure methods
 * (output parameter registration, reads of OUT values, name-keyed setters) go straight through
 * cpstmt with their arguments unchanged. The usual JDBC order still applies: set inputs, register
 * outputs, execute through the superclass, then read outputs, with wasNull checked after each
 * read.
 */
package com.velberia.control.database;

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
import java.util.Calendar;
import java.util.Map;

/**
 * Apart from one getBigDecimal overload, each method overridden here returns or does exactly what
 * cpstmt does, including any SQLException it throws.
 */
public class EnlargeCallableStatement extends EnlargePreparedStatement	implements CallableStatement {
	/**
	 * The driver's callable statement that receives every forwarded call; it is set by each
	 * constructor and cleared by close, so it is non-null only between construction and close.
	 */
	java.sql.CallableStatement cpstmt;
	/**
	 * The result-set type, concurrency and holdability are kept as passed in; the two-argument
	 * constructor leaves all three at 0, and the four-argument one leaves holdability at 0.
	 */
	int resultSetType = 0;
	int resultSetConcurrency = 0;
	int resultSetHoldability = 0;
	/**
	 * Used when no result-set options were requested; the three option fields keep their default
	 * 0.
	 */
	public EnlargeCallableStatement(String sqlToExe,java.sql.CallableStatement cpstmt,Connection conn) {
		super(sqlToExe,cpstmt,conn);
		this.cpstmt = cpstmt;
	}

	/**
	 * Records all three result-set options; the driver statement is expected to have been created
	 * with the same options, since nothing here applies them to cpstmt.
	 */
	public EnlargeCallableStatement(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability,java.sql.CallableStatement cpstmt,Connection conn) {
		super(sql, cpstmt, conn);
		this.resultSetType = resultSetType;
		this.resultSetConcurrency = resultSetConcurrency;
		this.resultSetHoldability = resultSetHoldability;
		this.cpstmt = cpstmt;
	}

	/**
	 * Same as the fuller constructor but without a holdability value, so resultSetHoldability
	 * stays 0.
	 */
	public EnlargeCallableStatement(String sql, int resultSetType, int resultSetConcurrency,java.sql.CallableStatement cpstmt,Connection conn) {
		super(sql, cpstmt, conn);
		this.resultSetType = resultSetType;
		this.resultSetConcurrency = resultSetConcurrency;
		this.cpstmt = cpstmt;
	}

	/**
	 * The superclass is closed first, while cpstmt still refers to the same driver object it was
	 * given. After that the field is set to null, so any later forwarded call fails with a
	 * NullPointerException instead of reaching a closed driver statement.
	 */
	@Override
	public void close() throws SQLException {
		super.close();
		this.cpstmt = null;
	}

	/**
	 * Each OUT-value getter has an index form and a name form; as in JDBC, indexes start at 1, and
	 * a value can only be read after the parameter was registered and the statement executed.
	 */
	@Override
	public Array getArray(int parameterIndex) throws SQLException {
		return cpstmt.getArray(parameterIndex);
	}

	@Override
	public Array getArray(String parameterName) throws SQLException {
		return cpstmt.getArray(parameterName);
	}

	@Override
	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
		return cpstmt.getBigDecimal(parameterIndex);
	}

	@Override
	public BigDecimal getBigDecimal(String parameterName) throws SQLException {
		return cpstmt.getBigDecimal(parameterName);
	}

	/**
	 * Answers null without consulting cpstmt, so neither the index nor the scale reaches the
	 * driver.
	 */
	@Override
	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
		// deprecated variant is not supported
		return null;
	}

	@Override
	public Blob getBlob(int parameterIndex) throws SQLException {
		return cpstmt.getBlob(parameterIndex);
	}

	@Override
	public Blob getBlob(String parameterName) throws SQLException {
		return cpstmt.getBlob(parameterName);
	}

	/**
	 * The primitive getters (boolean, byte, short, int, long, float, double) follow JDBC: an SQL
	 * NULL comes back as false or 0, so wasNull must be checked to tell a NULL from a real 0.
	 */
	@Override
	public boolean getBoolean(int parameterIndex) throws SQLException {
		return cpstmt.getBoolean(parameterIndex);
	}

	@Override
	public boolean getBoolean(String parameterName) throws SQLException {
		return cpstmt.getBoolean(parameterName);
	}

	@Override
	public byte getByte(int parameterIndex) throws SQLException {
		return cpstmt.getByte(parameterIndex);
	}

	@Override
	public byte getByte(String parameterName) throws SQLException {
		return cpstmt.getByte(parameterName);
	}

	@Override
	public byte[] getBytes(int parameterIndex) throws SQLException {
		return cpstmt.getBytes(parameterIndex);
	}

	@Override
	public byte[] getBytes(String parameterName) throws SQLException {
		return cpstmt.getBytes(parameterName);
	}

	@Override
	public Clob getClob(int parameterIndex) throws SQLException {
		return cpstmt.getClob(parameterIndex);
	}

	@Override
	public Clob getClob(String parameterName) throws SQLException {
		return cpstmt.getClob(parameterName);
	}

	@Override
	public Date getDate(int parameterIndex) throws SQLException {
		return cpstmt.getDate(parameterIndex);
	}

	@Override
	public Date getDate(String parameterName) throws SQLException {
		return cpstmt.getDate(parameterName);
	}

	/**
	 * In the Calendar variants, the driver uses the calendar's time zone to build the value when
	 * the database does not store one; the Time and Timestamp getters below work the same way.
	 */
	@Override
	public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
		return cpstmt.getDate(parameterIndex,cal);
	}

	@Override
	public Date getDate(String parameterName, Calendar cal) throws SQLException {
		return cpstmt.getDate(parameterName,cal);
	}

	@Override
	public double getDouble(int parameterIndex) throws SQLException {
		return cpstmt.getDouble(parameterIndex);
	}

	@Override
	public double getDouble(String parameterName) throws SQLException {
		return cpstmt.getDouble(parameterName);
	}

	@Override
	public float getFloat(int parameterIndex) throws SQLException {
		return cpstmt.getFloat(parameterIndex);
	}

	@Override
	public float getFloat(String parameterName) throws SQLException {
		return cpstmt.getFloat(parameterName);
	}

	@Override
	public int getInt(int parameterIndex) throws SQLException {
		return cpstmt.getInt(parameterIndex);
	}

	@Override
	public int getInt(String parameterName) throws SQLException {
		return cpstmt.getInt(parameterName);
	}

	@Override
	public long getLong(int parameterIndex) throws SQLException {
		return cpstmt.getLong(parameterIndex);
	}

	@Override
	public long getLong(String parameterName) throws SQLException {
		return cpstmt.getLong(parameterName);
	}

	/**
	 * Returns whatever Java type the driver maps the registered SQL type to; the Map overloads let
	 * custom SQL types map to caller-chosen classes.
	 */
	@Override
	public Object getObject(int parameterIndex) throws SQLException {
		return cpstmt.getObject(parameterIndex);
	}

	@Override
	public Object getObject(String parameterName) throws SQLException {
		return cpstmt.getObject(parameterName);
	}

	@Override
	public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException {
		return cpstmt.getObject(parameterIndex,map);
	}

	@Override
	public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException {
		return cpstmt.getObject(parameterName,map);
	}

	/**
	 * The Class-typed forms ask the driver to convert the OUT value to the given type, and the
	 * driver throws SQLException if it cannot.
	 */
	@Override
	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
		return cpstmt.getObject(parameterIndex,type);
	}

	@Override
	public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
		return cpstmt.getObject(parameterName,type);
	}

	@Override
	public Ref getRef(int parameterIndex) throws SQLException {
		return cpstmt.getRef(parameterIndex);
	}

	@Override
	public Ref getRef(String parameterName) throws SQLException {
		return cpstmt.getRef(parameterName);
	}

	@Override
	public short getShort(int parameterIndex) throws SQLException {
		return cpstmt.getShort(parameterIndex);
	}

	@Override
	public short getShort(String parameterName) throws SQLException {
		return cpstmt.getShort(parameterName);
	}

	@Override
	public String getString(int parameterIndex) throws SQLException {
		return cpstmt.getString(parameterIndex);
	}

	@Override
	public String getString(String parameterName) throws SQLException {
		return cpstmt.getString(parameterName);
	}

	@Override
	public Time getTime(int parameterIndex) throws SQLException {
		return cpstmt.getTime(parameterIndex);
	}

	@Override
	public Time getTime(String parameterName) throws SQLException {
		return cpstmt.getTime(parameterName);
	}

	@Override
	public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
		return cpstmt.getTime(parameterIndex,cal);
	}

	@Override
	public Time getTime(String parameterName, Calendar cal) throws SQLException {
		return cpstmt.getTime(parameterName,cal);
	}

	@Override
	public Timestamp getTimestamp(int parameterIndex) throws SQLException {
		return cpstmt.getTimestamp(parameterIndex);
	}

	@Override
	public Timestamp getTimestamp(String parameterName) throws SQLException {
		return cpstmt.getTimestamp(parameterName);
	}

	@Override
	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
		return cpstmt.getTimestamp(parameterIndex,cal);
	}

	@Override
	public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
		return cpstmt.getTimestamp(parameterName,cal);
	}

	@Override
	public URL getURL(int parameterIndex) throws SQLException {
		return cpstmt.getURL(parameterIndex);
	}

	@Override
	public URL getURL(String parameterName) throws SQLException {
		return cpstmt.getURL(parameterName);
	}

	/**
	 * Registration must happen before the statement executes; sqlType is a java.sql.Types constant
	 * such as Types.INTEGER.
	 */
	@Override
	public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
		cpstmt.registerOutParameter(parameterIndex,sqlType);

	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
		cpstmt.registerOutParameter(parameterName,sqlType);

	}

	/**
	 * The scale form is meant for NUMERIC and DECIMAL outputs, for example scale 2 for a value
	 * like 12.34.
	 */
	@Override
	public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
		cpstmt.registerOutParameter(parameterIndex,sqlType, scale);

	}

	/**
	 * The typeName form is for user-defined, REF and similar named SQL types, where sqlType alone
	 * does not say which type is meant.
	 */
	@Override
	public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException {
		cpstmt.registerOutParameter(parameterIndex,sqlType, typeName);

	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
		cpstmt.registerOutParameter(parameterName,sqlType, scale);

	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
		cpstmt.registerOutParameter(parameterName,sqlType, typeName);
	}

	/**
	 * The setters from here on address a parameter by its name in the procedure declaration rather
	 * than by position. Each one passes its value to cpstmt unchanged.
	 */
	@Override
	public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {
		cpstmt.setAsciiStream(parameterName,x, length);
	}

	@Override
	public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
		cpstmt.setBigDecimal(parameterName,x);
	}

	/**
	 * The int length gives the number of bytes the driver should read from the stream; the
	 * long-length and no-length overloads further down forward in the same way.
	 */
	@Override
	public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {
		cpstmt.setBinaryStream(parameterName,x, length);

	}

	@Override
	public void setBoolean(String parameterName, boolean x) throws SQLException {
		cpstmt.setBoolean(parameterName,x);

	}

	@Override
	public void setByte(String parameterName, byte x) throws SQLException {
		cpstmt.setByte(parameterName,x);

	}

	@Override
	public void setBytes(String parameterName, byte[] x) throws SQLException {
		cpstmt.setBytes(parameterName,x);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException {
		cpstmt.setCharacterStream(parameterName,reader, length);
	}

	@Override
	public void setDate(String parameterName, Date x) throws SQLException {
		cpstmt.setDate(parameterName,x);
	}

	@Override
	public void setDate(String parameterName, Date x, Calendar cal) throws SQLException {
		cpstmt.setDate(parameterName,x,cal);
	}

	@Override
	public void setDouble(String parameterName, double x) throws SQLException {
		cpstmt.setDouble(parameterName,x);
	}

	@Override
	public void setFloat(String parameterName, float x) throws SQLException {
		cpstmt.setFloat(parameterName,x);
	}

	@Override
	public void setInt(String parameterName, int x) throws SQLException {
		cpstmt.setInt(parameterName,x);
	}

	@Override
	public void setLong(String parameterName, long x) throws SQLException {
		cpstmt.setLong(parameterName,x);
	}

	/**
	 * sqlType tells the driver which SQL type the NULL has; the typeName overload is for
	 * user-defined and REF types.
	 */
	@Override
	public void setNull(String parameterName, int sqlType) throws SQLException {
		cpstmt.setNull(parameterName,sqlType);
	}

	@Override
	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
		cpstmt.setNull(parameterName,sqlType,typeName);
	}

	@Override
	public void setObject(String parameterName, Object x) throws SQLException {
		cpstmt.setObject(parameterName,x);
	}

	@Override
	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
		cpstmt.setObject(parameterName,x,targetSqlType);
	}

	/**
	 * scale only matters for DECIMAL and NUMERIC targets, where it sets the digits after the
	 * decimal point.
	 */
	@Override
	public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException {
		cpstmt.setObject(parameterName,x, targetSqlType,scale);
	}

	@Override
	public void setShort(String parameterName, short x) throws SQLException {
		cpstmt.setShort(parameterName,x);
	}

	@Override
	public void setString(String parameterName, String x) throws SQLException {
		cpstmt.setString(parameterName,x);
	}

	@Override
	public void setTime(String parameterName, Time x) throws SQLException {
		cpstmt.setTime(parameterName,x);
	}

	@Override
	public void setTime(String parameterName, Time x, Calendar cal) throws SQLException {
		cpstmt.setTime(parameterName,x,cal);
	}

	@Override
	public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
		cpstmt.setTimestamp(parameterName,x);
	}

	@Override
	public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException {
		cpstmt.setTimestamp(parameterName,x, cal);
	}

	@Override
	public void setURL(String parameterName, URL val) throws SQLException {
		cpstmt.setURL(parameterName,val);
	}

	/**
	 * Reports on the most recent getter that reached cpstmt. Because getBigDecimal(int, int) never
	 * calls the driver, after that call wasNull still describes the read before it.
	 */
	@Override
	public boolean wasNull() throws SQLException {
		return cpstmt.wasNull();
	}

	/**
	 * Character-stream getters hand back the driver's Reader; the N-prefixed forms are for
	 * national character (NCHAR, NVARCHAR, NCLOB) values.
	 */
	@Override
	public Reader getCharacterStream(int parameterIndex) throws SQLException {
		return cpstmt.getCharacterStream(parameterIndex);
	}

	@Override
	public Reader getCharacterStream(String parameterName) throws SQLException {
		return cpstmt.getCharacterStream(parameterName);
	}

	@Override
	public Reader getNCharacterStream(int parameterIndex) throws SQLException {
		return cpstmt.getNCharacterStream(parameterIndex);
	}

	@Override
	public Reader getNCharacterStream(String parameterName) throws SQLException {
		return cpstmt.getNCharacterStream(parameterName);
	}

	@Override
	public NClob getNClob(int parameterIndex) throws SQLException {
		return cpstmt.getNClob(parameterIndex);
	}

	@Override
	public NClob getNClob(String parameterName) throws SQLException {
		return cpstmt.getNClob(parameterName);
	}

	@Override
	public String getNString(int parameterIndex) throws SQLException {
		return cpstmt.getNString(parameterIndex);
	}

	@Override
	public String getNString(String parameterName) throws SQLException {
		return cpstmt.getNString(parameterName);
	}

	@Override
	public RowId getRowId(int parameterIndex) throws SQLException {
		return cpstmt.getRowId(parameterIndex);
	}

	@Override
	public RowId getRowId(String parameterName) throws SQLException {
		return cpstmt.getRowId(parameterName);
	}

	@Override
	public SQLXML getSQLXML(int parameterIndex) throws SQLException {
		return cpstmt.getSQLXML(parameterIndex);
	}

	@Override
	public SQLXML getSQLXML(String parameterName) throws SQLException {
		return cpstmt.getSQLXML(parameterName);
	}

	/**
	 * Overloads without a length leave it to the driver to read the stream to its end; the
	 * long-length ones allow sizes beyond the int range.
	 */
	@Override
	public void setAsciiStream(String parameterName, InputStream x) throws SQLException {
		cpstmt.setAsciiStream(parameterName,x);
	}

	@Override
	public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException {
		cpstmt.setAsciiStream(parameterName,x,length);

	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x) throws SQLException {
		cpstmt.setBinaryStream(parameterName,x);

	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException {
		cpstmt.setBinaryStream(parameterName,x,length);

	}

	/**
	 * A Blob can be passed as an object or as an InputStream of its bytes; the Clob and NClob
	 * setters below take a Clob or a Reader in the same way.
	 */
	@Override
	public void setBlob(String parameterName, Blob x) throws SQLException {
		cpstmt.setBlob(parameterName,x);
	}

	@Override
	public void setBlob(String parameterName, InputStream x) throws SQLException {
		cpstmt.setBlob(parameterName,x);
	}

	@Override
	public void setBlob(String parameterName, InputStream x, long length) throws SQLException {
		cpstmt.setBlob(parameterName,x,length);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader reader) throws SQLException {
		cpstmt.setCharacterStream(parameterName,reader);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException {
		cpstmt.setCharacterStream(parameterName,reader,length);
	}

	@Override
	public void setClob(String parameterName,Clob x) throws SQLException {
		cpstmt.setClob(parameterName,x);
	}

	@Override
	public void setClob(String parameterName, Reader reader) throws SQLException {
		cpstmt.setClob(parameterName,reader);

	}

	@Override
	public void setClob(String parameterName, Reader reader, long length) throws SQLException {
		cpstmt.setClob(parameterName,reader,length);
	}

	@Override
	public void setNCharacterStream(String parameterName, Reader reader) throws SQLException {
		cpstmt.setNCharacterStream(parameterName,reader);
	}

	@Override
	public void setNCharacterStream(String parameterName, Reader reader, long length) throws SQLException {
		cpstmt.setNCharacterStream(parameterName,reader,length);
	}

	@Override
	public void setNClob(String parameterName, NClob x) throws SQLException {
		cpstmt.setNClob(parameterName,x);
	}

	@Override
	public void setNClob(String parameterName, Reader reader) throws SQLException {
		cpstmt.setNClob(parameterName,reader);
	}

	@Override
	public void setNClob(String parameterName, Reader reader, long length) throws SQLException {
		cpstmt.setNClob(parameterName,reader,length);
	}

	/**
	 * setNString and setRowId forward national-character strings and row identifiers to cpstmt in
	 * the same pass-through way.
	 */
	@Override
	public void setNString(String parameterName, String x) throws SQLException {
		cpstmt.setNString(parameterName,x);
	}

	@Override
	public void setRowId(String parameterName, RowId x) throws SQLException {
		cpstmt.setRowId(parameterName,x);
	}

	@Override
	public void setSQLXML(String parameterName, SQLXML x) throws SQLException {
		cpstmt.setSQLXML(parameterName,x);
	}

}
