/*
 * Keeps process-wide defaults for charset, locale and date, date-time and number patterns, plus
 * shared formatters, a web pager and a system Properties table, all in static fields of a class
 * that cannot be instantiated. Static fields initialise top to bottom, so the charset and pattern
 * fields must stay above the managers built from them. The two setters push a changed charset or
 * locale into the objects already built. destroy nulls the shared objects, so later use of those
 * fields, or of either setter, throws NullPointerException.
 */
package com.velberia.control;

import com.velberia.control.database.WebPager;
import com.velberia.control.util.DateManage;
import com.velberia.control.util.NumberManage;
import com.velberia.control.util.StringManage;

import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.Properties;

/**
 * <p>标题: 系统控制台</p>
 */
public final class Console {
	/**
	 * 无参数构造器
	 */
	private Console(){}
	/**
	 * 系统控制台包含的组控制台, 默认字符集
	 */
	private static String S_Default_Charset = "UTF-8";
	/**
	 * 系统控制台包含的组控制台, 默认地区
	 */
	private static Locale S_Default_Locale = Locale.SIMPLIFIED_CHINESE;
	/**
	 * 系统控制台包含的组控制台, 默认日期格式
	 */
	private static String S_Default_Date_Pattern = "yyyy-MM-dd";
	/**
	 * 系统控制台包含的组控制台, 默认日期时间格式
	 */
	private static String S_Default_Datetime_Pattern = "yyyy-MM-dd HH:mm:ss";
	/**
	 * 系统控制台包含的组控制台, 默认数值格式
	 */
	private static String S_Default_Number_Pattern = "0.00";
	/**
	 * 系统控制台包含的组控制台, 默认字符串管理器
	 */
	private static StringManage S_String = new StringManage(S_Default_Charset);
	/**
	 * 系统控制台包含的组控制台, WEB分页器
	 */
	public static WebPager pager = new WebPager();
	/**
	 * 系统控制台包含的组控制台, 默认日期管理器
	 */
	public static DateManage FS_DATE = new DateManage(S_Default_Date_Pattern, S_Default_Locale);
	/**
	 * 系统控制台包含的组控制台, 默认日期时间管理器
	 */
	public static DateManage FS_TIME = new DateManage(S_Default_Datetime_Pattern, S_Default_Locale);
	/**
	 * 系统控制台包含的组控制台, 默认数值管理器
	 */
	public static NumberManage FS_NUMBER = new NumberManage(S_Default_Number_Pattern);
	/**
	 * 系统控制台包含的组控制台, 默认系统配置参数
	 */
	public static Properties S_System_Config = new Properties();
	
	/**
	 * @return 获取字符集
	 */
	public static String getDefaultCharset(){
		return S_Default_Charset;
	}
	/**
	 * @param charset 设置字符集
	 */
	public static void setDefaultCharset(String charset){
		// A null charset is ignored, so the stored name and the string manager both stay as they
		// were; otherwise both receive the same interned value.
		if(null != charset){
			S_Default_Charset = charset.intern();
			S_String.setCharset(charset.intern());
		}
	}
	/**
	 * @return 获取地区
	 */
	public static Locale getDefaultLocale(){
		return S_Default_Locale;
	}
	/**
	 * @param locale 设置地区
	 */
	public static void setDefaultLocale(Locale locale){
		// Unlike setDefaultCharset, null is rejected here, before any field changes.
		if(null == locale) throw new NullPointerException();
		S_Default_Locale = locale;
		// One symbols instance for the new locale is shared by both date managers; their patterns
		// are kept and only the locale-dependent names change.
		DateFormatSymbols newFormatSymbols = new DateFormatSymbols(locale);
		FS_DATE.setDateFormatSymbols(newFormatSymbols);
		FS_TIME.setDateFormatSymbols(newFormatSymbols);
	}
	/**
	 * 释放系统控制台资源
	 */
	public static void destroy(){
		// The charset and locale fields are kept, so their getters still work after destroy.
		pager = null;
		FS_DATE = null;
		FS_TIME = null;
		FS_NUMBER = null;
		S_System_Config = null;
		S_String = null;
	}
}
