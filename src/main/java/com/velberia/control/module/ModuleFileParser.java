/*
 * Builds a ModuleProperty from a module definition XML file. It reads the module name and
 * description, then one ServiceProperty with its rights for each child of services, then one
 * DaoProperty for each child of daos. The name is read first because every service and DAO copies
 * it. Any failure while reading or parsing is printed, and the module is returned as far as it was
 * filled, so callers get an object rather than an exception.
 */
package com.velberia.control.module;

import com.velberia.control.util.StringManage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public final class ModuleFileParser
{
	/**
	 * 根据模块的定义文件加载模块属性
	 * @param file 模块定义xml文档文件
	 * @return 模块属性
	 */
	public static ModuleProperty loadFromXml(File file)
	{
		//模块配置信息
		ModuleProperty module = new ModuleProperty();
		
		try 
		{
			// The reader validates the document; turning off external general entities stops it
			// from loading the content of referenced external entities.
			SAXReader reader = new SAXReader(true);
			//禁止解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			Document doc = reader.read(file);
			Element root = doc.getRootElement();
			
			//模块名称
			module.setName(root.elementTextTrim("module-name"));
			//模块描述
			module.setDescription(root.elementTextTrim("module-description"));
			
			//模块servce
			List<ServiceProperty> services = new ArrayList<ServiceProperty>();
			Element root_services = root.element("services");
			if (null != root_services)
			{
				// One list is reused for all services and cleared at the start of each; toArray
				// copies it into a new array, so no two services share a rights array.
				List<RightProperty> rList = new ArrayList<RightProperty>();
				List<?> el_services = root_services.elements();
				for(Object el_service : el_services)
				{
					rList.clear();
					
					Element e = (Element)el_service;
					
					ServiceProperty service = new ServiceProperty();
					
					service.setModuleName(module.getName());
					service.setName(e.elementTextTrim("service-name"));
					service.setDescription(e.elementTextTrim("service-description"));
					service.setInterfaceName(e.elementTextTrim("service-interface"));
					service.setImplementName(e.elementTextTrim("service-implement"));
					service.setUrl(e.elementTextTrim("service-url"));
					
					// service rights
					Element rights = e.element("service-rights");
					if(null != rights)
					{
						List<?> rightList = rights.elements();
						for(Object r : rightList)
						{
							Element right = (Element)r;
							
							String right_code = right.elementTextTrim("right-code");
							String right_name = right.elementTextTrim("right-name");
							String right_desc = right.elementTextTrim("right-description");
							
							// A right with no code or no name is skipped without notice; the
							// description may be empty.
							if(StringManage.isEmpty(right_code) 
							|| StringManage.isEmpty(right_name))
							continue;
							
							RightProperty rightProperty = new RightProperty();
							
							rightProperty.setCode(right_code);
							rightProperty.setName(right_name);
							rightProperty.setDescription(right_desc);
							
							rList.add(rightProperty);
						}
					}
					
					service.setRights(rList.toArray(new RightProperty[0]));
					
					services.add(service);
				}
			}
			// A missing services or daos element gives an empty array rather than null.
			module.setServices(services.toArray(new ServiceProperty[services.size()]));
			
			//模块DAO
			List<DaoProperty> daos = new ArrayList<DaoProperty>();
			Element root_daos = root.element("daos");
			if (null != root_daos)
			{
				List<?> el_daos = root_daos.elements();
				for(Object el_dao : el_daos)
				{
					Element e = (Element)el_dao;
					
					DaoProperty dao = new DaoProperty();
					
					dao.setName(e.elementTextTrim("dao-name"));
					dao.setDescription(e.elementTextTrim("dao-description"));
					dao.setInterfaceName(e.elementTextTrim("dao-interface"));
					dao.setImplementName(e.elementTextTrim("dao-implement"));
					dao.setModuleName(module.getName());
					
					daos.add(dao);
				}
			}
			module.setDaos(daos.toArray(new DaoProperty[daos.size()]));
			
		} catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return module;
	}
}
