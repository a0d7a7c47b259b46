/*
 * Generates the Java source of a MySQL DAO implementation class for one table and writes it to
 * disk. create builds the package line, imports, class Javadoc, SQL string constants and an empty
 * constructor. It then appends the method bodies returned by getMethods and writes the whole text
 * as UTF-8 to <ClassName>DAOImpl.java in the given directory. Both methods walk the same Table
 * field and primary-key lists, so each SQL constant and the parameter indexes bound against it
 * must list columns in the same order with the same filters. Update and key-lookup SQL and methods
 * are emitted only when the table has primary keys.
 */
package com.velberia.coder.dao;

import com.velberia.coder.Field;
import com.velberia.coder.StringFormat;
import com.velberia.coder.Table;
import com.velberia.control.Console;
import com.velberia.control.util.StringManage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * 描述： DAO实现类生成工具
 * 
 * 
 */
public class DaoImplementBuilder {

	
	/**
	 * 描述： 根据数据库表定义创建DAO实现类
	 * @param table 数据库表定义类
	 * @param path 输出文件路径
	 * @param project 项目名称
	 * @param module 功能模块名称
	 */
	public static void create(Table table, File path,String project, String module){
		// Any exception while building or writing is caught below and only printed, so the caller
		// gets no signal of failure, and nothing is written if the failure happens before the file
		// is opened.
		try {
			
			// The header text comes from StringFormat.getCopyright and is built from the DAO
			// interface name, e.g. UserDAO for class name User.
			StringBuffer output = new StringBuffer(StringFormat.getCopyright(table.getClassName()+"DAO"));

			//begin to write package
			output.append("package com.velberia");
			// Project and module are optional package segments. For example, project shop and
			// module order give com.velberia.shop.dao.implement.mysql.order, and two empty values
			// give com.velberia.dao.implement.mysql. The entity import, interface import and
			// console message below repeat this rule.
			if (!StringManage.isEmpty(project)) {
				output.append(".").append(project);
			}
			output.append(".dao.implement.mysql");
			if (!StringManage.isEmpty(module)){
				output.append(".").append(module);
			}
			output.append(";\n\n");
			
			output.append("import java.sql.SQLException;\n");
			// Imports that depend on the primary-key columns come from StringFormat.getImports and
			// are placed between the fixed imports.
			output.append(StringFormat.getImports(table.getPrimarykeys()));
			output.append("import java.util.ArrayList;\n\n");
			output.append("import com.velberia.control.dao.AbstractDAO;\n");
			output.append("import com.velberia.control.database.PagerController;\n");
			output.append("import com.velberia.control.database.PreparedStatement;\n");
			output.append("import com.velberia.control.database.ResultSet;\n");
			output.append("import com.velberia.control.database.Statement;\n");
			// Entity import built with the same project/module rule, e.g.
			// com.velberia.shop.dao.entity.order.User.
			output.append("import com.velberia");
			if (!StringManage.isEmpty(project)) {
				output.append(".").append(project);
			}
			output.append(".dao.entity");
			if (!StringManage.isEmpty(module)){
				output.append(".").append(module);
			}
			output.append(".");
			output.append(table.getClassName());
			output.append(";\n");
			
			// Interface import, e.g. com.velberia.shop.dao.interfaces.order.UserDAO, naming the
			// interface the generated class implements.
			output.append("import com.velberia");
			if (!StringManage.isEmpty(project)) {
				output.append(".").append(project);
			}
			output.append(".dao.interfaces");
			if (!StringManage.isEmpty(module)){
				output.append(".").append(module);
			}
			output.append(".");
			output.append(table.getClassName());
			output.append("DAO;\n\n");
			
			output.append("/**\n");
			output.append(" * ").append(table.getComment()).append("持久层服务实现类\n");
			output.append(" *\n");
			output.append(" * @author codegen\n");
			output.append(" *\n");
			// The version and since lines take the generator's current date and the Java version
			// of the JVM running the generator, not of the one that later compiles the output.
			output.append(" * @version ").append(Console.FS_DATE.getNow()).append("\n");
			output.append(" * \n");
			output.append(" * @since JDK ").append(System.getProperty("java.version")).append(" \n");
			output.append(" * \n");
			output.append(" */\n\n");
			
			//创建DAO类名并继承控制类
			output.append("public class ").append(table.getClassName()).append("DAOImpl extends AbstractDAO implements ").append(table.getClassName()).append("DAO{\n");
			
			// Fields come in table order and keys in primary-key order; getMethods reads the same
			// two lists, so its binding loops walk the columns in the order these SQL constants
			// list them.
			List<Field> fields = table.getFields();
			List<Field> pks = table.getPrimarykeys();
			
			//创建查询所有记录方法的SQL语句变量
			output.append("\n\t/**查询所有记录.*/\n");
			// FS_SQL_SELECT is shared by both generated select methods, and the paged one appends
			// " WHERE 1=1" to it, so it must stay a bare SELECT without its own WHERE clause.
			output.append("\tprivate static final String FS_SQL_SELECT = \"");
			output.append("SELECT * FROM ").append(table.getName());
			output.append("\";\n");
			
			output.append("\n\t/**插入一条记录.*/\n");
			output.append("\tprivate static final String FS_SQL_INSERT = \"");
			output.append("INSERT INTO ").append(table.getName()).append('(');
			int columns = 0;
			int start = 0;
			// Auto-increment columns, and columns of a type that matches no branch, are left out
			// of the column list. columns counts the columns written so the number of placeholders
			// matches. For example, fields id (auto), name and age give
			// INSERT INTO t(name,age)VALUES(?,?).
			for (Field f : fields){
				if (!f.isAuto_increment() && f.isMapped()){
					// start is zero only before the first written column, so commas go between
					// names and never before the first.
					if (start != 0) {
						output.append(',');
					}
					output.append(f.getName());
					start++;
					columns++;
				}
			}
			output.append(")VALUES(");
			// The placeholder loop reuses start the same way and writes exactly columns question
			// marks. If no column qualifies, the result is INSERT INTO t()VALUES().
			start = 0;
			for (int i=0;i<columns;i++){
				if (start != 0) {
					output.append(',');
				}
				output.append("?");
				start++;
			}
			output.append(")\";\n");
			
			//创建根据主键修改和查询的SQL语句变量
			output.append("\n\t/**根据主键修改某条记录.*/\n");
			// getMethods uses the same test to decide whether to emit selectByPrimaryKeys and
			// updateByPrimaryKeys, which refer to FS_SQL_UPDATE and FS_SQL_SELECT_BYKEY. The two
			// tests must stay alike or the generated class will not compile.
			if(pks!=null && pks.size()>0){
				output.append("\tprivate static final String FS_SQL_UPDATE = \"");
				// SET lists the non-key fields of a matched type in table order, and WHERE lists the
				// keys in primary-key order. The update method binds parameters in exactly this order. For
				// example: UPDATE t SET name=?,age=? WHERE id1=? AND id2=?
				output.append("UPDATE ").append(table.getName()).append(" SET ");
				start = 0;
				for (Field f : fields) {
					if (!f.isKey() && f.isMapped()) {
						if (start != 0) {
							output.append(",");
						}
						output.append(f.getName());
						output.append("=?");
						start++;
					}
				}
				output.append(" WHERE ");
				start = 0;
				for (Field f : pks) {
					// Only entries flagged isKey go into the WHERE clause, joined by AND; the
					// key-lookup SELECT below applies the same filter and order.
					if (f.isKey()) {
						if (start != 0) {
							output.append(" AND ");
						}
						output.append(f.getName());
						output.append("=?");
						start++;
					}
				}
				output.append("\";\n");
				
				output.append("\n\t/**根据主键查询某条记录.*/\n");
				output.append("\tprivate static final String FS_SQL_SELECT_BYKEY = \"");
				output.append("SELECT * FROM ").append(table.getName()).append(" WHERE ");
				start = 0;
				for (Field f : pks) {
					if (f.isKey()) {
						if (start != 0) {
							output.append(" AND ");
						}
						output.append(f.getName());
						output.append("=?");
						start++;
					}
				}
				output.append("\";\n\n");
			}
			
			//创建默认构造器
			output.append("\tpublic ").append(table.getClassName()).append("DAOImpl() {\n");
			output.append("\t\n");
			output.append("\t}\n");
			
			
			// Method bodies follow the constants and constructor, and the class brace is closed
			// after them.
			output.append(getMethods(table));
			
			output.append("\n}");
			
			// The file name matches the public class name, as Java requires for a public class.
			// FileOutputStream overwrites any existing file of that name.
			File classFile = new File(path, table.getClassName()+"DAOImpl.java");
			FileOutputStream fo = new FileOutputStream(classFile);
			OutputStreamWriter ow = new OutputStreamWriter(fo, "UTF-8");
			ow.write(output.toString());
			// The writer is closed first so its buffered characters are flushed into fo before the
			// underlying stream is closed.
			ow.close();
			fo.close();
			
			// Prints the qualified name of the generated class followed by .java, e.g. Build
			// implement com.velberia.dao.implement.mysql.UserDAOImpl.java when project and module
			// are empty.
			System.out.print("Build implement com.velberia");
			if (!StringManage.isEmpty(project)){
				System.out.print("." + project);
			}
			System.out.print(".dao.implement.mysql");
			if (!StringManage.isEmpty(module)){
				System.out.print("." + module);
			}
			System.out.println("." + table.getClassName() + "DAOImpl.java");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 描述： 获取DAO实现类方法体
	 * @param table 数据库表定义类
	 * @return 生成的方法代码
	 */
	private static String getMethods(Table table) {
		
		List<Field> fields = table.getFields();
		
		List<Field> pks = table.getPrimarykeys();
		
		StringBuffer output = new StringBuffer();
		//创建插入方法
		output.append("\tpublic void insert(").append(table.getClassName()).append(' ').append(table.getPropertyName()).append(") throws SQLException{\n");
		
		int index;
		int start = 0;
		// A single auto-increment field anywhere in the table switches insert to requesting
		// generated keys and reading them back into the entity.
		boolean auto = false;
		for(Field f : fields){
			if(f.isAuto_increment()){
				auto = true;
			}
		}
		if(!auto){
			// Without auto-increment fields the plain prepareStatement form is used, and no
			// generated-key result set is opened or closed.
			output.append("\t\tPreparedStatement pstmt = conn.prepareStatement(FS_SQL_INSERT);\n");
		}else{
			output.append("\t\tPreparedStatement pstmt = conn.prepareStatement(FS_SQL_INSERT,PreparedStatement.RETURN_GENERATED_KEYS);\n");
		}
		//自增长字段不参与插入，参数下标按实际插入的字段计数
		index = 1;
		for (Field f : fields) {
			if (f.isAuto_increment()==false){
				//进行字段判断
				String type = f.getType().toUpperCase();
				// These are substring tests on the upper-cased SQL type, so their order decides
				// the result. CHAR catches VARCHAR. TIMESTAMP and DATETIME are tested before TIME
				// and DATE because DATETIME contains both. BIGINT, TINYINT, INTEGER, MEDIUMINT and
				// SMALLINT come before the bare INT test. For example, datetime gives
				// setTimestamp, bigint(20) gives setLong and decimal(10,2) gives setDouble. Every
				// type chain below repeats this order.
				if (type.indexOf("CHAR") != -1
						|| type.indexOf("TEXT") != -1) {
					output.append("\t\tpstmt.setString(");
				} else if (type.indexOf("FLOAT") != -1) {
					output.append("\t\tpstmt.setFloat(");
				} else if (type.indexOf("TIMESTAMP") != -1 || type.indexOf("DATETIME") != -1) {
					output.append("\t\tpstmt.setTimestamp(");
				} else if (type.indexOf("TIME") != -1) {
					output.append("\t\tpstmt.setTime(");
				} else if (type.indexOf("DATE") != -1) {
					output.append("\t\tpstmt.setDate(");
				} else if (type.indexOf("DECIMAL") != -1) {
					output.append("\t\tpstmt.setDouble(");
				} else if (type.indexOf("DOUBLE") != -1) {
					output.append("\t\tpstmt.setDouble(");
				} else if (type.indexOf("BIGINT") != -1) {
					output.append("\t\tpstmt.setLong(");
				} else if (type.indexOf("TINYINT") != -1) {
					output.append("\t\tpstmt.setInt(");
				} else if (type.indexOf("INTEGER") != -1) {
					output.append("\t\tpstmt.setInt(");
				} else if (type.indexOf("MEDIUMINT") != -1) {
					output.append("\t\tpstmt.setInt(");
				} else if (type.indexOf("SMALLINT") != -1) {
					output.append("\t\tpstmt.setInt(");
				} else if (type.indexOf("INT") != -1){
					output.append("\t\tpstmt.setInt(");
				} else if (type.indexOf("BOOL") != -1){
					//这里检查字段里是否有与布尔有关的字段值，如有，则采用布尔方式实现接口
					output.append("\t\tpstmt.setBoolean(");
				}else{
					// An unmatched type writes no setter line and leaves index unchanged, so the
					// next bound field takes the following free number.
					continue;
				}
				
				// index++ writes the current number and then advances, so parameters are numbered
				// 1, 2, 3 in the order the setter lines are written.
				output.append(index++).append(", ");
			
				output.append(table.getPropertyName()).append(".");
				// The value comes from the entity's getter, whose name
				// StringFormat.formatGetFunction builds from the column name; "());" closes both
				// the getter and the setter call.
				output.append(StringFormat.formatGetFunction(f.getName()));
				output.append("());\n");
			}
		}
		
		output.append("\t\tpstmt.execute();\n");
		
		// Auto-increment fields are filled from the single generated-key row by position: the
		// first such field reads column 1, a second would read column 2. With one auto field this
		// emits entity.<setter>(rs.getInt(1)) inside the rs.next() test.
		if (auto) {
			output.append("\t\tResultSet rs = pstmt.getGeneratedKeys();\n");
			output.append("\t\tif (rs.next()) {\n");
			index = 1;
			for (Field field : fields) {
				if (field.isAuto_increment()) {
					output.append("\t\t\t").append(table.getPropertyName())
							.append(".").append(field.getSetFunctionName())
							.append("(rs.getInt(").append(index++);
					output.append("));\n");
				}
			}
			output.append("\t\t}\n");
			output.append("\t\trs.close();\n");
		}
		output.append("\t\tpstmt.close();\n");
		output.append("\t}\n\n");
		
		//如果有主键，才创建查询方法
		if(pks!=null && pks.size()>0){
		
			//根据主键查询方法
			output.append("\tpublic ").append(table.getClassName())
			.append(" selectByPrimaryKeys(");
			//生成主键参数列表
			start = 0;
			for(Field f : pks){
				String type = f.getType().toUpperCase();
				// A key of a type that matches no branch gets no parameter, and no comma either.
				if (!f.isMapped()) continue;
				// start counts parameters already written, so a comma is placed only between two
				// emitted parameters.
				if (start != 0) {
					output.append(',');
				}
				if (type.indexOf("CHAR") != -1
						|| type.indexOf("TEXT") != -1) {
					output.append("String");
				} else if (type.indexOf("FLOAT") != -1) {
					output.append("float");
				} else if (type.indexOf("TIMESTAMP") != -1 || type.indexOf("DATETIME") != -1) {
					output.append("Timestamp");
				} else if (type.indexOf("TIME") != -1) {
					output.append("Time");
				} else if (type.indexOf("DATE") != -1) {
					output.append("Date");
				} else if (type.indexOf("DECIMAL") != -1) {
					output.append("double");
				} else if (type.indexOf("DOUBLE") != -1) {
					output.append("double");
				} else if (type.indexOf("BIGINT") != -1) {
					output.append("long");
				} else if (type.indexOf("TINYINT") != -1) {
					output.append("int");
				} else if (type.indexOf("INTEGER") != -1) {
					output.append("int");
				} else if (type.indexOf("MEDIUMINT") != -1) {
					output.append("int");
				} else if (type.indexOf("SMALLINT") != -1) {
					output.append("int");
				} else if (type.indexOf("INT") != -1){
					output.append("int");
				}else if (type.indexOf("BOOL") != -1){
					output.append("boolean");
				}else{
					continue;
				}
				start++;
				output.append(" ");
				// Each parameter is named by the key field's property name, which is the same
				// variable name the binding loop below passes to the setters.
				output.append(f.getPropertyName());
			}
			output.append(") throws SQLException{\n");
			output.append("\t\tPreparedStatement pstmt = conn.prepareStatement(FS_SQL_SELECT_BYKEY);\n");
			
			index = 1;
			// Key values are bound from 1 upward in primary-key order, which is the order of the
			// WHERE clause of FS_SQL_SELECT_BYKEY.
			for (Field f : pks) {
					// 进行字段判断
					String type = f.getType().toUpperCase();
					if (type.indexOf("CHAR") != -1
							|| type.indexOf("TEXT") != -1) {
						output.append("\t\tpstmt.setString(");
					} else if (type.indexOf("FLOAT") != -1) {
						output.append("\t\tpstmt.setFloat(");
					} else if (type.indexOf("TIMESTAMP") != -1 || type.indexOf("DATETIME") != -1) {
						output.append("\t\tpstmt.setTimestamp(");
					} else if (type.indexOf("TIME") != -1) {
						output.append("\t\tpstmt.setTime(");
					} else if (type.indexOf("DATE") != -1) {
						output.append("\t\tpstmt.setDate(");
					} else if (type.indexOf("DECIMAL") != -1) {
						output.append("\t\tpstmt.setDouble(");
					} else if (type.indexOf("DOUBLE") != -1) {
						output.append("\t\tpstmt.setDouble(");
					} else if (type.indexOf("BIGINT") != -1) {
						output.append("\t\tpstmt.setLong(");
					} else if (type.indexOf("TINYINT") != -1) {
						output.append("\t\tpstmt.setInt(");
					} else if (type.indexOf("INTEGER") != -1) {
						output.append("\t\tpstmt.setInt(");
					} else if (type.indexOf("MEDIUMINT") != -1) {
						output.append("\t\tpstmt.setInt(");
					} else if (type.indexOf("SMALLINT") != -1) {
						output.append("\t\tpstmt.setInt(");
					} else if (type.indexOf("INT") != -1){
						output.append("\t\tpstmt.setInt(");
					} else if (type.indexOf("BOOL") != -1){
						output.append("\t\tpstmt.setBoolean(");
					} else {
						continue;
					}

					output.append(index++).append(", ");
					output.append(f.getPropertyName());
					output.append(");\n");
				}
			
			
			output.append("\t\tResultSet rs = pstmt.executeQuery();\n");
			
			output.append("\t\t");
			// The lookup reuses putEntity, which returns an array that is empty rather than null
			// when no row matches.
			output.append(table.getClassName()).append("[] rvalue = putEntity(rs);\n");
			output.append("\t\trs.close();\n");
			output.append("\t\tpstmt.close();\n");
			
			
			//返回第一条记录，没有则返回null
			output.append("\t\tif (rvalue.length > 0) {\n");
			output.append("\t\t\treturn rvalue[0];\n");
			output.append("\t\t}\n");
			output.append("\t\treturn null;\n");
			output.append("\t\t\n");
			
			output.append("\t}\n\n");

			// 创建更新方法
			output.append("\tpublic void updateByPrimaryKeys(").append(table.getClassName())
					.append(' ').append(table.getPropertyName())
					.append(") throws SQLException{\n");

			output.append("\t\tPreparedStatement pstmt = conn.prepareStatement(FS_SQL_UPDATE);\n");

			// Non-key fields take indexes 1..n. The key loop below does not reset index, so the keys
			// continue from n+1 to match the WHERE clause.
			index = 1;
			// Non-key fields are bound in table order, the same order as the SET list of
			// FS_SQL_UPDATE.
			for(Field f : fields){
				// 如果不是主键才更新
				if (!f.isKey()) {
					// 进行字段判断
					String type = f.getType().toUpperCase();
					if (type.indexOf("CHAR") != -1
							|| type.indexOf("TEXT") != -1) {
						output.append("\t\tpstmt.setString(");
					} else if (type.indexOf("FLOAT") != -1) {
						output.append("\t\tpstmt.setFloat(");
					} else if (type.indexOf("TIMESTAMP") != -1 || type.indexOf("DATETIME") != -1) {
						output.append("\t\tpstmt.setTimestamp(");
					} else if (type.indexOf("TIME") != -1) {
						output.append("\t\tpstmt.setTime(");
					} else if (type.indexOf("DATE") != -1) {
						output.append("\t\tpstmt.setDate(");
					} else if (type.indexOf("DECIMAL") != -1) {
						output.append("\t\tpstmt.setDouble(");
					} else if (type.indexOf("DOUBLE") != -1) {
						output.append("\t\tpstmt.setDouble(");
					} else if (type.indexOf("BIGINT") != -1) {
						output.append("\t\tpstmt.setLong(");
					} else if (type.indexOf("TINYINT") != -1) {
						output.append("\t\tpstmt.setInt(");
					} else if (type.indexOf("INTEGER") != -1) {
						output.append("\t\tpstmt.setInt(");
					} else if (type.indexOf("MEDIUMINT") != -1) {
						output.append("\t\tpstmt.setInt(");
					} else if (type.indexOf("SMALLINT") != -1) {
						output.append("\t\tpstmt.setInt(");
					} else if (type.indexOf("INT") != -1){
						output.append("\t\tpstmt.setInt(");
					} else if (type.indexOf("BOOL") != -1){
						output.append("\t\tpstmt.setBoolean(");
					} else {
						continue;
					}

					output.append(index++).append(", ").append(table.getPropertyName())
							.append(".");
					output.append(StringFormat.formatGetFunction(f.getName()));
					output.append("());\n");
				}
			}
			
			// Keys continue numbering after the non-key fields and take their values from the
			// entity's getters, not from separate parameters. With fields id (key), name and age,
			// name binds to 1, age to 2 and id to 3.
			for(Field f : pks){
				// 进行字段判断
				String type = f.getType().toUpperCase();
				if (type.indexOf("CHAR") != -1
						|| type.indexOf("TEXT") != -1) {
					output.append("\t\tpstmt.setString(");
				} else if (type.indexOf("FLOAT") != -1) {
					output.append("\t\tpstmt.setFloat(");
				} else if (type.indexOf("TIMESTAMP") != -1 || type.indexOf("DATETIME") != -1) {
					output.append("\t\tpstmt.setTimestamp(");
				} else if (type.indexOf("TIME") != -1) {
					output.append("\t\tpstmt.setTime(");
				} else if (type.indexOf("DATE") != -1) {
					output.append("\t\tpstmt.setDate(");
				} else if (type.indexOf("DECIMAL") != -1) {
					output.append("\t\tpstmt.setDouble(");
				} else if (type.indexOf("DOUBLE") != -1) {
					output.append("\t\tpstmt.setDouble(");
				} else if (type.indexOf("BIGINT") != -1) {
					output.append("\t\tpstmt.setLong(");
				} else if (type.indexOf("TINYINT") != -1) {
					output.append("\t\tpstmt.setInt(");
				} else if (type.indexOf("INTEGER") != -1) {
					output.append("\t\tpstmt.setInt(");
				} else if (type.indexOf("MEDIUMINT") != -1) {
					output.append("\t\tpstmt.setInt(");
				} else if (type.indexOf("SMALLINT") != -1) {
					output.append("\t\tpstmt.setInt(");
				} else if (type.indexOf("INT") != -1){
					output.append("\t\tpstmt.setInt(");
				} else if (type.indexOf("BOOL") != -1){
					output.append("\t\tpstmt.setBoolean(");
				} else {
					continue;
				}
				
				output.append(index++).append(", ").append(table.getPropertyName())
						.append(".");
				output.append(StringFormat.formatGetFunction(f.getName()));
				output.append("());\n");
			}
			// execute is used because the UPDATE returns no result set; the affected-row count is
			// not examined.
			output.append("\t\tpstmt.execute();\n");
			output.append("\t\tpstmt.close();\n");
			output.append("\t}\n\n");
		}
		
		//创建查询所有记录方法
		output.append("\tpublic ").append(table.getClassName()).append("[] select() throws SQLException{\n");
		// The unpaged select runs FS_SQL_SELECT through a plain Statement, since the query has no
		// parameters to bind.
		output.append("\t\tStatement stmt = conn.createStatement();\n");
		output.append("\t\tResultSet rs = stmt.executeQuery(FS_SQL_SELECT);\n");
		output.append("\t\t").append(table.getClassName()).append("[] rvalue = putEntity(rs);\n");
		output.append("\t\trs.close();\n");
		output.append("\t\tstmt.close();\n");
		output.append("\t\treturn rvalue;\n");
		output.append("\t}\n\n");
		
		//创建按条件分页查询方法
		output.append("\tpublic ").append(table.getClassName()).append("[] select(").append(table.getClassName()).append(" search, PagerController pager) throws SQLException{\n");
		// When search is non-null the query only gains WHERE 1=1, which matches every row. The
		// built SQL and the pager are then handed to the project's executePagination.
		output.append("\t\tStringBuffer sql=new StringBuffer(FS_SQL_SELECT);\n");
		output.append("\t\tif(search!=null){\n");
		output.append("\t\t\t//添加查询条件\n");
		output.append("\t\t\tsql.append(\" WHERE 1=1\");\n");
		output.append("\t\t}\n");
		output.append("\t\tStatement stmt = conn.createStatement();\n");
		output.append("\t\tResultSet rs = stmt.executePagination(sql.toString(), pager);\n");
		output.append("\t\t").append(table.getClassName()).append("[] rvalue = putEntity(rs);\n");
		output.append("\t\trs.close();\n");
		output.append("\t\tstmt.close();\n");
		output.append("\t\treturn rvalue;\n");
		output.append("\t}\n\n");
		
		
		//创建结果集处理方法
		output.append("\tprivate static final ").append(table.getClassName()).append("[] putEntity(ResultSet rs) throws SQLException {\n");
		
		// rvalue starts as a zero-length array, so a result with no rows returns an empty array
		// rather than null. The list is created only when the first row arrives.
		output.append("\t\t").append(table.getClassName()).append("[] rvalue = new ").append(table.getClassName()).append("[0];\n");
		output.append("\t\tArrayList<").append(table.getClassName()).append("> list = null;\n");
		output.append("\t\t").append(table.getClassName()).append(" ").append(table.getPropertyName()).append(";\n");
		output.append("\t\twhile (rs.next()) {\n");
		
		// A new entity is created for each row, so each array element is a distinct object.
		output.append("\t\t\t").append(table.getPropertyName()).append(" = new ").append(table.getClassName()).append("();\n");
		//给分页字段赋值
		output.append("\t\t\t").append(table.getPropertyName()).append(".setCount(rs.getCount());\n");
		
		// Each field with isMapped true gets a setter call that reads its column by name, so the
		// mapping does not depend on the column order SELECT * returns. The getter is chosen by
		// the same type order as above.
		for (Field f : fields) {
			
			String type = f.getType().toUpperCase();
			if (!f.isMapped()) continue;
			output.append("\t\t\t").append(table.getPropertyName()).append(".");
			output.append(StringFormat.formatSetFunction(f.getName()));
			output.append('(');
			if (type.indexOf("CHAR") != -1 || type.indexOf("TEXT") != -1) {
				output.append("rs.getString(");
			} else if (type.indexOf("FLOAT") != -1){
				output.append("rs.getFloat(");
			}else if (type.indexOf("TIMESTAMP") != -1 || type.indexOf("DATETIME") != -1){
				output.append("rs.getTimestamp(");
			}else if (type.indexOf("TIME") != -1){
				output.append("rs.getTime(");
			}else if (type.indexOf("DATE") != -1){
				output.append("rs.getDate(");
			}else if ( type.indexOf("DECIMAL")!=-1){
				output.append("rs.getDouble(");
			}else if (type.indexOf("DOUBLE") != -1){
				output.append("rs.getDouble(");
			}else if (type.indexOf("BIGINT") != -1){
				output.append("rs.getLong(");
			}else if (type.indexOf("TINYINT") != -1){
				output.append("rs.getInt(");
			}else if (type.indexOf("INTEGER") != -1){
				output.append("rs.getInt(");
			}else if (type.indexOf("MEDIUMINT") != -1){
				output.append("rs.getInt(");
			}else if (type.indexOf("SMALLINT") != -1){
				output.append("rs.getInt(");
			}else if (type.indexOf("INT") != -1){
				output.append("rs.getInt(");
			}else if (type.indexOf("BOOL") != -1){
				output.append("rs.getBoolean(");
			} else {
				continue;
			}
			// The column name is written as a quoted string literal, and "));" closes both the
			// result-set getter and the setter call.
			output.append('\"').append(f.getName()).append("\"));\n");
		}
		output.append("\t\t\tif (list == null) {\n");
		output.append("\t\t\t\tlist = new ArrayList<").append(table.getClassName()).append(">();\n");
		output.append("\t\t\t}\n");
		output.append("\t\t\tlist.add(").append(table.getPropertyName()).append(");\n");
		output.append("\t\t}\n");
		output.append("\t\tif (list != null) {\n");
		// Passing the zero-length rvalue lets toArray allocate a new array of the list's size with
		// the entity's element type.
		output.append("\t\t\trvalue = (").append(table.getClassName()).append("[]) list.toArray(rvalue);\n");
		output.append("\t\t}\n");
		output.append("\t\treturn rvalue;\n");
		output.append("\t}\n");
		
		// The returned text is inserted by create after the constructor and before the class's
		// closing brace.
		return output.toString();
		
	}
	
}
