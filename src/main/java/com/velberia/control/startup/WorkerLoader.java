/*
 * Reads worker definitions from the XML files in the configured worker directory and hands the
 * resulting name-to-class map to WorkerScheduler. Each worker element supplies a worker-name and a
 * worker-class, and the class is loaded with Class.forName while the file is parsed.
 */
package com.velberia.control.startup;

import com.velberia.control.Console;
import com.velberia.control.Constants;
import com.velberia.control.net.tcp.WorkerScheduler;
import com.velberia.control.tasks.AbstractLifeCycle;
import com.velberia.control.tasks.LifeCycle;
import com.velberia.control.util.StringManage;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class WorkerLoader extends AbstractLifeCycle {
    public WorkerLoader(){
        super.taskName = "WorkerLoader";
    }

    @Override
    public void afterStarted(LifeCycle caller, Object... parameters)
            throws Exception {
        System.out.println("Load worker...");

        ServletContext context = (ServletContext)parameters[0];

        try

        {
	        String path = Console.S_System_Config.getProperty(Constants.FS_SYS_CONFIG_SERVER_WORKER_PATH);
	        if(StringManage.isEmpty(path))
	            path = Constants.FS_DEFAULT_SERVER_WORKER_PATH;
	        // /WEB-INF/ paths are resolved through the servlet context, which the caller passes as
	        // the first parameter.
	        if(path.startsWith("/WEB-INF/"))
	            path = context.getRealPath(path);
	
			SAXReader reader = new SAXReader();
			// do not resolve external entities in the worker files
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			File file = new File(path);
			// listFiles returns null when the path is not a readable directory. The loop then
			// throws into the catch below, and no workers are set.
			File[] files = file.listFiles();
			ConcurrentHashMap<String, Class<?>> workers = new ConcurrentHashMap<String, Class<?>>();
			for (File f : files) {
				if (f.getName().toLowerCase().endsWith(".xml")) {
					Document doc = reader.read(f);
					Element root = doc.getRootElement();
					Iterator<?> workerIterator = root.elementIterator("worker");
					while (workerIterator.hasNext()) {
						Element worker = (Element)workerIterator.next();
						// A repeated worker-name is reported but still overwritten, so the entry
						// read last wins; listFiles gives no fixed order between files.
						if(workers.get(worker.elementText("worker-name"))!=null){
							System.out.println("worker name:"+worker.elementText("worker-name")+" has already been registered!");
						}
						workers.put(worker.elementText("worker-name"), Class.forName(worker.elementText("worker-class")));
					}
				}
				System.out.println("Parsing worker configuration file[" + f.getName() + "]");
			}
			// Reached only after every file has parsed. Any exception, such as bad XML or an
			// unknown class, skips this call and leaves the scheduler without the map.
			WorkerScheduler.setWorkers(workers);
        }
        catch(Exception ex){
        	ex.printStackTrace();
        }

    }

    @Override
    public void afterStoped(LifeCycle caller, Object... parameters) throws Exception { }

    @Override
    public void beforeStarted(LifeCycle caller, Object... parameters) { }

    @Override
    public void beforeStoped(LifeCycle caller, Object... parameters)
            throws Exception { }
}
