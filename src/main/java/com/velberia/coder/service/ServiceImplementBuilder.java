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
 * 生成 ServiceImpl 类
 */
public class ServiceImplementBuilder {

	/**
	 * Writes <ClassName>ServiceImpl.java into path, in package
	 * com.velberia[.project].business.implement[.module]. An empty project or module drops its
	 * segment, so project "shop" and module "order" give
	 * com.velberia.shop.business.implement.order. Any exception is printed and swallowed, so
	 * callers get no failure signal.
	 */
	public static void create(Table table,File path,String project,String module){
		try{
			StringBuffer output=new StringBuffer(StringFormat.getCopyright(table.getClassName()+"ServiceImpl"));
			output.append("package com.velberia");
			if(!StringManage.isEmpty(project)){
				output.append(".").append(project);
			}
			output.append(".business.implement");
			if(!StringManage.isEmpty(module)){
				output.append(".").append(module);
			}
			output.append(";\n\n");
			// Each import repeats the project rule used for the package line. BusinessService and
			// BusinessException sit under business with no module segment. The Service interface,
			// entity and DAO imports add the module under business.interfaces, dao.entity and
			// dao.interfaces respectively.
			output.append("import com.velberia");
			if(!StringManage.isEmpty(project)){
				output.append(".").append(project);
			}
			output.append(".business.BusinessService;\n");
			output.append("import com.velberia");
			if(!StringManage.isEmpty(project)){
				output.append(".").append(project);
			}
			output.append(".business.BusinessException;\n");
			output.append("import com.velberia.control.database.PagerController;\n");
			output.append("import com.velberia.control.util.StringManage;\n");
			// Key-dependent imports come from StringFormat.getImports, which gets the same primary
			// key list that getMethods later uses for the get signature.
			output.append(StringFormat.getImports(table.getPrimarykeys()));
			output.append("import com.velberia");
			if(!StringManage.isEmpty(project)){
				output.append(".").append(project);
			}
			output.append(".business.interfaces");
			if(!StringManage.isEmpty(module)){
				output.append(".").append(module);
			}
	    	output.append(".").append(table.getClassName()).append("Service;\n");
	    	output.append("import com.velberia");
	    	if(!StringManage.isEmpty(project)){
	    		output.append(".").append(project);
	    	}
	    	output.append(".dao.entity");
	    	if(!StringManage.isEmpty(module)){
				output.append(".").append(module);
			}
	    	output.append(".").append(table.getClassName()).append(";\n");
	    	output.append("import com.velberia");
	    	if(!StringManage.isEmpty(project)){
	    		output.append(".").append(project);
	    	}
	    	output.append(".dao.interfaces");
	    	if(!StringManage.isEmpty(module)){
				output.append(".").append(module);
			}
	    	output.append(".").append(table.getClassName()).append("DAO;\n\n");
			
			// The version tag is the generation time and @since is the JVM running the generator,
			// so two runs on the same table produce different text.
			output.append("/**\n").append(" * 该类为").append(table.getComment()).append("业务层服务实现类 .")
				.append(" \n\n * @author coder\n")
				.append(" *\n * @version ").append(Console.FS_DATE.getNow())
				.append("\n * \n * @since JDK ").append(System.getProperty("java.version"))
				.append("\n * \n */\n\n");
	    	output.append("public class ").append(table.getClassName()).append("ServiceImpl extends BusinessService implements ").append(table.getClassName()).append("Service{\n");
			//输出模块
	    	output.append("\n").append(getMethods(table));
			output.append("\n}");
			// FileOutputStream replaces an existing file with the same name and throws if path
			// does not exist; that exception ends up in the catch block below.
			File classFile=new File(path,table.getClassName()+"ServiceImpl.java");
			FileOutputStream fo=new FileOutputStream(classFile);
			OutputStreamWriter ow=new OutputStreamWriter(fo,"UTF-8");
			ow.write(output.toString());
			ow.close();
			fo.close();
			// The console line repeats the package computed above plus the file name, and it
			// prints only after the write succeeded.
			System.out.print("Build implement com.velberia");
	    	if(!StringManage.isEmpty(project)){
	    		System.out.print("."+project);
	    	}
	    	System.out.print(".business.implement");
	    	if(!StringManage.isEmpty(module)){
				System.out.print("."+module);
			}
	    	System.out.println("."+table.getClassName()+"ServiceImpl.java");
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
     * 生成ServiceImpl的方法
     * @param table 数据表对象
     * @return ServiceImpl的方法
     */
	private static String getMethods(Table table) {
		// pks is iterated several times below, and each pass must walk the keys in the same order
		// so that parameters and arguments line up.
		List<Field> pks=table.getPrimarykeys();
		Field f;
		StringBuffer output=new StringBuffer();
		//输出add方法
		output.append("\tpublic void add(").append(table.getClassName()).append(' ').append(table.getPropertyName()).append(") throws Exception{\n");
		output.append("\t\t").append(table.getPropertyName()).append(".validate();\n");
		output.append("\t\t").append(table.getClassName()).append("DAO ").append(table.getPropertyName()).append("DAO=(")
			.append(table.getClassName()).append("DAO)getDAO(").append(table.getClassName()).append("DAO.class);\n");
		//判断主键是否自增，如果是，则不必判断重复
		boolean autoKey=true;
		Iterator<Field> it;
		it=pks.iterator();
		if(it.hasNext()){
			f=it.next();
			autoKey=f.isAuto_increment();
		}
		if(!autoKey){//如果非自增，则判断重复
			// The duplicate check calls the entity's getters for mapped keys only, in list order,
			// matching the parameter order of selectByPrimaryKeys.
			output.append("\t\tif(").append(table.getPropertyName()).append("DAO.selectByPrimaryKeys(");
			it=pks.iterator();
			int i=0;
			while(it.hasNext()){
				f=it.next();
				// keys of an unmatched type have no getter and no parameter in selectByPrimaryKeys
				if(!f.isMapped()) continue;
				if(i!=0){
					output.append(",");
				}
				output.append(table.getPropertyName()).append(".").append(f.getGetFunctionName()).append("()");
				i++;
			}
			output.append(")!=null){\n");
			output.append("\t\t\tthrow new BusinessException(BusinessException.FS_REPEAT_EXCEPTION,\"");
			// The message names every key, mapped or not, separated by commas. Each comment is cut
			// at its first comma, so "User id,PK" gives "User id". A comma at index 0 makes len 0,
			// and the whole comment is kept.
			i=0;
			int len=0;
			it=pks.iterator();
			while(it.hasNext()){
				if(i!=0){
					output.append(",");
				}
				f=it.next();
				len=f.getComment().indexOf(",");
				if(len>0){
					output.append(f.getComment().substring(0,f.getComment().indexOf(",")));
				}else{
					output.append(f.getComment());
				}
				i++;
			}
			output.append(" 有重复.\");\n");
			output.append("\t\t}\n");
		}
		// insert is emitted after validate and any duplicate check, so in generated code it runs
		// only if neither has thrown.
		output.append("\t\t").append(table.getPropertyName()).append("DAO.insert(").append(table.getPropertyName()).append(");\n");
		output.append("\t}\n\n");
		
		//判断存在主键
		if(pks!=null&&pks.size()>0){
			//输出get方法
			output.append("\tpublic ").append(table.getClassName()).append(" get(");
			// The parameters of get are the mapped keys in list order, each typed by the chain
			// below and named by its property name.
			it=pks.iterator();
			String type;
			int start=0;
			while(it.hasNext()){
				f=it.next();
				// The SQL type is matched by substring after upper-casing, so branch order
				// matters. TIMESTAMP must precede TIME, and the specific INT kinds precede plain
				// INT; DATETIME maps to Timestamp. Unmatched types are skipped before the comma,
				// so no stray comma is written.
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
			output.append(") throws Exception{\n");
			// Only CHAR/VARCHAR/TEXT keys get a generated empty check; other key types pass through
			// unchecked.
			it=pks.iterator();
			// The empty checks come before the DAO lookup, so the generated get throws for a blank
			// string key before touching the DAO.
			int len=0;
			while(it.hasNext()){
				f=it.next();
				type=f.getType().toUpperCase();
				//验证非空主键字段
				if(type.indexOf("CHAR")!=-1||type.indexOf("TEXT")!=-1){
					output.append("\t\tif(StringManage.isEmpty(").append(f.getPropertyName()).append(")){\n");
					output.append("\t\t\tthrow new BusinessException(BusinessException.FS_NULL_EXCEPTION,\"");
					// This uses the same cut at the first comma as the duplicate message in add.
					len=f.getComment().indexOf(",");
					if(len>0){
						output.append(f.getComment().substring(0,f.getComment().indexOf(",")));
					}else{
						output.append(f.getComment());
					}
					output.append(" 不能为空.\");\n");
					output.append("\t\t}\n");
				}
			}
			output.append("\t\t").append(table.getClassName()).append("DAO ").append(table.getPropertyName()).append("DAO=(")
			.append(table.getClassName()).append("DAO)getDAO(").append(table.getClassName()).append("DAO.class);\n");
			
			// The arguments are the same mapped keys in the same order as the get parameters,
			// passed straight through to selectByPrimaryKeys.
			output.append("\t\t").append(table.getClassName()).append(" ").append(table.getPropertyName()).append("=").append(table.getPropertyName()).append("DAO.selectByPrimaryKeys(");
			it=pks.iterator();
			start=0;
			while(it.hasNext()){
				f=it.next();
				if(!f.isMapped()) continue;
				if(start!=0){
					output.append(",");
				}
				output.append(f.getPropertyName());
				start++;
			}
			output.append(");\n");
			// The generated get does not return null. A miss yields a new entity from the
			// no-argument constructor, so callers see an empty object rather than null.
			output.append("\t\tif(").append(table.getPropertyName()).append("!=null){\n");
			output.append("\t\t\treturn ").append(table.getPropertyName()).append(";\n");
			output.append("\t\t}\n");
			output.append("\t\treturn new ").append(table.getClassName()).append("();\n");
			output.append("\t}\n\n");
			//输出update方法
			output.append("\tpublic void update(").append(table.getClassName()).append(' ').append(table.getPropertyName()).append(") throws Exception{\n");
			// update validates and then calls updateByPrimaryKeys, with no duplicate or existence
			// check, unlike add.
			output.append("\t\t").append(table.getPropertyName()).append(".validate();\n");
			output.append("\t\t").append(table.getClassName()).append("DAO ").append(table.getPropertyName()).append("DAO=(")
				.append(table.getClassName()).append("DAO)getDAO(").append(table.getClassName()).append("DAO.class);\n");
			output.append("\t\t").append(table.getPropertyName()).append("DAO.updateByPrimaryKeys(").append(table.getPropertyName())
					.append(");\n");
			output.append("\t}\n\n");
		}
		//输出search方法
		output.append("\tpublic ").append(table.getClassName()).append("[] search(").append(table.getClassName()).append(" search, PagerController pager) throws Exception{\n");
		output.append("\t\t").append(table.getClassName()).append("DAO ").append(table.getPropertyName()).append("DAO=(")
				.append(table.getClassName()).append("DAO)getDAO(").append(table.getClassName()).append("DAO.class);\n");
		output.append("\t\treturn ").append(table.getPropertyName()).append("DAO.").append("select(search,pager);\n");
		output.append("\t}");
		
		return output.toString();
	}
}
