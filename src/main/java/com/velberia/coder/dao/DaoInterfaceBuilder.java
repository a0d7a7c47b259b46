/*
 * Generates the Java source of a DAO interface for one database table and writes it to disk.
 * create assembles the package line, the imports, a class Javadoc and the interface header, takes
 * the method declarations from getMethods, and writes the text as UTF-8 to <ClassName>DAO.java in
 * the given directory. The package and the entity import use the same optional project and module
 * segments as EntityBuilder, so the interface imports the entity that EntityBuilder writes.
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
 * <p>Title:代码生成器</p>
 * <p>Description: <br>
 * 持久层服务接口自动生成类
 * 根据给定的数据库表及其字段信息构建持久层服务接口类，提供对该表的增、删、改、查功能实现方法。
 * </p>
 *
 */

public class DaoInterfaceBuilder {

	/**
	 * 持久层服务接口自动生成函数
	 * 根据给定的数据库表及其字段信息构建持久层服务接口类，提供对该表的增、删、改、查功能实现方法。
	 * @param table 表信息
	 * @param path 持久层服务接口文件所在的路径
	 * @param project 系统名称（系统模块信息），用作包路径下com.kingsoft下第二级路径
	 * @param module 系统子模块信息，用作包路径下dao下第二级路径
	 */
	public static void create(Table table,File path,String project,String module){
		try{
			// The text starts with whatever StringFormat.getCopyright returns for the interface
			// name, such as UserDAO for class User.
			StringBuffer output=new StringBuffer(StringFormat.getCopyright(table.getClassName()+"DAO"));
			// The package is com.velberia[.project].dao.interfaces[.module], and an empty project
			// or module drops that segment. For example, project "oa" and module "sys" give
			// com.velberia.oa.dao.interfaces.sys.
			output.append("package com.velberia");
			if(!StringManage.isEmpty(project)){
				output.append(".").append(project);
			}
			output.append(".dao.interfaces");
			if(!StringManage.isEmpty(module)){
			    output.append(".").append(module);
			}
			output.append(";\n\n");
			output.append("import java.sql.SQLException;\n");
			// Imports derived from the primary-key fields are produced by StringFormat.getImports
			// over the table's key list.
			output.append(StringFormat.getImports(table.getPrimarykeys())).append("\n");
			output.append("import com.velberia.control.dao.DAO;\n");
			output.append("import com.velberia.control.database.PagerController;\n");
			// This import must match the package EntityBuilder writes the entity into,
			// com.velberia[.project].dao.entity[.module], or the generated interface will not
			// compile.
			output.append("import com.velberia");
			if(!StringManage.isEmpty(project)){
				output.append(".").append(project);
			}
			output.append(".dao.entity");
			if(!StringManage.isEmpty(module)){
			   output.append(".").append(module);
			}
			output.append(".").append(table.getClassName()).append(";\n\n");
			// The generated Javadoc carries the table comment, the current date from
			// Console.FS_DATE, and the java.version system property of the JVM that runs the
			// generator.
			output.append("/**\n").append(" * ").append(table.getComment()).append("持久层服务接口类 \n")
			      .append("\n * 提供对该表的增、删、改、查功能实现方法.")
			      .append(" \n\n * @author codegen\n").append(" *\n * @version ").append(Console.FS_DATE.getNow()).append("\n * \n")
			      .append(" * @since JDK ").append(System.getProperty("java.version")).append("\n").append(" * \n").append(" */\n\n");
			output.append("public interface ").append(table.getClassName()).append("DAO extends DAO{\n");
			output.append("\n");
			output.append(getMethods(table));
			output.append("\n}");
			// The file goes straight into path, with no package subdirectories created here, and
			// an existing file of the same name is overwritten.
			File classFile=new File(path,table.getClassName()+"DAO.java");
			FileOutputStream fo=new FileOutputStream(classFile);
			OutputStreamWriter ow=new OutputStreamWriter(fo,"UTF-8");
			ow.write(output.toString());
			ow.close();
			fo.close();
			System.out.print("Build interface com.velberia");
			if(!StringManage.isEmpty(project)){
				System.out.print("."+project);
			}
			System.out.print(".dao.interfaces");
			if(!StringManage.isEmpty(module)){
				System.out.print("."+module);
			}
			System.out.println("."+table.getClassName()+"DAO.java");
		}catch(Exception ex){
			// Any failure is only printed, so create returns normally and the caller cannot tell
			// whether the file was written.
			ex.printStackTrace();
		}
	}
	
	/**
	 * 获取给定表的持久层服务接口所有方法
	 * @param table 表信息
	 * @return 返回持久层服务接口方法字符串
	 */
	private static String getMethods(Table table){
		List<Field> pks=table.getPrimarykeys();
		StringBuffer output=new StringBuffer();
		output.append("\t/**\n\t * 将给定的对象保存到数据库中\n\t * \n\t * @param ").append(table.getPropertyName()).append(" 实体对象\n\t * @throws SQLException\n\t */\n");
		output.append("\tpublic void insert(").append(table.getClassName()).append(' ').append(table.getPropertyName()).append(") throws SQLException;\n\n");
		// Without primary keys the interface gets only insert and the two select methods, because
		// selectByPrimaryKeys and updateByPrimaryKeys need keys to identify a row.
		if(pks !=null && pks.size() >0 ){
			output.append("\t/**\n").append("\t * 根据主键获取对象\n");
			// The Javadoc lists every key field, including fields that get no parameter below.
			for(Field f:pks){
				output.append("\t * \n\t").append(" * @param ").append(f.getPropertyName())
				      .append(" ").append(f.getComment());
			}
			output.append("\n\t * @return ").append(table.getClassName()).append(" 返回实体对象\n\t * @throws SQLException\n\t */\n");
			output.append("\tpublic ").append(table.getClassName()).append(" selectByPrimaryKeys(");
			String type;
			// start counts the parameters emitted so far, and it decides whether a comma goes
			// before the next one.
			int start=0;
			for(Field f:pks){
				type=f.getType().toUpperCase();
				// Key fields that are not mapped get no parameter.
				if(!f.isMapped()) continue;
				if(start !=0){
					output.append(',');
				}
				// Types match by substring, so order matters: VARCHAR hits CHAR, DATETIME and
				// TIMESTAMP are tested before TIME and DATE, and the sized INT names come before
				// INT. For example, keys id INT and code VARCHAR(20) give (int id,String code).
				if(type.indexOf("CHAR") !=-1 || type.indexOf("TEXT") !=-1){
					output.append("String");
				}else if(type.indexOf("FLOAT") !=-1){
					output.append("float");
				}else if(type.indexOf("TIMESTAMP") !=-1 || type.indexOf("DATETIME") !=-1){
					output.append("Timestamp");
				}else if(type.indexOf("TIME") !=-1){
					output.append("Time");
				}else if(type.indexOf("DATE") !=-1){
					output.append("Date");
				}else if(type.indexOf("DECIMAL") !=-1){
					output.append("double");
				}else if(type.indexOf("DOUBLE") !=-1){
					output.append("double");
				}else if(type.indexOf("BIGINT") !=-1){
					output.append("long");
				}else if(type.indexOf("TINYINT") !=-1){
					output.append("int");
				}else if(type.indexOf("INTEGER") !=-1){
					output.append("int");
				}else if(type.indexOf("MEDIUMINT") !=-1){
					output.append("int");
				}else if(type.indexOf("SMALLINT") !=-1){
					output.append("int");
				}else if(type.indexOf("INT") !=-1){
					output.append("int");
				}else if(type.indexOf("BOOL") !=-1){
				    output.append("boolean");
				}else{
					// A key of any other type gets no parameter name and does not advance start.
					continue;
				}
				start++;
				output.append(' ').append(f.getPropertyName());
			}
			output.append(") throws SQLException;\n\n");
			output.append("\t/**\n\t * 根据主键更新对象\n\t *\n\t")
			      .append(" * @param ").append(table.getPropertyName()).append(" 实体对象\n\t * @throws SQLException\n\t */\n");
			output.append("\tpublic void updateByPrimaryKeys(").append(table.getClassName()).append(' ').append(table.getPropertyName()).append(") throws SQLException;\n\n");
		}
		// Both select methods are declared for every table, whether or not it has keys.
		output.append("\t/**\n\t * 查询所有记录\n\t * \n\t")
		      .append(" * @return ").append(table.getClassName()).append("[] 实体对象数组\n\t * @throws SQLException\n\t */\n");
		output.append("\tpublic ").append(table.getClassName()).append("[] select() throws SQLException;\n\n");
		output.append("\t/**\n\t * 根据给定的查询参数和分页参数做分页查询\n\t")
		      .append(" *\n\t * @param search  查询条件对象\n\t * @param pager 分页信息\n\t")
		      .append(" * @return ").append(table.getClassName()).append("[] 实体对象数组\n\t * @throws SQLException\n\t */\n");
		output.append("\tpublic ").append(table.getClassName()).append("[] select(").append(table.getClassName()).append(" search, PagerController pager) throws SQLException;\n\n");
		return output.toString();
	}
	
}
