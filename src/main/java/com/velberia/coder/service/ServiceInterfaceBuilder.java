/*
 * Generates the Java source of the <ClassName>Service interface for one table and writes it to
 * disk as UTF-8. create builds the header, package line, imports and interface Javadoc, then
 * appends the declarations from getMethods. getMethods declares add and search for every table,
 * and get and update only when primary keys exist. ServiceImplementBuilder uses the same condition
 * to emit its implementations.
 */
package com.velberia.coder.service;

import com.velberia.coder.Field;
import com.velberia.coder.StringFormat;
import com.velberia.coder.Table;
import com.velberia.control.Console;
import com.velberia.control.util.StringManage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;

/**
 * 生成 Service 接口类
 */
public class ServiceInterfaceBuilder {

	/**
	 * Writes <ClassName>Service.java into path, in package
	 * com.velberia[.project].business.interfaces[.module]. ServiceImplementBuilder imports the
	 * interface from this same path, so the two must change together. Exceptions are printed and
	 * swallowed, so callers get no failure signal.
	 */
	public static void create(Table table,File path,String project,String module){
		try{
			StringBuffer output=new StringBuffer(StringFormat.getCopyright(table.getClassName()+"Service"));
			output.append("package com.velberia");
			if(!StringManage.isEmpty(project)){
				output.append(".").append(project);
			}
			output.append(".business.interfaces");
			if(!StringManage.isEmpty(module)){
				output.append(".").append(module);
			}
			output.append(";\n\n");
			// Service and PagerController are imported from fixed packages. The entity import
			// follows dao.entity[.module], the same path the implementation class imports.
			output.append("import com.velberia.control.service.Service;\n");
			output.append("import com.velberia.control.database.PagerController;\n");
			output.append(StringFormat.getImports(table.getPrimarykeys()));
			output.append("import com.velberia");
			if(!StringManage.isEmpty(project)){
				output.append(".").append(project);
			}
			output.append(".dao.entity");
			if(!StringManage.isEmpty(module)){
				output.append(".").append(module);
			}
			output.append(".").append(table.getClassName()).append(";\n\n");
			
			// The table comment fills the Javadoc, so a null comment would print as "null".
			output.append("/**\n").append(" * 该类为").append(table.getComment()).append("业务层服务接口类 .")
				.append(" \n\n * @author coder\n")
				.append(" *\n * @version ").append(Console.FS_DATE.getNow())
				.append("\n * \n * @since JDK ").append(System.getProperty("java.version"))
				.append("\n * \n */\n\n");
			// Extends Service from com.velberia.control.service, not anything in the project's
			// business package.
			output.append("public interface ").append(table.getClassName()).append("Service extends Service{\n");
			//输出模块
	    	output.append("\n").append(getMethods(table));
			output.append("\n}");
			File classFile=new File(path,table.getClassName()+"Service.java");
			FileOutputStream fo=new FileOutputStream(classFile);
			OutputStreamWriter ow=new OutputStreamWriter(fo,"UTF-8");
			ow.write(output.toString());
			ow.close();
			fo.close();
			System.out.print("Build interface com.velberia");
	    	if(!StringManage.isEmpty(project)){
	    		System.out.print("."+project);
	    	}
	    	System.out.print(".business.interfaces");
	    	if(!StringManage.isEmpty(module)){
				System.out.print("."+module);
			}
	    	System.out.println("."+table.getClassName()+"Service.java");
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
     * 生成Service接口的方法
     * @param table 数据表对象
     * @return Service接口的方法
     */
	private static String getMethods(Table table) {
		// Declarations here must match ServiceImplementBuilder.getMethods name for name and
		// parameter for parameter, or the generated implementation will not compile against this
		// interface.
		List<Field> pks=table.getPrimarykeys();
		Field f;
		StringBuffer output=new StringBuffer();
		//输出add方法
		output.append("\t/**\n")
			.append("\t * 新增").append(table.getComment()).append("\n")
			.append("\t * \n")
			.append("\t * @param ").append(table.getPropertyName()).append(" ").append(table.getComment()).append("对象\n")
			.append("\t * @throws Exception\n")
			.append("\t */\n");
		output.append("\tpublic void add(").append(table.getClassName()).append(' ').append(table.getPropertyName()).append(") throws Exception;\n\n");
		
		//判断存在主键
		if(pks!=null&&pks.size()>0){
			int start=0;
			//输出get方法
			output.append("\t/**\n").append("\t * 根据");
			Iterator<Field> it=pks.iterator();
			while(it.hasNext()){
				f=it.next();
				if(start>0){
					output.append("、");
				}
				output.append(f.getComment());
				start++;
			}
			output.append("获取").append(table.getComment()).append("\n");
			it=pks.iterator();
			// One @param line is written per key, unmapped keys included, even though the
			// signature below leaves those keys out.
			while(it.hasNext()){
				f=it.next();
				output.append("\t * \n\t * @param ").append(f.getPropertyName()).append(" ").append(f.getComment());
			}
			output.append("\n\t * @return ").append(table.getClassName()).append(" ").append(table.getComment()).append("对象");
			output.append("\n\t * @throws Exception\n\t */\n");
			// This type chain must stay identical to the one in ServiceImplementBuilder. For
			// example, a key typed "datetime" becomes "DATETIME", matches the TIMESTAMP/DATETIME
			// branch and becomes Timestamp in both files.
			output.append("\tpublic ").append(table.getClassName()).append(" get(");
			it=pks.iterator();
			start=0;
			String type;
			while(it.hasNext()){
				f=it.next();
				type=f.getType().toUpperCase();
				if(!f.isMapped()) continue;
				if(start!=0){
					output.append(',');
				}
				if(type.indexOf("CHAR")!=-1||type.indexOf("TEXT")!=-1){
					output.append("String");
				}
				else if(type.indexOf("FLOAT")!=-1){
					output.append("float");
				}
				else if(type.indexOf("TIMESTAMP")!=-1||type.indexOf("DATETIME")!=-1){
					output.append("Timestamp");
				}else if(type.indexOf("TIME")!=-1){
					output.append("Time");
				}else if(type.indexOf("DATE")!=-1){
					output.append("Date");
				}else if(type.indexOf("DECIMAL")!=-1){
		        	output.append("double");
		        }
		        else if(type.indexOf("DOUBLE")!=-1){
		        	output.append("double");
		        }
		        else if(type.indexOf("BIGINT")!=-1){
		        	output.append("long");
		        }
		        else if(type.indexOf("TINYINT")!=-1){
		        	output.append("int");
		        }
		        else if(type.indexOf("INTEGER")!=-1){
		        	output.append("int");
		        }
		        else if(type.indexOf("MEDIUMINT")!=-1){
		        	output.append("int");
		        }
		        else if(type.indexOf("SMALLINT")!=-1){
		        	output.append("int");
		        }
		        else if(type.indexOf("INT")!=-1){
		        	output.append("int");
		        }
		        else if(type.indexOf("BOOL")!=-1){
		        	output.append("boolean");
		        }
		        else continue;
				start++;
				output.append(' ').append(f.getPropertyName());
			}
			output.append(") throws Exception;\n\n");
			//输出update方法
			output.append("\t/**\n")
				.append("\t * 修改").append(table.getComment()).append("\n")
				.append("\t *\n")
				.append("\t * @param ").append(table.getPropertyName()).append(" ").append(table.getComment()).append("对象\n")
				.append("\t * @throws Exception\n")
				.append("\t */\n");
			// update takes the whole entity, so its signature does not depend on the key types.
			output.append("\tpublic void update(").append(table.getClassName()).append(' ').append(table.getPropertyName()).append(") throws Exception;\n\n");
		}
		//输出search方法
		output.append("\t/**\n")
			.append("\t * 根据查询条件分页查询").append(table.getComment()).append("\n")
			.append("\t *\n")
			.append("\t * @param search 查询参数对象\n")
			.append("\t * @param pager 分页信息\n")
			.append("\t * @return ").append(table.getClassName()).append("[] ").append(table.getComment()).append("对象数组\n")
			.append("\t * @throws Exception\n")
			.append("\t */\n");
		// search is declared for every table, matching the implementation, which always emits it.
		output.append("\tpublic ").append(table.getClassName()).append("[] search(").append(table.getClassName())
				.append(" search, PagerController pager) throws Exception;\n\n");
		
		// The text starts with add's Javadoc and ends after search plus a blank line; create then
		// closes the interface body.
		return output.toString();
	}
}
