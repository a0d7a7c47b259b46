package com.velberia.control.ajax;

import com.velberia.control.exception.AjaxException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 所有的AJAX执行类都要继承类
 * 所有的AJAX请求都被forward到execute中
 * 请实现execute方法
 *
 */
public abstract class AbstractPerform {
	/**
	 * 所有的AJAX请求都被forward到此方法中
	 * @param param AJAX请求时传递过来的参数，具体参数可查看AjaxParam类
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return 此值将被Servlet解析成JSON格式并返回到客户端，如果此值为一个数组，则返回值将被解析为数组对象
	 */
	public abstract Object execute(AjaxParam param, HttpServletRequest request, HttpServletResponse response)
	throws AjaxException;
}
