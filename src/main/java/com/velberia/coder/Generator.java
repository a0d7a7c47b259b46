/*
 * Reads the structure of each named table through JDBC metadata and passes it to five builders,
 * which produce an entity, a DAO interface, a DAO implementation, a service interface and a
 * service implementation. main opens one connection from the URL and handles the tables one after
 * another. It closes the connection in finally, even when a read or a build throws. read runs
 * three metadata queries in turn: table remarks, primary-key columns, then column details. It
 * joins them into a Table whose key list follows key sequence. next keeps only rows whose name
 * matches exactly, because the metadata calls treat the name as a pattern.
 */
package com.velberia.coder;

import com.velberia.coder.dao.DaoImplementBuilder;
import com.velberia.coder.dao.DaoInterfaceBuilder;
import com.velberia.coder.dao.EntityBuilder;
import com.velberia.coder.service.ServiceImplementBuilder;
import com.velberia.coder.service.ServiceInterfaceBuilder;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 代码生成器: 读取数据表结构, 生成实体类, DAO接口, MySQL DAO实现, 业务接口和业务实现
 */
public final class Generator {

	/**
	 * @param args JDBC url (含用户名和密码), 输出目录, 项目名, 模块名, 表名...
	 */
	public static void main(String[] args) throws Exception {
		// At least five arguments are needed: URL, folder, project, module and one table. With
		// fewer, the usage line is printed and no connection is opened.
		if (args.length < 5) {
			System.out.println("Usage: Generator <jdbc-url> <output-folder> <project> <module> <table> [<table> ...]");
			return;
		}
		File path = new File(args[1]);
		// Creates the output folder and any missing parents before a builder writes into it.
		path.mkdirs();
		Connection conn = DriverManager.getConnection(args[0]);
		try {
			// Table names start at index 4, and each table is read and built in full before the
			// next. An exception stops the remaining tables, and finally still closes the
			// connection.
			for (int i = 4; i < args.length; i++) {
				Table table = read(conn, args[i]);
				EntityBuilder.create(table, path, args[2], args[3]);
				DaoInterfaceBuilder.create(table, path, args[2], args[3]);
				DaoImplementBuilder.create(table, path, args[2], args[3]);
				ServiceInterfaceBuilder.create(table, path, args[2], args[3]);
				ServiceImplementBuilder.create(table, path, args[2], args[3]);
			}
		} finally {
			conn.close();
		}
	}

	/**
	 * 读取数据表结构
	 */
	static Table read(Connection conn, String name) throws SQLException {
		DatabaseMetaData meta = conn.getMetaData();
		// The connection's current catalog scopes all three queries. A null schema means the
		// schema does not narrow the search.
		String catalog = conn.getCatalog();
		ResultSet rs = meta.getTables(catalog, null, name, null);
		// Only the first row whose TABLE_NAME equals name exactly is used. No match ends the read
		// with SQLException.
		if (!next(rs, name))
			throw new SQLException("Table " + name + " not found");
		String comment = rs.getString("REMARKS");
		rs.close();
		// primary key columns, in key order
		List<String> keys = new ArrayList<String>();
		rs = meta.getPrimaryKeys(catalog, null, name);
		while (next(rs, name)) {
			int seq = rs.getInt("KEY_SEQ");
			// KEY_SEQ starts at 1, and padding with nulls up to seq lets keys arrive in any order:
			// seq 2 first gives [null, b], then seq 1 gives [a, b].
			while (keys.size() < seq)
				keys.add(null);
			keys.set(seq - 1, rs.getString("COLUMN_NAME"));
		}
		rs.close();
		List<Field> fields = new ArrayList<Field>();
		// One slot per key column, filled by key position while the columns are scanned.
		Field[] primarykeys = new Field[keys.size()];
		rs = meta.getColumns(catalog, null, name, "%");
		while (next(rs, name)) {
			String column = rs.getString("COLUMN_NAME");
			// MariaDB gives the default as an SQL literal: NULL when there is none, text in quotes
			String defaults = rs.getString("COLUMN_DEF");
			// The text NULL becomes null. A quoted literal loses its outer quotes and has doubled
			// quotes undone, so 'it''s' becomes it's. A single quote, with length 1, is kept.
			if ("NULL".equals(defaults))
				defaults = null;
			else if (defaults != null && defaults.length() > 1 && defaults.startsWith("'") && defaults.endsWith("'"))
				defaults = defaults.substring(1, defaults.length() - 1).replace("''", "'");
			// The field's position in key order, or -1 for a column that is not a key.
			int key = keys.indexOf(column);
			Field field = new Field(column, rs.getString("TYPE_NAME"), rs.getString("REMARKS"), defaults,
					key != -1, "YES".equals(rs.getString("IS_NULLABLE")), "YES".equals(rs.getString("IS_AUTOINCREMENT")));
			fields.add(field);
			if (key != -1)
				primarykeys[key] = field;
		}
		rs.close();
		// Arrays.asList returns a fixed-size list backed by the array.
		return new Table(name, comment, fields, Arrays.asList(primarykeys));
	}

	/**
	 * 移到该表的下一行: 表名按查询模式匹配, 其中的 _ 和 % 也会匹配其它表
	 */
	private static boolean next(ResultSet rs, String name) throws SQLException {
		// Skips rows of other tables that the pattern also matched; for example, user_1 also
		// matches userA1. Returns false once the rows run out.
		while (rs.next())
			if (name.equals(rs.getString("TABLE_NAME")))
				return true;
		return false;
	}
}
