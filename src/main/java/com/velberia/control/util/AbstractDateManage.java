/*
 * Formats dates with a cloned DateFormat. dateFormat() returns the thread-local copy when there is
 * one, otherwise a fresh clone of the stored format.
 */
package com.velberia.control.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期管理类的抽象基类
 */
public abstract class AbstractDateManage {
	/**
	 * 当前日期格式器
	 */
	protected  DateFormat dateFormat;
	/**
	 * 本地线程变量
	 */
	protected ThreadLocal<DateFormat> S_Date_Format = new ThreadLocal<DateFormat>();
	
	/**
	 * 抽象基类的构造方法，需要基子类传递一个SimpleDateFormat 对象
	 * @param dateFormat 该类方法执行时，会中dateFormat的复制对象
	 */
	public AbstractDateManage(DateFormat dateFormat){
		this.dateFormat = (DateFormat)dateFormat.clone();
		/* 设置线程变量 */
		S_Date_Format.set(this.dateFormat);
	}
	
	/**
	 * 使用对象的基类的日期格式，对日期进行格式化
	 * @param date 给定的日期
	 * @return
	 */
	public final String format(Date date) {
		return dateFormat().format(date);
	}
	
	/**
	 * 获取当前线程的日期格式类，没有则复制一个新的
	 * @return
	 */
	protected SimpleDateFormat dateFormat(){
		// Threads other than the constructor's get a new clone on every call, and it is not saved.
		// The cast needs a SimpleDateFormat.
		DateFormat dateFormat = S_Date_Format.get();
		if(dateFormat == null)
			dateFormat = (DateFormat)this.dateFormat.clone();
		return (SimpleDateFormat)dateFormat;
	}
}
