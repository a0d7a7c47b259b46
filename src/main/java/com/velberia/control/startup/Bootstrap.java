package com.velberia.control.startup;

import com.velberia.control.TaskController;

/**
 * 系统引导
 */
public final class Bootstrap{
    /**
     * 执行引导程序
     */
    public static void boot(){
        //设置默认连接池
        TaskController.register(new DefaultPoolLifeCycle());

        //加载模块
        TaskController.register(new ModuleLoader());
    }
}
