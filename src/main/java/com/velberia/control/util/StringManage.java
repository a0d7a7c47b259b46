/*
 * Keeps the charset name for this string helper, which starts as UTF-8.
 */
package com.velberia.control.util;

/**
 * 字符串处理工具类
 */
public class StringManage extends AbstractStringManage{
	private String charset = "UTF-8";
	
	/**
	 * 默认构造方法，使用UTF-8字符集
	 */
	public StringManage(){}
	
	/**
	 * 字符串处理类的构造方法
	 * @param charset
	 */
	public StringManage(String charset){
		setCharset(charset);
	}
	
	/**
	 * 返回当前关联的字符集
	 * @return
	 */
	public String getCharset() {
		return charset;
	}

	/**
	 * 设置当前字符串管理关联的字符集
	 * @param charset
	 */
	public void setCharset(String charset) {
		// Null or blank input is ignored and the previous value is kept.
		if(charset != null && !charset.trim().equals(""))
			this.charset = charset;
	}
	
	public static void main(String[] args){
		System.out.println(getFirstSpell("深圳"));
		System.out.println(getSpell("深圳"));
	}
}
