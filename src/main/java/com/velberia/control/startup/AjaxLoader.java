/*
 * On start, installs the Ajax executor class named in the system configuration. It then builds a
 * map from service name to service class out of every XML file in the configured directory and
 * hands that map to AjaxHelper. On stop, it removes the executor. The two start steps sit in
 * separate try blocks, so a bad executor class does not stop the services from loading. The
 * servlet context must be the first parameter.
 */
package com.velberia.control.startup;

import com.velberia.control.Console;
import com.velberia.control.Constants;
import com.velberia.control.ajax.AbstractPerform;
import com.velberia.control.ajax.AjaxHelper;
import com.velberia.control.ajax.AjaxService;
import com.velberia.control.tasks.AbstractLifeCycle;
import com.velberia.control.tasks.LifeCycle;
import com.velberia.control.util.StringManage;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.ServletContext;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 加载Ajax服务
 */
public class AjaxLoader extends AbstractLifeCycle {
	public AjaxLoader(){this.taskName="AjaxLoader";}
	/** 
	 * {@inheritDoc}
	 * @see com.velberia.control.tasks.AbstractLifeCycle#afterStarted(com.velberia.control.tasks.LifeCycle, java.lang.Object[]) 
	 */ 
	@Override
	public void afterStarted(LifeCycle caller, Object... parameters)throws Exception {
		System.out.println("Load ajax...");
        ServletContext context=(ServletContext)parameters[0];
        //读取系统配置中的实现类
        String executor=Console.S_System_Config.getProperty(Constants.FS_SYS_CONFIG_AJAX_IMPLEMENT);
		try {
			//注册实现
            if(!StringManage.isEmpty(executor)){
                // The class needs a public no-argument constructor and must be an AbstractPerform;
                // otherwise the exception is printed and no executor is set.
                Object obj=Class.forName(executor).newInstance();
				AbstractPerform perform=(AbstractPerform.class).cast(obj);
				AjaxService.setPerform(perform);
            }else{
            	System.out.println("Can't find ajax implement class.");
            }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		//读取服务配置
	    try {
	    	String path=Console.S_System_Config.getProperty(Constants.FS_SYS_CONFIG_AJAX_PATH);
	    	if(StringManage.isEmpty(path)){path=Constants.FS_DEFAULT_AJAX_PATH;}
	        // Only paths starting with /WEB-INF/ are mapped through the context to a disk path;
	        // any other path is used as given.
	        if(path.startsWith("/WEB-INF/")){
	        	path=context.getRealPath(path);
	        }

			SAXReader reader=new SAXReader();
			File file=new File(path);
			//扫描XML文件
			File[] files=file.listFiles();
			HashMap<String,String> services=new HashMap<String,String>();
			for(File f:files){
				if(f.getName().toLowerCase().endsWith(".xml")){
					Document doc=reader.read(f);
					Element root=doc.getRootElement();
					//取<service>内容
					for(Iterator<?> iterator=root.elementIterator("service");iterator.hasNext();){
						Element service=(Element)iterator.next();
						services.put(service.elementText("service-name"), service.elementText("service-class"));
					}
				}
				// Printed for every directory entry, non-XML ones included.
				System.out.println("Parsing configuration file["+f.getName()+"]");
			}
			AjaxHelper.setServices(services);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 
	 * {@inheritDoc}
	 * @see com.velberia.control.tasks.AbstractLifeCycle#afterStoped(com.velberia.control.tasks.LifeCycle, java.lang.Object[]) 
	 */ 
	@Override
	public void afterStoped(LifeCycle caller, Object... parameters)throws Exception {
	}

	/** 
	 * {@inheritDoc}
	 * @see com.velberia.control.tasks.AbstractLifeCycle#beforeStarted(com.velberia.control.tasks.LifeCycle, java.lang.Object[]) 
	 */ 
	@Override
	public void beforeStarted(LifeCycle caller, Object... parameters) {
	}

	/** 
	 * {@inheritDoc}
	 * @see com.velberia.control.tasks.AbstractLifeCycle#beforeStoped(com.velberia.control.tasks.LifeCycle, java.lang.Object[]) 
	 */ 
	@Override
	public void beforeStoped(LifeCycle caller, Object... parameters) throws Exception {
        System.out.println("unload ajax...");
		AjaxService.setPerform(null);
	}

}
