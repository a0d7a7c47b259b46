/*
 * Keeps a locale string for each thread, with tests for three Chinese locale codes. A value set on
 * a thread stays there until remove or a later set.
 */
package com.velberia.control;

/**
 * <p>标题: 访问者本地化</p>
 */
public class KingLocale {
	private static final String FS_ZH_CN = "zh_CN";
	private static final String FS_ZH_TW = "zh_TW";
	private static final String FS_ZH_HK = "zh_HK";
	private static ThreadLocal<String> S_Thread_Locale = new ThreadLocal<String>();
	
	public static String get(){
		return S_Thread_Locale.get();
	}
	
	public static boolean getCN(){
		// A thread with no value counts as zh_CN, so by default getCN is true and getTW and getHK
		// are false. Matching is exact and case-sensitive, so "zh-CN" matches none of the three.
		if(S_Thread_Locale.get()==null||S_Thread_Locale.get().equals(FS_ZH_CN)) return true;
		return false;
	}
	
	public static boolean getTW(){
		if(S_Thread_Locale.get()!=null&&S_Thread_Locale.get().equals(FS_ZH_TW)) return true;
		return false;
	}
	
	public static boolean getHK(){
		if(S_Thread_Locale.get()!=null&&S_Thread_Locale.get().equals(FS_ZH_HK)) return true;
		return false;
	}
	
	public static void set(String locale){
		S_Thread_Locale.set(locale);
	}
	
	public static void remove(){
		S_Thread_Locale.remove();
	}
}
