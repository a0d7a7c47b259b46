/*
 * Generates the Java source of an entity class for one database table and writes it to disk.
 * create writes the package line, the imports from getImports, a class Javadoc and the class
 * header, takes the whole body from getProperties, and writes the text as UTF-8 to
 * <ClassName>.java in the given directory. getProperties fills two buffers in one pass over the
 * fields, putting declarations in one and accessors in the other. It joins them at the end with
 * the declarations first. The generated class implements MappingTableModel and adds a table-name
 * constant, a row counter, clone and validate.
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
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:代码生成器</p>
 * <p>Description: <br>
 * 实体类自动生成
 * 根据给定的数据库表及其字段信息构建实体类，完成与数据库表的对象映射的功能。
 * </p>
 *
 */
public class EntityBuilder {

	/**
	 * 实体类自动生成函数
	 * 根据给定的数据库表及其字段信息构建实体类，完成与数据库表的对象映射的功能。
	 * @param table 表信息
	 * @param path 实体所在的路径
	 * @param project 系统名称（系统模块信息），用作包路径下com.kingsoft下第二级路径
	 * @param module 系统子模块信息，用作包路径下dao下第二级路径
	 */
	public static void create(Table table,File path,String project,String module){
		try{
			List<Field> fields=table.getFields();
			// The text starts with whatever StringFormat.getCopyright returns for the class name.
			StringBuffer output=new StringBuffer(StringFormat.getCopyright(table.getClassName()));
			// This package must match the entity import that DaoInterfaceBuilder writes:
			// com.velberia[.project].dao.entity[.module], with empty segments dropped.
			output.append("package com.velberia");
			if(!StringManage.isEmpty(project)){
				output.append(".").append(project);
			}
			output.append(".dao.entity");
			if(!StringManage.isEmpty(module)){
			   output.append(".").append(module);
			}
			output.append(";\n");
			String []imports=getImports(fields);
			for(String imp:imports){
				 output.append('\n').append(imp);
			 }
			// The class Javadoc holds the table comment, the current date from Console.FS_DATE,
			// and the java.version system property of the JVM running the generator.
			output.append("\n\n/**\n").append(" * ").append(table.getComment()).append("\n").append(" *\n ")
			      .append("* @author codegen\n").append(" *\n")
			      .append(" * @version ").append(Console.FS_DATE.getNow()).append("\n * \n * @since JDK ")
			      .append(System.getProperty("java.version")).append("\n").
			      append(" * \n").append(" */\n\n");
			output.append("public class ").append(table.getClassName()).append(" implements MappingTableModel{\n");
			output.append("\n");
			output.append(getProperties(table));
			output.append("\n}");
			// The file goes straight into path, with no package subdirectories created here, and
			// an existing file of the same name is overwritten.
			File classFile=new File(path,table.getClassName()+".java");
			FileOutputStream fo=new FileOutputStream(classFile);
			OutputStreamWriter ow=new OutputStreamWriter(fo,"UTF-8");
			ow.write(output.toString());
			ow.close();
			fo.close();
			System.out.print("Build entity com.velberia");
			if(!StringManage.isEmpty(project)){
				System.out.print("."+project);
			}
			System.out.print(".dao.entity");
			if(!StringManage.isEmpty(module)){
			   System.out.print("."+module);
			}
			System.out.println("."+table.getClassName()+".java");
		}catch(Exception ex){
			// Errors are printed and swallowed, so the caller does not learn whether the file was
			// written.
			ex.printStackTrace();
		}
	}
	
	/**
	 * 获取给定表结构中所有字段中引用的类的集合
	 * @param fields 字段集合
	 * @return 字段集合中引用的类的集合
	 */
	private static String[] getImports(List<Field> fields){
		// Per-field imports come from StringFormat.getImport, and a null result adds nothing.
		// Duplicates are not removed, but Java ignores a repeated import of the same type. The
		// three fixed imports are added for every table, whatever its fields.
		List<String> imports=new ArrayList<String>();
		for(Field f:fields){
			String imp=StringFormat.getImport(f);
			if(imp!=null){
				imports.add(imp);
			}
		}
		imports.add("import com.velberia.control.util.StringManage;");
		imports.add("import com.velberia.control.exception.DataBaseException;");
		imports.add("import com.velberia.control.database.MappingTableModel;");
		return imports.toArray(new String[0]);
	}
	
	/**
	 * 获取给定表的所有字段及其对应的get、set方法定义
	 * @param table 表结构信息
	 * @return 返回表的所有字段及其对应的get、set方法定义字符串
	 */
	private static String getProperties(Table table){
		List<Field> fields=table.getFields();
		StringBuffer properties=new StringBuffer();
		StringBuffer methods=new StringBuffer();
		String type;
		String comment;
		String fieldName;
		String getFunction;
		String setFunction;
		String defaults;
		// Both constants are private and static; $MAPPING_TABLE_NAME holds the raw table name,
		// such as "t_user", and the generated mappingTableName() returns it.
		properties.append("\t");
		properties.append("private static final long serialVersionUID = 1L;");
		properties.append("\t\n\n");
		properties.append("\t");
		properties.append("private static final String $MAPPING_TABLE_NAME=\"");
		properties.append(table.getName());
		properties.append("\";//数据库表名称\n\n");
		// count is a row number for paged lists with its own getter and setter, and the generated
		// clone copies it as well.
		properties.append("\tprotected int count=0;//分页列表中的序号\n");
		methods.append("\tpublic int getCount(){\n").append("\t\treturn count;\n\t}\n\n");
	    methods.append("\tpublic void setCount(int count){\n\t\tthis.count=count;\n\t}\n\n");
		for(Field f:fields){
			type=f.getType().toUpperCase();
			defaults=f.getDefaults();
			comment=f.getComment();
			fieldName=f.getPropertyName();
			getFunction=f.getGetFunctionName();
			setFunction=f.getSetFunctionName();
			// The SQL type is matched by substring in the same order DaoInterfaceBuilder uses for
			// key parameters, so a key gets the same Java type in both files. VARCHAR hits CHAR,
			// DATETIME and TIMESTAMP precede TIME and DATE, and the sized INT names precede INT. A
			// type matching nothing, such as BLOB, produces no field and no accessors.
			if(type.indexOf("CHAR") !=-1 || type.indexOf("TEXT") !=-1){
				properties.append("\tprotected String ").append(fieldName);
				// A string default is wrapped in quotes as it stands, so default abc gives ="abc",
				// and a null or empty default falls back to StringManage.FS_EMPTY.
				if(defaults !=null && !StringManage.isEmpty(defaults)){
					properties.append("=\"").append(defaults).append("\"");
				}else{
					properties.append("=StringManage.FS_EMPTY");
				}
				properties.append(";//").append(comment).append('\n');
				methods.append("\tpublic String ").append(getFunction).append("(){\n\t\treturn ").append(fieldName).append(";\n\t}\n\n");
				// The generated String setter ignores a null argument and keeps the current value.
				methods.append("\tpublic void ").append(setFunction).append("(String ")
				       .append(fieldName).append("){\n\t\tif(").append(fieldName).append(" != null){\n\t\t\tthis.")
				       .append(fieldName).append(" = ").append(fieldName).append(";\n\t\t}\n\t}\n\n");
			}else if(type.indexOf("FLOAT") !=-1){
				properties.append("\tprotected float ").append(fieldName);
				// Numeric defaults are inserted verbatim and must form a valid Java literal for
				// the field type; a FLOAT default takes the suffix f. An empty default counts as none.
				if(!StringManage.isEmpty(defaults)){
					properties.append("=").append(defaults).append('f');
				}else{
					// Without a default the field starts at Float.MIN_VALUE, the smallest positive
					// float, not at zero.
					properties.append("=Float.MIN_VALUE");
				}
				properties.append(";//").append(comment).append('\n');
				methods.append("\tpublic float ").append(getFunction).append("(){\n\t\treturn ").append(fieldName).append(";\n\t}\n\n");
				methods.append("\tpublic void ").append(setFunction).append("(float ")
			           .append(fieldName).append("){\n\t\tthis.").append(fieldName).append(" = ").append(fieldName).append(";\n\t}\n\n");

			}else if(type.indexOf("TIMESTAMP") !=-1 || type.indexOf("DATETIME") !=-1){
				// Timestamp, Time and Date fields get no initialiser, so they start as null. The
				// Timestamp and Date setters ignore null, but the Time setter assigns whatever it
				// receives.
				properties.append("\tprotected Timestamp ").append(fieldName)
						  .append(";//").append(comment).append('\n');
				methods.append("\tpublic Timestamp ").append(getFunction).append("(){\n\t\treturn ")
				       .append(fieldName).append(";\n\t}\n\n");
				methods.append("\tpublic void ").append(setFunction).append("(Timestamp ")
			           .append(fieldName).append("){\n\t\tif(").append(fieldName).append(" != null){\n\t\t\tthis.")
			           .append(fieldName).append(" = ").append(fieldName)
				       .append(";\n\t\t}\n\t}\n\n");
			}else if(type.indexOf("TIME") !=-1){
				properties.append("\tprotected Time ").append(fieldName)
				  .append(";//").append(comment).append('\n');
		        methods.append("\tpublic Time ").append(getFunction).append("(){\n\t\treturn ")
		               .append(fieldName).append(";\n\t}\n\n");
		        methods.append("\n\tpublic void ").append(setFunction).append("(Time ")
		               .append(fieldName).append("){\n\t\tthis.").append(fieldName)
		               .append(" = ").append(fieldName).append(";\n\t}\n\n");
			}else if(type.indexOf("DATE") !=-1){
				properties.append("\tprotected Date ").append(fieldName)
						  .append(";//").append(comment).append('\n');
				methods.append("\tpublic Date ").append(getFunction).append("(){\n\t\treturn ")
				       .append(fieldName).append(";\n\t}\n\n");
				methods.append("\n\tpublic void ").append(setFunction).append("(Date ")
			           .append(fieldName).append("){\n\t\tif(").append(fieldName).append(" != null){\n\t\t\tthis.")
			           .append(fieldName).append(" = ").append(fieldName)
				       .append(";\n\t\t}\n\t}\n\n");
			}else if(type.indexOf("DECIMAL") !=-1){
				properties.append("\tprotected double ").append(fieldName);
				if(!StringManage.isEmpty(defaults)){
					// The default is inserted unchanged, so default 0.00 gives =0.00.
					properties.append("=").append(defaults);
				}else{
				    // Double.MIN_VALUE is the smallest positive double, so an unset DECIMAL or
				    // DOUBLE reads as a tiny positive number rather than zero.
				    properties.append("=Double.MIN_VALUE");
				}
				properties.append(";//").append(comment).append("\n");
				methods.append("\tpublic double ").append(getFunction).append("(){\n\t\treturn ").append(fieldName).append(";\n\t}\n\n");
				methods.append("\n\tpublic void ").append(setFunction).append("(double ")
                       .append(fieldName).append("){\n\t\tthis.").append(fieldName).append(" = ").append(fieldName)
                       .append(";\n\t}\n\n");
			}else if(type.indexOf("DOUBLE") !=-1){
				properties.append("\tprotected double ").append(fieldName);
				if(!StringManage.isEmpty(defaults)){
					properties.append("=").append(defaults);
				}else{
					properties.append("=Double.MIN_VALUE");
				}
				properties.append(";//").append(comment).append("\n");
				methods.append("\tpublic double ").append(getFunction).append("(){\n\t\treturn ").append(fieldName).append(";\n\t}\n\n");
				methods.append("\tpublic void ").append(setFunction).append("(double ")
			           .append(fieldName).append("){\n\t\tthis.").append(fieldName).append(" = ").append(fieldName)
			           .append(";\n\t}\n\n");
			}else if(type.indexOf("BIGINT") !=-1){
				properties.append("\tprotected long ").append(fieldName);
				if(!StringManage.isEmpty(defaults)){
					properties.append("=").append(defaults);
				}else{
				    // Long.MIN_VALUE, the most negative long, is the initial value of a BIGINT
				    // without a default; the int branches below use Integer.MIN_VALUE the same
				    // way.
				    properties.append("=Long.MIN_VALUE");
				}
				properties.append(";//").append(comment).append("\n");
				methods.append("\tpublic long ").append(getFunction).append("(){\n\t\treturn ").append(fieldName).append(";\n\t}\n\n");
				methods.append("\tpublic void ").append(setFunction).append("(long ")
                       .append(fieldName).append("){\n\t\tthis.").append(fieldName).append(" = ").append(fieldName)
                       .append(";\n\t}\n\n");
			}else if(type.indexOf("TINYINT") !=-1){
				properties.append("\tprotected int ").append(fieldName);
				if(!StringManage.isEmpty(defaults)){
					properties.append("=").append(defaults);
				}else{
				    properties.append("=Integer.MIN_VALUE");
				}
				properties.append(";//").append(comment).append("\n");
				methods.append("\tpublic int ").append(getFunction).append("(){\n\t\treturn ").append(fieldName).append(";\n\t}\n\n");
				methods.append("\tpublic void ").append(setFunction).append("(int ")
			           .append(fieldName).append("){\n\t\tthis.").append(fieldName).append(" = ").append(fieldName)
			           .append(";\n\t}\n\n");
			}else if(type.indexOf("INTEGER") !=-1){
				properties.append("\tprotected int ").append(fieldName);
				if(!StringManage.isEmpty(defaults)){
					properties.append("=").append(defaults);
				}else{
				    properties.append("=Integer.MIN_VALUE");
				}
				properties.append(";//").append(comment).append("\n");
				methods.append("\tpublic int ").append(getFunction).append("(){\n\t\treturn ").append(fieldName).append(";\n\t}\n\n");
				methods.append("\tpublic void ").append(setFunction).append("(int ")
			           .append(fieldName).append("){\n\t\tthis.").append(fieldName).append(" = ").append(fieldName)
			           .append(";\n\t}\n\n");
			}else if(type.indexOf("MEDIUMINT") !=-1){
				properties.append("\tprotected int ").append(fieldName);
				if(!StringManage.isEmpty(defaults)){
					properties.append("=").append(defaults);
				}else{
				    properties.append("=Integer.MIN_VALUE");
				}
				properties.append(";//").append(comment).append("\n");
				methods.append("\tpublic int ").append(getFunction).append("(){\n\t\treturn ").append(fieldName).append(";\n\t}\n\n");
				methods.append("\tpublic void ").append(setFunction).append("(int ")
					   .append(fieldName).append("){\n\t\tthis.").append(fieldName).append(" = ").append(fieldName)
					   .append(";\n\t}\n\n");
			}else if(type.indexOf("SMALLINT") !=-1){
				properties.append("\tprotected int ").append(fieldName);
				if(!StringManage.isEmpty(defaults)){
					properties.append("=").append(defaults);
				}else{
				    properties.append("=Integer.MIN_VALUE");
				}
				properties.append(";//").append(comment).append("\n");
				methods.append("\tpublic int ").append(getFunction).append("(){\n\t\treturn ").append(fieldName).append(";\n\t}\n\n");
				methods.append("\tpublic void ").append(setFunction).append("(int ")
					   .append(fieldName).append("){\n\t\tthis.").append(fieldName).append(" = ").append(fieldName)
					   .append(";\n\t}\n\n");
			}else if(type.indexOf("INT") !=-1){
				properties.append("\tprotected int ").append(fieldName);
				if(!StringManage.isEmpty(defaults)){
					properties.append("=").append(defaults);
				}else{
				    properties.append("=Integer.MIN_VALUE");
				}
				properties.append(";//").append(comment).append("\n");
				methods.append("\tpublic int ").append(getFunction).append("(){\n\t\treturn ").append(fieldName).append(";\n\t}\n\n");
				methods.append("\tpublic void ").append(setFunction).append("(int ")
					   .append(fieldName).append("){\n\t\tthis.").append(fieldName).append(" = ").append(fieldName)
					   .append(";\n\t}\n\n");
			}else if(type.indexOf("BOOL") !=-1){
			    properties.append("\tprotected boolean ").append(fieldName);
				// A boolean default is inserted as written, so it must be a valid boolean
				// expression such as true or false; without one the field starts false.
				if(!StringManage.isEmpty(defaults)){
					properties.append("=").append(defaults);
				}else{
				    properties.append("=false");
				}
				properties.append(";//").append(comment).append("\n");
				methods.append("\tpublic boolean ").append(getFunction).append("(){\n\t\treturn ")
				       .append(fieldName).append(";\n\t}\n\n");
				methods.append("\tpublic void ").append(setFunction).append("(boolean ")
			           .append(fieldName).append("){\n\t\tthis.").append(fieldName).append(" = ").append(fieldName)
			           .append(";\n\t}\n\n");
			}
		}
		// mappingTableName is declared final, so a subclass of the entity cannot change the table
		// name it reports.
		methods.append("\tpublic final String mappingTableName(){\n\t\treturn $MAPPING_TABLE_NAME;\n\t}\n\n");
		// The no-argument constructor is appended to the properties buffer, so it appears after
		// the field declarations and before every method.
		properties.append("\n\tpublic ").append(table.getClassName()).append("(){\n\t\n\t}\n");
		// The generated clone writes this object's count and mapped fields into the argument
		// instead of returning a new object. A model of another class, or null, fails the
		// instanceof test and is left untouched.
		methods.append("\tpublic void clone(MappingTableModel model) {\n");
		methods.append("\t\tif(!(model instanceof ").append(table.getClassName()).append(")){return;}\n");
		methods.append("\t\t").append(table.getClassName()).append(" obj = (").append(table.getClassName()).append(")model;\n");
		methods.append("\t\tif(obj != null){\n");
		methods.append("\t\t\tobj.count=count;\n");
		for(Field f:fields){
			// A field of a type that matches no branch was not declared, so it is not copied.
			if(!f.isMapped()) continue;
			// Fields are assigned directly, so the null checks in the String, Timestamp and Date
			// setters do not apply here.
			methods.append("\t\t\tobj.").append(f.getPropertyName()).append(" = ").append(f.getPropertyName()).append(";\n");
		}
		methods.append("\t\t}\n\t}\n\n");
		methods.append("\tpublic void validate() throws DataBaseException{\n");
		// len holds the position of the first ASCII comma in the field comment.
		int len=0;
		for(Field f:fields){
			type=f.getType().toUpperCase();
			// Only non-nullable CHAR, VARCHAR or TEXT fields are validated, by StringManage.isEmpty.
			// Non-nullable fields of other types get no check.
			if(!f.isNullable()){
				if(type.indexOf("CHAR") !=-1 || type.indexOf("TEXT") !=-1){
			    	methods.append("\t\tif(StringManage.isEmpty(").append(f.getPropertyName()).append(")){\n");
			    	methods.append("\t\t\tthrow new DataBaseException(DataBaseException.FS_NULL_FIELD_ERROR,\"");
			    	// The message uses the comment up to its first ASCII comma, so comment user
			    	// name,login id gives "user name 不能为空.". With no comma, or with a comma at
			    	// position 0, the whole comment is used.
			    	len=f.getComment().indexOf(",");
			    	if(len>0){
			    		methods.append(f.getComment().substring(0, f.getComment().indexOf(",")));
			    	}else{
			    		methods.append(f.getComment());
			    	}
			    	methods.append(" 不能为空.\");\n");
			    	methods.append("\t\t}\n");
			   }
			}
		}
		// validate is generated for every table; when no non-nullable text field exists, its body
		// is empty and it never throws.
		methods.append("\n\t}");
		// Constants, fields and the constructor come first, then a blank line, then every method.
		return properties.toString()+"\n\n"+methods.toString();
	}
	
}
