/*
 * Reads module descriptor XML files at startup and registers the service and DAO implementations
 * they declare with the shared ServiceStorage and DAOStorage singletons. afterStarted resolves the
 * module path from the system config. It parses either every .xml file in a directory or a single
 * .xml file through ModuleFileParser, and keeps each parsed module in a static table keyed by
 * module name. getModule reads that table, while getModules hands out its contents once and then
 * drops it. beforeStoped tears down both storages when the application stops.
 */
package com.velberia.control.startup;

import com.velberia.control.Console;
import com.velberia.control.Constants;
import com.velberia.control.dao.DAOStorage;
import com.velberia.control.module.DaoProperty;
import com.velberia.control.module.ModuleFileParser;
import com.velberia.control.module.ModuleProperty;
import com.velberia.control.module.RightProperty;
import com.velberia.control.module.ServiceProperty;
import com.velberia.control.service.ServiceStorage;
import com.velberia.control.tasks.AbstractLifeCycle;
import com.velberia.control.tasks.LifeCycle;
import com.velberia.control.util.StringManage;

import java.io.File;
import java.util.Hashtable;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

public class ModuleLoader extends AbstractLifeCycle {
    private static Logger S_Logger = Logger.getLogger(ModuleLoader.class);
    /**
     * Filled by afterStarted and keyed by module name, so a later file with the same module name
     * replaces an earlier one; getModules sets it to null.
     */
    private static Hashtable<String, ModuleProperty> S_Modules = new Hashtable<String, ModuleProperty>();

    /**
     * Returns the loaded modules in the table's iteration order, then clears and nulls the table.
     * It is meant for a single call after loading, because S_Modules is null afterwards.
     */
    public static final synchronized ModuleProperty []getModules(){
        ModuleProperty []rvalue = S_Modules.values().toArray(new ModuleProperty[0]);
        S_Modules.clear();
        S_Modules = null;
        return rvalue;
    }

    /**
     * Looks a module up by name and returns null for an unknown name. It can only be used before
     * getModules runs, while the table still exists.
     */
    public static final ModuleProperty getModule(String moduleName){
        return S_Modules.get(moduleName);
    }

    @Override
    public void afterStarted(LifeCycle caller, Object... parameters) throws Exception {
        System.out.println("Load system modules...");

        // The caller must pass the ServletContext as the first parameter; it is used only to turn
        // a /WEB-INF/ path into a filesystem path.
        ServletContext context = (ServletContext)parameters[0];
        String path = Console.S_System_Config.getProperty(Constants.FS_SYS_CONFIG_MODULE_PATH);
        if(StringManage.isEmpty(path))
            path = Constants.FS_DEFAULT_MODULE_PATH;
        // Only paths starting with /WEB-INF/ are mapped through getRealPath; any other configured
        // value is used as a filesystem path as it stands.
        if(path.startsWith("/WEB-INF/"))
            path = context.getRealPath(path);

        ServiceStorage serviceStorage = ServiceStorage.getInstance();
        DAOStorage daoStorage = DAOStorage.getInstance();
        // Maps each right code to the first service interface that declared it, across every file
        // loaded in this run, so that reused codes can be reported.
        Hashtable<String, String> right_map = new Hashtable<String, String>();

        File file = new File(path);
        // A directory loads every .xml file directly inside it; any other path is treated as one
        // module file.
        if(file.isDirectory()){
            File []files = file.listFiles();
            for(File f:files){
                String fileName = f.getName();
                int len = fileName.length();
                // Requiring more than four characters rejects a bare ".xml". For "a.xml" (length
                // 5), substring(1) gives ".xml", and the comparison ignores case, so "A.XML" also
                // loads.
                if(fileName.length()>4 && fileName.substring(len-4).equalsIgnoreCase(".xml")){
                    try{
                        ModuleProperty module = ModuleFileParser.loadFromXml(f);
                        S_Modules.put(module.getName(), module);

                        ServiceProperty []services = module.getServices();
                        for(ServiceProperty service:services){
                            // The first registration of an interface wins. A later module
                            // declaring the same interface is only logged at debug level, and its
                            // implementation is ignored.
                            Class<?> registered = serviceStorage.getService(service.getInterfaceName());
                            if(registered==null) serviceStorage.registerService(service.getInterfaceName(), service.getImplementName());
                            else if(S_Logger.isDebugEnabled()){
                                S_Logger.debug("Interface " + service.getInterfaceName() + " has already been registered by " + registered.getName());
                            }
                            //检查权限代码的重复性
                            RightProperty rights[] = service.getRights();
                            for(RightProperty right : rights){
                            	// A repeated right code keeps its first owner in right_map; the
                            	// clash is only logged and nothing is rejected.
                            	if(right_map.get(right.getCode())==null){
                            		right_map.put(right.getCode(), service.getInterfaceName());
                            	}else{
                            		S_Logger.debug("Rights " + service.getInterfaceName() + "(" + right.getCode() + ") has already been use by " + right_map.get(right.getCode()));
                            	}
                            }
                        }

                        // DAOs follow the same first-registration-wins rule as services.
                        DaoProperty []daos = module.getDaos();
                        for(DaoProperty dao:daos){
                            Class<?> registered = daoStorage.getDAO(dao.getInterfaceName());
                            if(registered==null) daoStorage.registerDAO(dao.getInterfaceName(), dao.getImplementName());
                            else if(S_Logger.isDebugEnabled()){
                                S_Logger.debug("Interface " + dao.getInterfaceName() + " has already been registered by " + registered.getName());
                            }
                        }

                        System.out.println("Parsing configuration file[" + fileName + "]");
                    }
                    catch(Exception e){
                        // Errors are logged per file, so one bad file does not stop the rest from
                        // loading.
                        S_Logger.error(fileName, e);
                    }
                }
            }
        }
        else{
            // Single-file case: the services and DAOs are registered as above, but no right-code
            // check runs, and a failure is logged at debug level only.
            String fileName = file.getName();
            int len = fileName.length();
            if(fileName.length()>4 && fileName.substring(len-4).equalsIgnoreCase(".xml")){
                try{
                    ModuleProperty module = ModuleFileParser.loadFromXml(file);
                    S_Modules.put(module.getName(), module);

                    ServiceProperty []services = module.getServices();
                    for(ServiceProperty service:services){
                        Class<?> registered = serviceStorage.getService(service.getInterfaceName());
                        if(registered==null) serviceStorage.registerService(service.getInterfaceName(), service.getImplementName());
                        else if(S_Logger.isDebugEnabled()){
                            S_Logger.debug("Interface " + service.getInterfaceName() + " has already been registered by " + registered.getName());
                        }
                    }

                    DaoProperty []daos = module.getDaos();
                    for(DaoProperty dao:daos){
                        Class<?> registered = daoStorage.getDAO(dao.getInterfaceName());
                        if(registered==null) daoStorage.registerDAO(dao.getInterfaceName(), dao.getImplementName());
                        else if(S_Logger.isDebugEnabled()){
                            S_Logger.debug("Interface " + dao.getInterfaceName() + " has already been registered by " + registered.getName());
                        }
                    }

                    System.out.println(fileName + " has been loaded successfully.");
                }
                catch(Exception e){
                    S_Logger.debug(fileName, e);
                }
            }
        }
    }

    @Override
    public void afterStoped(LifeCycle caller, Object... parameters) throws Exception { }

    @Override
    public void beforeStarted(LifeCycle caller, Object... parameters) { }

    @Override
    public void beforeStoped(LifeCycle caller, Object... parameters)
            throws Exception {
        System.out.println("Unload system modules...");
        
        // Both storages are destroyed on shutdown; S_Modules is left as it is here.
        DAOStorage.destroy();
        ServiceStorage.destroy();
    }
}
