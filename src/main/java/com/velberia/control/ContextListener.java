/*
 * Starts and stops the web application as a servlet context listener. On startup it optionally
 * configures log4j and checks a license file against values read from this machine's hardware.
 * Only when that check passes does it start TaskController, boot the system, register the
 * life-cycle, timer and process classes named in init parameters, and load the system properties.
 * Life-cycle tasks get before and after notifications around init in list order, and around
 * shutdown in reverse order. Every failure is caught and printed, so deployment itself never fails
 * here.
 */
package com.velberia.control;

import com.jkx.JavaDog;
import com.velberia.control.cryptography.DES;
import com.velberia.control.signature.Hardware;
import com.velberia.control.signature.Signature;
import com.velberia.control.startup.Bootstrap;
import com.velberia.control.tasks.AbstractLifeCycle;
import com.velberia.control.tasks.LifeCycle;
import com.velberia.control.tasks.Task;
import com.velberia.control.tasks.Timer;
import com.velberia.control.util.PropertiesLoader;
import com.velberia.control.util.StringManage;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.LogManager;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * <p>标题: 系统加载核心类</p>
 * <p>功能描述: 启动WEB程序时，将读取配置文件执行相应任务</p>
 */
public final class ContextListener extends AbstractLifeCycle implements ServletContextListener {
	/**
	 * Reused for one status line per class loaded; each iteration prints it and then empties it.
	 */
	private StringBuffer log = new StringBuffer();

	public ContextListener(){
		// taskName is inherited from AbstractLifeCycle.
		taskName = "ContextListener";
	}

	public void contextDestroyed(ServletContextEvent event) {
		try{
			ServletContext context = event.getServletContext();
			// The servlet context goes to every life-cycle task as the single varargs parameter.
			// The order is: stop notifications first, then shutdown, then the after-stop
			// notifications.
			beforeStoped(null, context);
			shutdown();//释放系统资源
			afterStoped(null, context);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void contextInitialized(ServletContextEvent event) {
		try {
			ServletContext context = event.getServletContext();
			copyright(context);
			//加载系统日志配置文件
			System.out.println("load logging properties...");
			// Any value other than exactly "on", including none, skips log4j setup entirely.
			String debug = context.getInitParameter(Constants.FS_SYS_CONFIG_DEBUG);
			if("on".equals(debug)){
				String log4j = context.getInitParameter(Constants.FS_SYS_CONFIG_DEBUG_FILE);
				if(StringManage.isEmpty(log4j)) log4j = Constants.FS_DEFAULT_LOG4J_PATH;
				// "/WEB-INF" is swapped for ".." only in the printed text; for example
				// "/WEB-INF/log4j-config.xml" prints as "../log4j-config.xml".
				System.out.println(new StringBuilder("Parsing configuration file[").append(log4j.replace("/WEB-INF", "..")).append("]").toString());
				// Only paths under "/WEB-INF/" are mapped to a real file path; any other value,
				// such as an absolute file path, is used unchanged.
				if(log4j.startsWith("/WEB-INF/")) log4j = context.getRealPath(log4j);
				DOMConfigurator.configure(log4j);
			}
			
			//验证系统授权
			Hardware hd = new Hardware();
			String license = context.getInitParameter(Constants.FS_SYS_CONFIG_LIENSE_PATH);
			if(StringManage.isEmpty(license)) license = Constants.FS_DEFAULT_LICENSE_PATH;
			System.out.println(new StringBuilder("Parsing license file[").append(license.replace("/WEB-INF", "..")).append("]").toString());
			if(license.startsWith("/WEB-INF/")) license = context.getRealPath(license);
			// The three hardware values are passed by position as the CPU, hard-disk and
			// MAC-address arguments of signature.
			if(signature(license, hd.get(1), hd.get(2), hd.get(3))){
				//更新系统任务管理控制器
				System.out.println("Starting TaskController...");
				// TaskController is started before Bootstrap and before any register call below.
				TaskController.startup();
				//装载系统
				System.out.println("Starting booting system...");
				Bootstrap.boot();
				//注册系统生命周期组件
				String lifecycles = context.getInitParameter(Constants.FS_SYS_CONFIG_LIFECYCLE);
				if(!StringManage.isEmpty(lifecycles)){
					System.out.println("Load system life-cycles...");
					// Splits on single commas, whitespace, semicolons or '#'. For example "a.B,
					// c.D" yields "a.B", "" and "c.D"; the empty name makes Class.forName throw,
					// so it prints as a failed line.
					String[] classNames = lifecycles.split("(,)|(\\s)|(;)|(#)");
					for(int i = 0; i < classNames.length; i++){
						log.append("Starting ");
						log.append(classNames[i]);
						try {
							// A class without a public no-argument constructor, or one that does
							// not implement LifeCycle, lands in the catch below. Loading then goes
							// on with the next name.
							Object obj = Class.forName(classNames[i]).newInstance();
							TaskController.register((LifeCycle)obj);
							log.append(" success");
							System.out.println(log.toString());
							log.delete(0, log.length());
						} catch (Exception ex) {
							log.append(" faild");
							System.out.println(log.toString());
							log.delete(0, log.length());
							ex.printStackTrace();
						}
					}
				}
				//执行组件加载前事件
				beforeStarted(null, context);
				//初始化系统
				init(context);
				//执行组件加载后事件
				afterStarted(null, context);
				//注册系统时钟组件
				String timer = context.getInitParameter(Constants.FS_SYS_CONFIG_TIMER);
				if(!StringManage.isEmpty(timer)){
					System.out.println("Load system timer...");
					String[] classNames = timer.split("(,)|(\\s)|(;)|(#)");
					for(int i = 0; i < classNames.length; i++){
						log.append("Starting ");
						log.append(classNames[i]);
						try {
							Object obj = Class.forName(classNames[i]).newInstance();
							TaskController.register((Timer)obj);
							log.append(" success");
							System.out.println(log.toString());
							log.delete(0, log.length());
						} catch (Exception ex) {
							log.append(" faild");
							System.out.println(log.toString());
							log.delete(0, log.length());
							ex.printStackTrace();
						}
					}
				}
				//注册系统工作组件
				String process = context.getInitParameter(Constants.FS_SYS_CONFIG_THREAD);
				if(!StringManage.isEmpty(process)){
					System.out.println("Load system process...");
					String[] classNames = process.split("(,)|(\\s)|(;)|(#)");
					for(int i = 0; i < classNames.length; i++){
						log.append("Starting ");
						log.append(classNames[i]);
						try {
							Object obj = Class.forName(classNames[i]).newInstance();
							TaskController.register((com.velberia.control.tasks.Process)obj);
							log.append(" success");
							System.out.println(log.toString());
							log.delete(0, log.length());
						} catch (Exception ex) {
							log.append(" faild");
							System.out.println(log.toString());
							log.delete(0, log.length());
							ex.printStackTrace();
						}
					}
				}
				//删除对日志组件实例的引用, 标记为可被垃圾回收期回收.
				log = null;
			}else{
				//备份本机信息
				hd.export(license);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 组件加载后初始化事件<br>
	 * <item type="sorted">
	 * <item>该事件按任务列表升序的顺序执行</item>
	 * </item>
	 */
	public void afterStarted(LifeCycle caller, Object... parameters) throws Exception{
		// Tasks run in ascending list order. An exception from one task is printed, and the loop
		// goes on with the next.
		Task[] tasks = TaskController.getTasks(Task.FS_LIFECYCLE);
		LifeCycle lifeCycle = null;
		for(int i = 0; i < tasks.length; i++){
			try{
				lifeCycle = (LifeCycle)tasks[i];
				lifeCycle.afterStarted(this, parameters);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	/**
	 * 组件卸载后事件<br>
	 * <item type="sorted">
	 * <item>该事件按任务列表降序的顺序执行</item>
	 * </item>
	 */
	public void afterStoped(LifeCycle caller, Object... parameters) throws Exception{
		Task[] tasks = TaskController.getTasks(Task.FS_LIFECYCLE);
		LifeCycle lifeCycle = null;
		// Runs from the last index down to 0, so the task registered last is notified first.
		for(int i = (tasks.length - 1); i > -1; i--){
			try{
				lifeCycle = (LifeCycle)tasks[i];
				lifeCycle.afterStoped(this, parameters);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	/**
	 * 组件加载前初始化<br>
	 * <item type="sorted">
	 * <item>该事件按任务列表升序的顺序执行</item>
	 * </item>
	 */
	public void beforeStarted(LifeCycle caller, Object... parameters){
		Task[] tasks = TaskController.getTasks(Task.FS_LIFECYCLE);
		LifeCycle lifeCycle = null;
		for(int i = 0; i < tasks.length; i++){
			try{
				lifeCycle = (LifeCycle)tasks[i];
				lifeCycle.beforeStarted(this, parameters);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	/**
	 * 组件卸载前事件<br>
	 * <item type="sorted">
	 * <item>该事件按任务列表降序的顺序执行</item>
	 * </item>
	 */
	public void beforeStoped(LifeCycle caller, Object... parameters) throws Exception{
		Task[] tasks = TaskController.getTasks(Task.FS_LIFECYCLE);
		LifeCycle lifeCycle = null;
		for(int i = (tasks.length - 1); i > -1; i--){
			try{
				lifeCycle = (LifeCycle)tasks[i];
				lifeCycle.beforeStoped(this, parameters);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	/**
	 * 系统初始化
	 * @param context 系统上下文
	 */
	private void init(ServletContext context){
		System.out.println("Config system properties...");
		try{
			String config = context.getInitParameter(Constants.FS_SYS_CONFIG_SYSTEM_FILE);
			if(StringManage.isEmpty(config)) config = Constants.FS_DEFAULT_CONFIG_PATH;
			System.out.println(new StringBuilder("Parsing configuration file[").append(config.replace("/WEB-INF", "..")).append("]").toString());
			if(config.startsWith("/WEB-INF/")) config = context.getRealPath(config);
			// Fills the shared Console table, decoding the file with the current default charset.
			PropertiesLoader.load(new FileInputStream(config), Console.S_System_Config, Console.getDefaultCharset());
			//初始化系统控制台默认WEB分页器
			if(!StringManage.isEmpty(Console.S_System_Config.getProperty(Constants.FS_SYS_CONFIG_AJAX_DATA_AMOUNT)))
				Console.pager.setPageSize(Integer.parseInt(Console.S_System_Config.getProperty(Constants.FS_SYS_CONFIG_AJAX_DATA_AMOUNT)));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void shutdown(){
		System.out.println("Shutdown TaskManager...");
		// TaskController is shut down while the Console objects still exist, and log4j is shut
		// down last.
		TaskController.shutdown();
		System.out.println("Clear system console properties...");
		Console.destroy();
		System.out.println("Shutdown logger...");
		LogManager.shutdown();
	}
	
	private void copyright(ServletContext context){
		System.out.println("**************************************************************************************");
		System.out.println("********                                                                      ********");
		System.out.println(new StringBuilder("********    Software Name:").append(softName(context)).append("********").toString());
		System.out.println("********   Framework Name:      Example Application Framework Version 2.0     ********");
		System.out.println("********        Copyright:   Example Vendor Holdings Group Limited            ********");
		System.out.println("********                                                                      ********");
		System.out.println("**************************************************************************************");
	}
	
	private String softName(ServletContext context){
		// Centres the name in a 52-character field. For "Demo" (4 characters), len = (52 - 4) / 2
		// = 24, so there are 24 spaces, the name at indexes 24 to 27, then spaces at 28 to 51.
		// Names of 52 characters or more are returned unchanged and widen the banner.
		int length = 52;
		String systemName = context.getInitParameter("soft-name");
		if(StringManage.isEmpty(systemName)) systemName = "Software name is empty";
		
		char[] softName;
		if(systemName.length() < length){
			softName = new char[length];
			int len = (length - systemName.length()) / 2;
			for(int i = 0; i < systemName.length(); i++){
				softName[len + i] = systemName.charAt(i);
			}
			for(int i = 0; i < len; i++){
				softName[i] = ' ';
			}
			len = systemName.length() + len;
			for(int i = len; i < length; i++){
				softName[i] = ' ';
			}
		}else{
			softName = systemName.toCharArray();
		}
		return new String(softName);
	}
	
	/**
	 * Returns true only when every check passes. A failure records its reason under the license
	 * key and returns false: "lose" for a missing file, "expire" for a past expiration, "softdog"
	 * for a failed dog check, and "signature" for empty properties, a signature mismatch or any
	 * exception.
	 */
	private boolean signature(String license, String CPU, String hardDisk, String MACAddress){
		System.out.println("Load license...");
		try{
			DES des = new DES();
			DES ddes = new DES("DES_KEY_PLACEHOLDER");
			File f = new File(license);
			if(!f.exists()){
				System.out.println(new StringBuilder("Can't find ").append(license).append("!").toString());
				Console.S_System_Config.setProperty(Constants.FS_SYS_CONFIG_LIENSE_PATH, "lose");
				return false;
			}
			Properties pro = new Properties();
			PropertiesLoader.load(new FileInputStream(f), pro, Console.getDefaultCharset());
			String signature = pro.getProperty("signature");
			String licensee = pro.getProperty("licensee");
			String expiration = pro.getProperty("expiration");
			String softdog = pro.getProperty("softdog");
			// All four properties must be present and non-empty.
			if(StringManage.isEmpty(signature)||StringManage.isEmpty(licensee)||StringManage.isEmpty(expiration)||StringManage.isEmpty(softdog)){
				System.out.println("The signature is disagreement!");
				Console.S_System_Config.setProperty(Constants.FS_SYS_CONFIG_LIENSE_PATH, "signature");
				return false;
			}
			String decryptDog = ddes.decrypt(softdog);
			// A softdog value that decrypts to itself is treated as a signature mismatch.
			if(softdog.equals(decryptDog)){
				System.out.println("The signature is disagreement!");
				Console.S_System_Config.setProperty(Constants.FS_SYS_CONFIG_LIENSE_PATH, "signature");
				return false;
			}
			// The check fails only when now is strictly after the expiration; equal values pass.
			if(Console.FS_DATE.toDate(Console.FS_DATE.getNow()).compareTo(Console.FS_DATE.toDate(expiration))>0){
				System.out.println("The license is expire!");
				Console.S_System_Config.setProperty(Constants.FS_SYS_CONFIG_LIENSE_PATH, "expire");
				return false;
			}
			// The expected signature is rebuilt from the licensee, the expiration and this
			// machine's three hardware values. It must equal the decrypted stored signature, so a
			// license file copied to other hardware fails here.
			Signature s = new Signature(licensee, expiration, CPU, hardDisk, MACAddress);
			String nowSignature = s.create();
			signature = des.decrypt(signature);
			if(!nowSignature.equals(signature)){
				System.out.println("The signature is disagreement!");
				Console.S_System_Config.setProperty(Constants.FS_SYS_CONFIG_LIENSE_PATH, "signature");
				return false;
			}
			// The dog check is skipped when the decrypted softdog equals the decrypted fixed
			// value; otherwise checkDog must return true.
			if(!decryptDog.equals(des.decrypt("b9102099e61a63ac"))){
				if(!(new JavaDog(702133L, 2319249056L)).checkDog()){
					System.out.println("The dog is disagreement!");
					Console.S_System_Config.setProperty(Constants.FS_SYS_CONFIG_LIENSE_PATH, "softdog");
					return false;
				}
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("The signature is disagreement!");
			Console.S_System_Config.setProperty(Constants.FS_SYS_CONFIG_LIENSE_PATH, "signature");
			return false;
		}
	}
}
