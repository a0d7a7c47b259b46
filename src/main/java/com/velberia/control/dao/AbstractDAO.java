/*
 * Base for DAO classes that holds one database Connection and passes it on to the DAOs it gets
 * through getDAO. A DAOProvider supplies those by looking up the class registered for the
 * interface and building a new instance on each call. The commonBox helpers map result rows to
 * CommonBox id, code and name values, and the escape helpers prepare text for hand-built MySQL
 * statements.
 */
package com.velberia.control.dao;

import com.velberia.control.database.Connection;
import com.velberia.control.database.ResultSet;
import com.velberia.control.exception.BaseException;

import java.sql.SQLException;
import java.util.ArrayList;

public abstract class AbstractDAO implements DAO {
	protected Connection conn;
	
	public AbstractDAO() {
	}
	
	public AbstractDAO(Connection conn) {
		this.conn = conn;
	}

	@Override
	public Connection getConnection() {
		return this.conn;
	}

	@Override
	public DAO getDAO(String interfaceName) throws BaseException {
		DAOProvider provider = new DAOProvider();
		DAO handle = (DAO) provider.getService(interfaceName);
		// Without a connection here, the new DAO's connection is left as its constructor set it.
		if (this.conn != null) {
			handle.setConnection(this.conn);	
		}
		return handle;
	}

	@Override
	public DAO getDAO(Class<?> interfaceClass) throws BaseException {
		return this.getDAO(interfaceClass.getName());
	}

	@Override
	public void setConnection(Connection conn) {
		this.conn = conn;
	}
	
	protected CommonBox[] commonBox(
			ResultSet rs)
	throws SQLException {
		// Columns 1, 2 and 3 become id, code and name; with no rows the empty array is returned,
		// never null.
		CommonBox[] rvalue = new CommonBox[0];
		ArrayList<CommonBox> list = null;
		while (rs.next()) {
			CommonBox box = new CommonBox();
			box.setId(rs.getString(1));
			box.setCode(rs.getString(2));
			box.setName(rs.getString(3));
			if (list == null) {
				list = new ArrayList<CommonBox>();
			}
			list.add(box);
		}
		if (list != null) {
			rvalue = list.toArray(rvalue);
		}
		return rvalue;
	}
	
	protected CommonBox[] commonBox(
			ResultSet rs, int id, int code, int name)
	throws SQLException {
		CommonBox[] rvalue = new CommonBox[0];
		ArrayList<CommonBox> list = null;
		while (rs.next()) {
			CommonBox box = new CommonBox();
			// An index of 0 or less leaves that field unset, e.g. (rs, 1, 0, 2) fills only id and
			// name.
			if (id > 0) {
				box.setId(rs.getString(id));
			}
			if (code > 0) {
				box.setCode(rs.getString(code));
			}
			if (name > 0) {
				box.setName(rs.getString(name));
			}
			if (list == null) {
				list = new ArrayList<CommonBox>();
			}
			list.add(box);
		}
		if (list != null) {
			rvalue = list.toArray(rvalue);
		}
		return rvalue;
	}
	
	//Mysql字符转义处理
	protected String mysql_escape(String str){
		// Backslashes are doubled first so the ones added afterwards are not doubled again; "a'b%"
		// becomes "a\'b\%". _ and % are escaped so they match literally in LIKE; str must be
		// non-null.
		return str.replace("\\", "\\\\").replace("'", "\\'").replace("_", "\\_").replace("%", "\\%");
	}
	
	protected void appendEscape(StringBuffer sqlStr,String paramString){
		sqlStr.append(mysql_escape(paramString));
	}
}
