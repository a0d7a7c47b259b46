/*
 * Wraps one SQL string with a statement type that is fixed at construction, and offers static
 * helpers that run MySQL paged queries through this package's Statement. executePaging first runs
 * a count query derived from the SQL, stores the count in the pager and calls reset, and only then
 * builds and runs the LIMIT query for the adjusted current page. executeCommonBox skips the count
 * and pages directly.
 */
package com.velberia.control.database;

import java.sql.SQLException;

public class MySQLString implements SQLString{
	
	private String sqlStr="";
	
	private int type = SQLString.FS_OTHER;
	
	public MySQLString(String sql) {
		if(sql==null)
			throw new NullPointerException("SQL string can not be null.");
		this.sqlStr = sql;
		// The type is classified once here from the leading word, so "SELECT * FROM t" gives
		// FS_SELECT and text without a space gives FS_OTHER.
		type = MySQLHelper.getSqlType(sql);
	}
	
		
	/**
     * 执行分页查询.
     * @param sql SQL字符串
     * @param pager 分页控制器
     * @param stmt 连接自定义的Statement
     * @return 出现异常抛出SQLException，若执行成功，返回ResultSet
     * @exception SQLException
     */
    public static final ResultSet executePaging(String sql, PagerController pager, Statement stmt)
    	throws SQLException{
	    try {
			if(pager==null){
				return new EnlargeResultSet(stmt.executeQuery(sql), stmt.getDialect());
			}else{
				String countSql = MySQLHelper.getCountSqlString(sql);
				java.sql.ResultSet prs = stmt.executeQuery(countSql);
				if(prs.next()){
					pager.setRowNumber(prs.getInt(1));
				}
				prs.close();
				// reset must follow setRowNumber. With 25 rows, page size 10 and current page 5,
				// it sets 3 pages and pulls the current page back to 3, which gives LIMIT 20,10.
				pager.reset();
				String pageSql = MySQLHelper.getPagingSqlString(sql, pager);
				try {
					return new EnlargeResultSet(stmt.executeQuery(pageSql), stmt.getDialect(), pager);
				} catch (SQLException esqe) {
					throw esqe;
				}
			}
		} catch (SQLException esqe) {
			throw esqe;
		}
    }
    
    /**
     * 执行常规查询.
     * @param sql SQL字符串
     * @param pager 分页控制器，用于控制查询出多少结果
     * @param stmt 自定义的Statement对象
     * @exception SQLException
     * @return 封装了的ResultSet
     */
    public static final ResultSet executeCommonBox(String sql, PagerController pager, Statement stmt)
        throws SQLException{
        try {
            if(pager.getPageSize()==1) {
                return new EnlargeResultSet(stmt.executeQuery(sql), stmt.getDialect());
            }
            String pageSql = MySQLHelper.getPagingSqlString(sql, pager);
            return new EnlargeResultSet(stmt.executeQuery(pageSql), stmt.getDialect(), pager);
        } catch (SQLException esqe){
            throw esqe;
        }
    }
	
    /**
	 * 获取SQL字符串.
	 * @return SQL字符串
	 */
	@Override
	public String getSqlString(){
		return this.sqlStr;
	}
	
	/**
	 * 获取SQL字符串的类型.
	 * @return SQL字符串类型
	 */
	@Override
	public int getType(){
		return type;
	}

}
