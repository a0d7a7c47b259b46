/*
 * Keeps the paging state for a query: total rows, page size, page count and current page. The
 * setters clamp their inputs, and navigation moves the current page through setCurrentPage. reset
 * derives the page count from the row count and page size, so it must run after either of them
 * changes.
 */
package com.velberia.control.database;

public class WebPager implements PagerController {
	
	protected int rowNumber = FS_DEFAULT_ROW_NUMBER;
	
	protected int pageNumber = FS_DEFAULT_PAGE_NUMBER; 
	
	protected int currentPage = FS_DEFAULT_CURRENT_NUMBER;
	
	protected int pageSize = FS_DEFAULT_PAGE_SIZE; 
	
	public WebPager(){}
	
	/**
	 * The constructors assign fields directly and so bypass the clamping in the setters.
	 */
	public WebPager(int rowNumber){
		this.rowNumber = rowNumber;
	}
	
	public WebPager(int rowNumber, int pageSize){
		this.rowNumber = rowNumber;
		this.pageSize = pageSize;
	}

	/**
	 * 得到第一页的页数.
	 * 浏览第一页
	 * @return 首页页码
	 */
	@Override
	public int first() {
		currentPage = 1;
		return currentPage;
	}
	
	/**
	 * 获得当前浏览的页数.
	 * @return 当前页数
	 */
	@Override
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * 获得按照样本数和每页样本数得到的总页面数.
	 * @return 总页面数
	 */
	@Override
	public int getPageNumber() {
		return pageNumber;
	}

	/**
	 * 获得每个页面中的样本数量.
	 * @return 每页样本数
	 */
	@Override
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 获得样本总数，即样本结果总数.
	 * @return 样本总数
	 */
	@Override
	public int getRowNumber() {
		return rowNumber;
	}

	/**
	 * 得到最后的页数.
	 * 浏览末页
	 * @return 末页页码
	 */
	@Override
	public int last() {
		currentPage = pageNumber;
		return currentPage;
	}

	/**
	 * 得到下一页的页数.
	 * 浏览下一页
	 * @return 下一页页码
	 */
	@Override
	public int next() {
		// next raises the page with no upper bound; only reset clamps it to the page count.
		this.setCurrentPage(this.currentPage+1);
		return currentPage;
	}

	/**
	 * 得到上一页的页数.
	 * 浏览上一页
	 * @return 上一页页码
	 */
	@Override
	public int previous() {
		this.setCurrentPage(this.currentPage-1);
		return currentPage;
	}

	/**
	 * 设置当前浏览的页数.
	 */
	@Override
	public void setCurrentPage(int currentPage) {
		if(currentPage<1)
			this.currentPage = 1;
		else
			this.currentPage = currentPage;
	}

	/**
	 * 设置按照样本数和每页样本数得到的总页面数.
	 * @param pageNumber 总页面数
	 */
	@Override
	public void setPageNumber(int pageNumber) {
		if(pageNumber<=0)
			this.pageNumber = 1;
		else
			this.pageNumber = pageNumber;
	}

	/**
	 * 设置每个页面中的样本数量.
	 * @param pageSize 每页样本数
	 */
	@Override
	public void setPageSize(int pageSize) {
		// Page size is kept between 1 and FS_MAX_PAGE_SIZE, so 0 becomes 1 and 500 becomes 200.
		if(pageSize<=0)
			this.pageSize = 1;
		else if(pageSize>FS_MAX_PAGE_SIZE)
			this.pageSize = FS_MAX_PAGE_SIZE;
		else
			this.pageSize = pageSize;
	}

	/**
	 * 设置样本总数，即样本结果总数.
	 * @param rowNumber 样本总数
	 */
	@Override
	public void setRowNumber(int rowNumber) {
		if(rowNumber<0)
			this.rowNumber = 0;
		else
			this.rowNumber = rowNumber;
	}

	@Override
	public void reset() {
		// Ceiling division: 25 rows at 10 per page gives 2 with remainder 5, so 3 pages. 0 rows
		// gives 0, which setPageNumber raises to 1.
		int PageNumber = this.rowNumber/this.pageSize;
		if(this.rowNumber%this.pageSize!=0)
			PageNumber++;
		this.setPageNumber(PageNumber);
		if(this.currentPage>this.pageNumber)
			this.currentPage = this.pageNumber;
	}

}
