package com.velberia.control.database;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <b>支持MYSQL方言的SQL语句Helper</b><p>
 * 可以对SQL语句针对MYSQL数据库进行分页和计数等操作.
 * @see SQLHelper
 */
public class MySQLHelper extends SQLHelper {
	
	/** 匹配SQL语句末尾的&nbsp;<code>LIMIT m,n</code>&nbsp;子句 */
	private static final Pattern FS_LIMIT_CLAUSE = Pattern.compile("\\s+limit\\s+\\d+\\s*,\\s*\\d+\\s*;?\\s*$", Pattern.CASE_INSENSITIVE);
	
	/** 匹配SQL语句中的FROM关键字 */
	private static final Pattern FS_FROM_CLAUSE = Pattern.compile("\\s+from\\s+", Pattern.CASE_INSENSITIVE);
	
	/** 匹配SQL语句中的GROUP关键字 */
	private static final Pattern FS_GROUP_CLAUSE = Pattern.compile("\\s+group\\s+", Pattern.CASE_INSENSITIVE);
	
	/** 匹配SQL语句中的DISTINCT关键字及其后的一到两个字段 */
	private static final Pattern FS_DISTINCT_CLAUSE = Pattern.compile("\\s+distinct\\s+[0-9a-zA-Z\\.'\"]+\\s*(\\s*,[0-9a-zA-Z\\.'\"]+\\s*)?", Pattern.CASE_INSENSITIVE);
	
    /**
	 * <ul><li>仅对SELECT语句进行分页处理，其他类型的SQL语句原样返回</li>
	 * <li>SQL语句末尾已有[limit]子句时将其替换，没有时追加[limit]子句</li></ul>
	 * @param sqlStr SQL语句
	 * @param pager 分页控制器
	 * @return MySQL分页SQL语句
	 */
	public static final String getPagingSqlString(String sqlStr, PagerController pager){
		int sqlType = getSqlType(sqlStr);
		if(sqlType==SQLString.FS_SELECT)
			return preparePaging(sqlStr, pager);
		else
			return sqlStr;
	}
	
	private static final String preparePaging(String sqlStr, PagerController pager){
		Matcher limitMatcher = FS_LIMIT_CLAUSE.matcher(sqlStr);
		// Offsets are zero-based, so page 3 with pageSize 10 gives startRow 20 and the clause "
		// LIMIT 20,10". currentPage must be at least 1.
		int startRow = (pager.getCurrentPage()-1)*pager.getPageSize();
		
		StringBuffer pageStr = new StringBuffer(" LIMIT ");
		pageStr.append(startRow).append(",").append(pager.getPageSize());
		
		if(limitMatcher.find()){
			// Only a trailing "LIMIT m,n" is matched, with an optional semicolon. The whole match,
			// semicolon included, is replaced by the new clause.
			return limitMatcher.replaceFirst(pageStr.toString());
		}else{
			// A trailing semicolon is dropped so the appended LIMIT stays inside the statement.
			return sqlStr.replaceFirst(";\\s*$", "")+pageStr.toString();
		}
	}
	
	/**
	 * Returns null for anything but SELECT, so callers must check before executing.
	 */
	public static final String getCountSqlString(String sqlStr){
		int sqlType = getSqlType(sqlStr);
		if(sqlType==SQLString.FS_SELECT)
			return prepareCountSql(sqlStr);
		else
			return null;
	}
	
	private static final String prepareCountSql(String sqlStr){
		Matcher distinctMatcher = FS_DISTINCT_CLAUSE.matcher(sqlStr);
		if(distinctMatcher.find()){
			// The match still contains the DISTINCT keyword, so the select list becomes COUNT(
			// distinct col ). A trailing LIMIT is removed so the count covers all rows.
			String groupDisField = distinctMatcher.group();
			return FS_LIMIT_CLAUSE.matcher(distinctMatcher.replaceAll(" COUNT("+groupDisField+") ")).replaceAll("");
		}
		Matcher groupMatcher = FS_GROUP_CLAUSE.matcher(sqlStr);
		if(groupMatcher.find()){
			// With GROUP BY the query is wrapped as a derived table, which counts groups rather
			// than rows, without a trailing LIMIT. MySQL requires the alias C.
			return "SELECT COUNT(*) FROM("+FS_LIMIT_CLAUSE.matcher(sqlStr).replaceAll("")+") C";
		}
		Matcher fromMatcher = FS_FROM_CLAUSE.matcher(sqlStr);
		if(fromMatcher.find()){
			// Everything from the first FROM onward is kept, so the select list drops out. A
			// trailing LIMIT is removed so the count covers all rows.
			String FromSql = sqlStr.substring(fromMatcher.start());
			Matcher limitMatcher = FS_LIMIT_CLAUSE.matcher(FromSql);
			if(limitMatcher.find())
				FromSql = limitMatcher.replaceAll("");
			return "SELECT COUNT(*) "+FromSql;
		}
		// Without a FROM the statement is returned unchanged.
		return sqlStr;
	}
}
