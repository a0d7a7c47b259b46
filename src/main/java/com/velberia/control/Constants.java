/*
 * Shared string constants: charset names, a weekday-name table, format patterns, database pool
 * names, default configuration and repository paths, servlet init-parameter names, and keys into
 * the system configuration table. All are static final. The default pool id is the one value built
 * from another constant, joined from the prefix when the class loads.
 */
package com.velberia.control;

/**
 * <p>标题: 常量表</p>
 * <p>功能描述: 常量表</p>
 */
public class Constants {
	/*------------------------------------ 编码 -----------------------------------*/
	public static final String FS_UTF_8 = "UTF-8";
	public static final String FS_ISO_8859_1 = "ISO-8859-1";
	public static final String FS_GB2312 = "GB2312";
	public static final String FS_GBK = "GBK";
	/**
	 * Index 0 is empty so that a 1-based weekday number with Sunday as 1 indexes directly: 1 gives
	 * Sunday's name and 7 gives Saturday's.
	 */
	public static final String[] FS_WEEK = new String[]{"", "星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
	/*------------------------------------ 日期格式化 -----------------------------------*/
	public static final String FS_DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final String FS_DATE_PATTERN = "yyyy-MM-dd";
	/*------------------------------------ 数字格式化 -----------------------------------*/
	public static final String FS_NUMBER_PATTERN = "0.00";
	/*------------------------------------ 数据库连接池 -----------------------------------*/
	public static final String FS_DB_PROVIDER_PREFIX = "$KINGSOFT_";
	/**
	 * Resolves to the prefix followed by "DEFAULT_POOL".
	 */
	public static final String FS_DEFAULT_DB_PROVIDER_ID = FS_DB_PROVIDER_PREFIX + "DEFAULT_POOL";
	public static final String FS_DEFAULT_DB_POOL_TABLE = "data_source";
	/*------------------------------------ 配置文件 -----------------------------------*/
	public static final String FS_DEFAULT_LOG4J_PATH = "/WEB-INF/log4j-config.xml";
	public static final String FS_DEFAULT_CONFIG_PATH = "/WEB-INF/config.properties";
	public static final String FS_DEFAULT_MODULE_PATH = "/WEB-INF/configs/module/";
	public static final String FS_DEFAULT_AJAX_PATH = "/WEB-INF/configs/ajax/";
	public static final String FS_DEFAULT_LICENSE_PATH = "/WEB-INF/configs/kingsoft.license";
	/**
	 * Virtual path under the web application for uploaded files.
	 */
	public static final String FS_DEFAULT_FILE_REPOSITORY = "/WEB-INF/upload-files"; //文件上传缺省虚拟路径
	public static final String FS_DEFAULT_EXCEL_TEMPLATE_REPOSITORY = "/WEB-INF/excel-template";
	public static final String FS_DEFAULT_TESSERACT_OCR_REPOSITORY = "/WEB-INF/tesseract";
	public static final String FS_DEFAULT_SERVER_WORKER_PATH = "/WEB-INF/configs/worker/";
	/**
	 * Serves two roles: it is the init-parameter name for the license path, and it is the key
	 * under which ContextListener records why a license check failed ("lose", "signature",
	 * "expire" or "softdog").
	 */
	public static final String FS_SYS_CONFIG_LIENSE_PATH = "license";
	/**
	 * This one and the lines below up to the timer entry are servlet context init-parameter names
	 * read by ContextListener; lifecycle, thread and timer each hold a list of class names.
	 */
	public static final String FS_SYS_CONFIG_SYSTEM_FILE = "system-config";
	/**
	 * Logging is configured only when this parameter's value is exactly "on".
	 */
	public static final String FS_SYS_CONFIG_DEBUG = "debug";
	public static final String FS_SYS_CONFIG_DEBUG_FILE = "debug-config";
	public static final String FS_SYS_CONFIG_LIFECYCLE = "lifecycle";
	public static final String FS_SYS_CONFIG_THREAD = "thread";
	public static final String FS_SYS_CONFIG_TIMER = "timer";
	/*------------------------------------ System Config Key Begin -----------------------------------*/
	/*------------------------------------ 数据库配置参数键 -----------------------------------*/
	public static final String FS_SYS_DEFAULT_DB_DIALECT = "db_dialect";
	public static final String FS_SYS_DEFAULT_DB_DRIVER = "db_driver";
	public static final String FS_SYS_DEFAULT_DB_URL = "db_url";
	public static final String FS_SYS_DEFAULT_DB_USER = "db_user";
	public static final String FS_SYS_DEFAULT_DB_PASSWORD = "db_password";
	public static final String FS_SYS_DEFAULT_DB_MAX_ACTIVE = "db_max_active";
	public static final String FS_SYS_DEFAULT_DB_MAX_IDLE = "db_max_idle";
	public static final String FS_SYS_DB_POOL_TABLE = "db_pool_table";
	public static final String FS_SYS_CONFIG_MODULE_PATH = "module-config";
	public static final String FS_SYS_CONFIG_AJAX_PATH = "ajax-config";
	public static final String FS_SYS_CONFIG_AJAX_IMPLEMENT = "ajax-implement";
	/**
	 * ContextListener parses this value with Integer.parseInt to set the default pager size, so a
	 * non-numeric value throws there and is only printed.
	 */
	public static final String FS_SYS_CONFIG_AJAX_DATA_AMOUNT = "ajax-data-amount";
	public static final String FS_SYS_CONFIG_FILE_REPOSITORY = "file-repository";
	public static final String FS_SYS_CONFIG_EXCEL_TEMPLATE_REPOSITORY = "excel-template-repository";
	public static final String FS_SYS_CONFIG_TESSERACT_OCR_REPOSITORY = "tesseract-ocr-repository";
	public static final String FS_SYS_DB_CHANGE_LOGGED = "db-change-logged";
	public static final String FS_SYS_CONFIG_SERVER_SOCKET_PORT = "server-socket-port";
	public static final String FS_SYS_CONFIG_SERVER_MONITOR_THREAD_QUANTITY = "server-monitor-thread-quantity";
	public static final String FS_SYS_CONFIG_SERVER_HEARTBEAT_TIMEOUT = "server-heartbeat-timeout";
	public static final String FS_SYS_CONFIG_SERVER_WORKER_PATH = "server-worker-file";
	/*------------------------------------ System Config Key End -----------------------------------*/
}
