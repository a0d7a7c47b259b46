package com.velberia.control.util;

import com.velberia.control.Constants;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 对日期进行格式化的工具类
 */
public class DateManage extends AbstractDateManage{
	
	/**
	 * 日期管理类的构造方法
	 * @param dateFormat 日期格式类
	 */
	public DateManage(SimpleDateFormat dateFormat){
		super(dateFormat);
	}
	
	/**
	 * 日期管理类的构造方法
	 * @param pattern 日期格式字符串
	 * @param locale 地区格式
	 */
	public DateManage(String pattern,Locale locale){
		// SimpleDateFormat throws IllegalArgumentException for an invalid pattern.
		super(new SimpleDateFormat(pattern,locale));
	}
	
	/**
	 * 将long转为字符串日期
	 * @param time
	 * @return
	 */
 	public String format(long time) {
		// The long is boxed and passed to Format.format(Object), which DateFormat reads as
		// milliseconds since the epoch.
		return dateFormat().format(time);
	}
	
	/**
	 * 格式化字符串
	 * @param date 输入字符串日期
	 * @return
	 */
	public String format(String date) {
		try {
			// Parsing and reformatting with one pattern normalises the text: with yyyy-MM-dd,
			// "2011-1-5" becomes "2011-01-05". On any failure the input is returned unchanged.
			return dateFormat().format(dateFormat().parse(date));
		} catch (Exception e) {
			e.printStackTrace();
			return date;
		}
	}
	
	/**
	 * 获取当前系统时间字符串
	 * @return String 当前系统时间
	 */
	public String getNow() {
		return dateFormat().format(System.currentTimeMillis());
	}
	
	/**
	 * 设置时间格式
	 * @param newFormatSymbols
	 */
	public void setDateFormatSymbols(DateFormatSymbols newFormatSymbols) {
		// This changes the format object of the current thread as returned by dateFormat().
		dateFormat().setDateFormatSymbols(newFormatSymbols);
	}
	
	/**
	 * 将字符串转换为java.util.Date
	 * @param dateStr 日期字符串
	 * @return Date 转成的Date对象
	 */
	public Date toDate(String dateStr){
		try {
			// An unparsable string yields the current time instead of null or an exception. Every
			// String overload below inherits this.
			return dateFormat().parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return new Date();
	}
	
	/**
	 * 根据指定天数，对给定的时间进行延迟处理
	 * @param date 日期
	 * @param days 天数
	 * @return Date 延迟的时间
	 */
	public Date add(Date date, int days){
		// getCalendar returns the format's own calendar, so setTime changes state the format also
		// uses. The Date returned by getTime is a separate object.
		Calendar calendar = dateFormat().getCalendar();
		calendar.setTime(date);
		// DATE adds calendar days in the format's time zone, so across a daylight-saving change
		// one day can be 23 or 25 hours.
		calendar.add(Calendar.DATE, days);
		date = calendar.getTime();
		return date;
	}
	
	/**
	 * 根据指定天数，对给定字符串的时间进行延迟处理
	 * @param date 日期字符串
	 * @param days 天数
	 * @return String 延迟的时间字符串
	 */
	public String add(String date,int days){
		// An unparsable string is shifted from the current time and then formatted with this
		// pattern.
		Date newDate = toDate(date);
		newDate = add(newDate,days);
		return format(newDate);
	}

	/**
	 * 根据指定年数，对给定的时间进行延迟处理
	 * @param date 日期
	 * @param years 年数
	 * @return Date 延迟的时间
	 */
	public Date addYear(Date date, int years){
		Calendar calendar = dateFormat().getCalendar();
		calendar.setTime(date);
		// Adding a year to 29 Feb gives 28 Feb when the target year has no 29 Feb.
		calendar.add(Calendar.YEAR, years);
		date = calendar.getTime();
		return date;
	}
	
	/**
	 * 根据指定年数，对给定字符串的时间进行延迟处理
	 * @param date 日期字符串
	 * @param years 年数
	 * @return String 延迟的时间字符串
	 */
	public String addYear(String date,int years){
		Date newDate = toDate(date);
		newDate = addYear(newDate,years);
		return format(newDate);
	}
	
	/**
	 * 根据指定月数，对给定的时间进行延迟处理
	 * @param date 日期
	 * @param months 月数
	 * @return Date 延迟的时间
	 */
	public Date addMonth(Date date, int months){
		Calendar calendar = dateFormat().getCalendar();
		calendar.setTime(date);
		// The day is clamped to the target month: 31 Jan plus one month gives 28 or 29 Feb.
		calendar.add(Calendar.MONTH, months);
		date = calendar.getTime();
		return date;
	}
	
	/**
	 * 根据指定月数，对给定字符串的时间进行延迟处理
	 * @param date 日期字符串
	 * @param months 月数
	 * @return String 延迟的时间字符串
	 */
	public String addMonth(String date,int months){
		Date newDate = toDate(date);
		newDate = addMonth(newDate,months);
		return format(newDate);
	}
	
	/**
	 * 根据指定小时数，对给定的时间进行延迟处理
	 * @param date 日期
	 * @param hour 小时数
	 * @return Date 延迟的时间
	 */
	public Date addHour(Date date, int hour){
		Calendar calendar = dateFormat().getCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.HOUR_OF_DAY, hour);
		date = calendar.getTime();
		return date;
	}
	
	/**
	 * 根据指定小时数，对给定字符串的时间进行延迟处理
	 * @param date 日期字符串
	 * @param hour 小时数
	 * @return String 延迟的时间字符串
	 */
	public String addHour(String date,int hour){
		Date newDate = toDate(date);
		newDate = addHour(newDate,hour);
		return format(newDate);
	}
	
	/**
	 * 根据指定分钟数，对给定的时间进行延迟处理
	 * @param date 日期
	 * @param minute 分钟数
	 * @return Date 延迟的时间
	 */
	public Date addMinute(Date date, int minute){
		Calendar calendar = dateFormat().getCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.MINUTE, minute);
		date = calendar.getTime();
		return date;
	}
	
	/**
	 * 根据指定分钟数，对给定字符串的时间进行延迟处理
	 * @param date 日期字符串
	 * @param minute 分钟数
	 * @return String 延迟的时间字符串
	 */
	public String addMinute(String date,int minute){
		Date newDate = toDate(date);
		newDate = addMinute(newDate,minute);
		return format(newDate);
	}
	
	/**
	 * 根据指定秒数，对给定的时间进行延迟处理
	 * @param date 日期
	 * @param second 秒数
	 * @return Date 延迟的时间
	 */
	public Date addSecond(Date date, int second){
		Calendar calendar = dateFormat().getCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.SECOND, second);
		date = calendar.getTime();
		return date;
	}
	
	/**
	 * 根据指定秒数，对给定字符串的时间进行延迟处理
	 * @param date 日期字符串
	 * @param second 秒数
	 * @return String 延迟的时间字符串
	 */
	public String addSecond(String date,int second){
		Date newDate = toDate(date);
		newDate = addSecond(newDate,second);
		return format(newDate);
	}
	
	/**
	 * 比较两个日期相差秒数，date1 - date2
	 * @param date1
	 * @param date2
	 * @return long
	 */
	public long compareSecond(Date date1,Date date2){
		// Integer division truncates toward zero: 1900 ms gives 1, and -1900 ms gives -1.
		return (date1.getTime()-date2.getTime())/(1000);
	}
	
	/**
	 * 比较两个日期字符串相差秒数，date1 - date2
	 * @param date1
	 * @param date2
	 * @return long
	 */
	public long compareSecond(String date1,String date2){
		return compareSecond(toDate(date1),toDate(date2));
	}
	
	/**
	 * 比较两个日期相差分钟数，date1 - date2
	 * @param date1
	 * @param date2
	 * @return long
	 */
	public long compareMinute(Date date1,Date date2){
		// 90 seconds apart gives 1, and -90 seconds gives -1.
		return (date1.getTime()-date2.getTime())/(1000*60);
	}
	
	/**
	 * 比较两个日期字符串相差分钟数，date1 - date2
	 * @param date1
	 * @param date2
	 * @return long
	 */
	public long compareMinute(String date1,String date2){
		return compareMinute(toDate(date1),toDate(date2));
	}
	
	/**
	 * 比较两个日期相差小时数，date1 - date2
	 * @param date1
	 * @param date2
	 * @return long
	 */
	public long compareHour(Date date1,Date date2){
		return (date1.getTime()-date2.getTime())/(1000*60*60);
	}
	
	/**
	 * 比较两个日期字符串相差小时数，date1 - date2
	 * @param date1
	 * @param date2
	 * @return long
	 */
	public long compareHour(String date1,String date2){
		return compareHour(toDate(date1),toDate(date2));
	}
	
	/**
	 * 比较两个日期相差天数，date1 - date2
	 * @param date1
	 * @param date2
	 * @return long
	 */
	public long compareDay(Date date1,Date date2){
		// Raw milliseconds are divided by 86,400,000, so a 23-hour daylight-saving day counts as 0
		// days.
		return (date1.getTime()-date2.getTime())/(1000*60*60*24);
	}
	
	/**
	 * 比较两个日期字符串相差天数，date1 - date2
	 * @param date1
	 * @param date2
	 * @return long
	 */
	public long compareDay(String date1,String date2){
		return compareDay(toDate(date1),toDate(date2));
	}
	
	/**
	 * 获取当前月的第一天
	 * @return String
	 */
	public String getFirstDayOfMonthForNow(){
		// getNow is formatted and then parsed back, so only the fields the pattern keeps survive.
		return getFirstDayOfMonth(getNow());
	}
	/**
	 * 获取当月的第一天
	 * @param dateStr 日期字符串
	 * @return String 日期的第一天
	 */
	public String getFirstDayOfMonth(String dateStr){
		// Fields outside the pattern are dropped by the final format: with yyyy-MM-dd the result
		// is just the date of the first day.
		Calendar calendar = dateFormat().getCalendar();
		calendar.setTime(toDate(dateStr));
		calendar.set(Calendar.DATE,1);
		calendar.set(Calendar.HOUR_OF_DAY,0);
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.SECOND,0);
		Date date = calendar.getTime();
		return dateFormat().format(date);
	}
	
	/**
	 * 获取当前月的最后一天
	 * @return String
	 */
	public String getLastDayOfMonthForNow(){
		return getLastDayOfMonth(getNow());
	}

	/**
	 * 获取当月的最后一天
	 * @param dateStr 日期字符串
	 * @return String 日期的最后一天
	 */
	public String getLastDayOfMonth(String dateStr){
		// For "2012-02-10 08:00:00" with a pattern that keeps the time, this gives "2012-02-29
		// 23:59:59".
		Calendar calendar = dateFormat().getCalendar();
		/* 设置为日历 */
		calendar.setTime(toDate(dateStr));
		/* 强制转为当月的第一天 */
		calendar.set(Calendar.DATE,1);
		/* 日期在当月内回滚一天，即当月最后一天 */
		calendar.roll(Calendar.DATE, -1);
		/* 调整到当天的最后时刻 */
		calendar.set(Calendar.HOUR_OF_DAY,23);
		calendar.set(Calendar.MINUTE,59);
		calendar.set(Calendar.SECOND,59);
		Date date = calendar.getTime();
		return dateFormat().format(date);
	}
	
	/**
	 * 获取日期的第几天
	 * @param date
	 * @return int
	 */
	public int getDay(Date date){
		Calendar calendar = dateFormat().getCalendar();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 获取日期的第几天
	 * @param date
	 * @return int
	 */
	public int getDay(String date){
		Date newDate = toDate(date);
		return getDay(newDate);
	}
	
	/**
	 * 获取日期的小时数
	 * @param date
	 * @return int
	 */
	public int getHour(Date date){
		Calendar calendar = dateFormat().getCalendar();
		calendar.setTime(date);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	
	/**
	 * 获取日期的小时数
	 * @param date
	 * @return int
	 */
	public int getHour(String date){
		Date newDate = toDate(date);
		return getHour(newDate);
	}
	
	/**
	 * 获取指定日期在一周内的汉语天数
	 * @param date 日期
	 * @return String
	 */
	public String getChineseWeekDay(Date date){
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so Constants.FS_WEEK is indexed 1–7
		// and needs at least 8 entries.
		return Constants.FS_WEEK[getWeekDay(date)];
	}
	
	/**
	 * 获取指定日期在一周内的天数
	 * @param date 日期
	 * @return int
	 */
	public int getWeekDay(Date date){
		Calendar calendar = dateFormat().getCalendar();
		calendar.setTime(date);
		// The value is not shifted by the locale's first day of week: Sunday is always 1.
		return calendar.get(Calendar.DAY_OF_WEEK);
	}
	
	/**
	 * 获取指定日期字符串在一周内的汉语天数
	 * @param date 日期字符串
	 * @return String
	 */
	public String getChineseWeekDay(String date){
		return Constants.FS_WEEK[getWeekDay(date)];
	}
	
	/**
	 * 获取当前日期在一周内的汉语天数
	 * @return String
	 */
	public String getChineseWeekDay(){
		return Constants.FS_WEEK[getWeekDay(getNow())];
	}
	
	/**
	 * 获取指定日期字符串在一周内的天数
	 * @param date 日期字符串
	 * @return int
	 */
	public int getWeekDay(String date){
		Date newDate = toDate(date);
		return getWeekDay(newDate);
	}
	
	/**
	 * 获取指定日期的在一年中的第几周
	 * @param date 日期
	 * @return int
	 */
	public int getWeekOfYear(Date date){
		Calendar calendar = dateFormat().getCalendar();
		calendar.setTime(date);
		// Week numbering follows the calendar's firstDayOfWeek and minimalDaysInFirstWeek, so a
		// late-December date can fall in week 1.
		return calendar.get(Calendar.WEEK_OF_YEAR);
	}
	
	/**
	 * 获取指定日期字符串的在一年中的第几周
	 * @param date 日期字符串
	 * @return int
	 */
	public int getWeekOfYear(String date){
		Date newDate = toDate(date);
		return getWeekOfYear(newDate);
	}
	
	/**
	 * 获取当前日期的在一年中的第几周
	 * @return int
	 */
	public int getWeekOfYearForNow(){
		return getWeekOfYear(getNow());
	}
	
	/**
	 * 获取指定日期的在一年中的第几月
	 * @param date 日期
	 * @return int
	 */
	public int getMonthOfYear(Date date){
		Calendar calendar = dateFormat().getCalendar();
		calendar.setTime(date);
		// Calendar.MONTH is 0-based, so adding 1 gives 1–12.
		return calendar.get(Calendar.MONTH)+1;
	}
	
	/**
	 * 获取指定日期字符串的在一年中的第几月
	 * @param date 日期字符串
	 * @return int
	 */
	public int getMonthOfYear(String date){
		Date newDate = toDate(date);
		return getMonthOfYear(newDate);
	}
	
	/**
	 * 获取当前日期的在一年中的第几月
	 * @return int
	 */
	public int getMonthOfYearForNow(){
		return getMonthOfYear(getNow());
	}
	
	/**
	 * 获取指定日期的在一年中的第几天
	 * @param date 日期
	 * @return int
	 */
	public int getDayOfYear(Date date){
		Calendar calendar = dateFormat().getCalendar();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_YEAR);
	}
	
	/**
	 * 获取指定日期字符串的在一年中的第几天
	 * @param date 日期字符串
	 * @return int
	 */
	public int getDayOfYear(String date){
		Date newDate = toDate(date);
		return getDayOfYear(newDate);
	}
	
	/**
	 * 获取当前日期的在一年中的第几天
	 * @return int
	 */
	public int getDayOfYearForNow(){
		return getDayOfYear(getNow());
	}
}
