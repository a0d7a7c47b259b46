/*
 * Creates the shared file storage controller at start and closes it at stop, and getController
 * hands out that instance. The controller is rooted at the configured repository path or at the
 * default path. The servlet context must be the first start parameter, and it maps /WEB-INF/ paths
 * to disk paths.
 */
package com.velberia.control.startup;

import com.velberia.control.Console;
import com.velberia.control.Constants;
import com.velberia.control.file.Controller;
import com.velberia.control.file.ControllerImpl;
import com.velberia.control.tasks.AbstractLifeCycle;
import com.velberia.control.tasks.LifeCycle;
import com.velberia.control.util.StringManage;

import java.io.File;

import javax.servlet.ServletContext;

/**
 * 文件控制器初始化
 */
public class FileController extends AbstractLifeCycle {
	/**
	 * Static, so one controller serves the whole application; it is null until afterStarted runs.
	 */
	private static Controller controller=null;

	/** 
	 * {@inheritDoc}
	 * @see com.velberia.control.tasks.AbstractLifeCycle#afterStarted(com.velberia.control.tasks.LifeCycle, java.lang.Object[]) 
	 */ 
	@Override
	public void afterStarted(LifeCycle caller, Object... parameters)throws Exception {
		System.out.println("Load file controller...");
        ServletContext context=(ServletContext)parameters[0];
        String path=Console.S_System_Config.getProperty(Constants.FS_SYS_CONFIG_FILE_REPOSITORY);
		if(StringManage.isEmpty(path)){path=Constants.FS_DEFAULT_FILE_REPOSITORY;}
        if(path.startsWith("/WEB-INF/")){
        	path=context.getRealPath(path);
        }
        File file=new File(path);
        // File.getPath gives the normalized path text, e.g. without a trailing separator, and that
        // text is what ControllerImpl receives.
        controller=new ControllerImpl(file.getPath());
	}

	/** 
	 * {@inheritDoc}
	 * @see com.velberia.control.tasks.AbstractLifeCycle#afterStoped(com.velberia.control.tasks.LifeCycle, java.lang.Object[]) 
	 */ 
	@Override
	public void afterStoped(LifeCycle caller, Object... parameters)throws Exception {
		// Guards against a stop with no earlier start, when no controller exists.
		if(controller!=null){
			controller.close();
		}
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
	public void beforeStoped(LifeCycle caller, Object... parameters)throws Exception {
		
	}
    /**
     * 获取默认的存储实现
     */
    public static final Controller getController(){
    	// Returns null if afterStarted has not run.
    	return controller;
    }
}
