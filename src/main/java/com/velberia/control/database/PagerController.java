package com.velberia.control.database;

/**
 * Pages are numbered from 1. MySQLHelper computes the LIMIT offset as
 * (getCurrentPage()-1)*getPageSize(), so both values must be at least 1.
 */
public interface PagerController {
	
	/**	分页查询条件中,默认每页样本数常量   */
	public static final int FS_DEFAULT_PAGE_SIZE = 10;
	
	/**	分页查询条件中,最大每页样本数常量   */
	public static final int FS_MAX_PAGE_SIZE = 200;  
	
	/**	分页查询条件中,默认最大页面数常量   */
	public static final int FS_DEFAULT_PAGE_NUMBER = 1; 
	
	/**	分页查询条件中,默认样本总数常量   */
	public static final int FS_DEFAULT_ROW_NUMBER = 0; 
	
	/**	分页查询条件中,默认当前页面数常量   */
	public static final int FS_DEFAULT_CURRENT_NUMBER = 1; 
	
	/**
	 * 获得每个页面中的样本数量.
	 * @return 每页样本数
	 */
	public int getPageSize();
	
	/**
	 * 设置每个页面中的样本数量.
	 * @param pageSize 每页样本数
	 */
	public void setPageSize(int pageSize);
	
	/**
	 * 获得按照样本数和每页样本数得到的总页面数.
	 * @return 总页面数
	 */
	public int getPageNumber();
	
	/**
	 * 设置按照样本数和每页样本数得到的总页面数.
	 * @param pageNumber 总页面数
	 */
	public void setPageNumber(int pageNumber);
	
	/**
	 * 获得样本总数，即样本结果总数.
	 * @return 样本总数
	 */
	public int getRowNumber();
	
	/**
	 * 设置样本总数，即样本结果总数.
	 * @param rowNumber 样本总数
	 */
	public void setRowNumber(int rowNumber);
	
	/**
	 * 获得当前浏览的页数.
	 * @return 当前页数
	 */
	public int getCurrentPage();
	
	/**
	 * 设置当前浏览的页数.
	 */
	public void setCurrentPage(int currentPage);
	
	/**
	 * 得到第一页的页数.
	 * 浏览第一页
	 * @return 首页页码
	 */
	public int first();

	/**
	 * 得到下一页的页数.
	 * 浏览下一页
	 * @return 下一页页码
	 */
	public int next();

	/**
	 * 得到上一页的页数.
	 * 浏览上一页
	 * @return 上一页页码
	 */
	public int previous();
	
	/**
	 * 得到最后的页数.
	 * 浏览末页
	 * @return 末页页码
	 */
	public int last();
	
	/**
	 * 刷新分页控制器.
	 * 根据样本总数和每页样本数重新计算总页面数.
	 *
	 */
	public void reset();
}
