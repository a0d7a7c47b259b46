package com.velberia.control.database;

public class SQLHelper {

	/**
	 * 获取SQL类型.
	 * @param sqlStr SQL语句
	 * @return SQL语句类型
	 * {@link SQLString#FS_SELECT}
	 * {@link SQLString#FS_INSERT}
	 * {@link SQLString#FS_DELETE}
	 * {@link SQLString#FS_UPDATE}
	 * {@link SQLString#FS_OTHER}
	 */
	public static final int getSqlType(String sqlStr){
		if(sqlStr==null)
			return SQLString.FS_OTHER;
		// The type is the text before the first space after trimming, so "  SELECT * from t" gives
		// "select". A single word, or a keyword followed by a tab or newline, yields FS_OTHER.
		sqlStr = sqlStr.trim().toLowerCase();
		int seperate = sqlStr.indexOf(' ');
		if(seperate==-1)
			return SQLString.FS_OTHER;
		String type = sqlStr.substring(0, seperate);
		if("select".equals(type))
			return SQLString.FS_SELECT;
		if("update".equals(type))
			return SQLString.FS_UPDATE;
		if("insert".equals(type))
			return SQLString.FS_INSERT;
		if("delete".equals(type))
			return SQLString.FS_DELETE;
		return SQLString.FS_OTHER;
	}
}
