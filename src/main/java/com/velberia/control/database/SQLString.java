package com.velberia.control.database;

/**
 * Codes 1 to 5. SQLHelper.getSqlType returns FS_OTHER for null, a single word or an unrecognised
 * keyword.
 */
public interface SQLString {

	/** INSERT语句类型 */
	public static final int FS_INSERT = 1;
	
	/** DELETE语句类型 */
	public static final int FS_DELETE = 2;
	
	/** UPDATE语句类型 */
	public static final int FS_UPDATE = 3;
	
	/** SELECT语句类型 */
	public static final int FS_SELECT = 4;
	
	/** 其他SQL语句类型 */
	public static final int FS_OTHER = 5;
	
	/**
	 * 获取SQL类型.
	 * @return {@value SQLString#FS_INSERT INSERT语句类型}
	 * {@value SQLString#FS_DELETE DELETE语句类型}
	 * {@value SQLString#FS_UPDATE UPDATE语句类型}
	 * {@value SQLString#FS_SELECT SELECT语句类型}
	 * {@value SQLString#FS_OTHER 其他SQL语句类型}
	 */
	public int getType();
	
	/**
	 * 获取SQL字符串.
	 */
	public String getSqlString();
}
