package com.velberia.control.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 数字处理工具类
 */
public class NumberManage extends AbstractNumberManage{
	/**
	 * 数字格式化类的构造方法
	 * @param numberFormat
	 */
	public NumberManage(NumberFormat numberFormat){
		// The format is cloned, as in the base constructor, so later changes to the argument do
		// not reach this object.
		this.numberFormat = (NumberFormat)numberFormat.clone();
	}
	
	/**
	 * 数字格式化的工具类的构造方法
	 * @param numberFormat NumberFormat的格式字符串，如："###.##"
	 */
	public NumberManage(String numberFormat){
		// DecimalFormat throws IllegalArgumentException for an invalid pattern.
		this.numberFormat = new DecimalFormat(numberFormat);
	}
	
	/**
	 * 左端定长补足0
	 * @param number 需补足的数字
	 * @param fixed 补足的定值
	 * @param len 需补足的位数
	 * @return String 补足后的字符串
	 */
	public static String leftFixed(int number,char fixed,int len) {
		// A len outside 1–64 returns the plain number without padding or cutting.
		if(len <=0 || len > 64) return String.valueOf(number);
		String str = String.valueOf(number);
		// Longer values keep their leading characters: leftFixed(12345,'0',3) gives "123". Shorter
		// ones are padded on the left: leftFixed(42,'0',5) gives "00042".
		if(str.length() >= len)
			return str.substring(0, len);
		else {
			StringBuffer bf = new StringBuffer(len);
			int fixLen = len - str.length();
			for(int i=0;i<fixLen;i++)
				bf.append(fixed);
			bf.append(str);
			return bf.toString();
		}
	}
	
	/**
	 * 右端定长补足0
	 * @param number 需补足的数字
	 * @param fixed 补足的定值
	 * @param len 需补足的位数
	 * @return String 补足后的字符串
	 */
	public static String rightFixed(int number,char fixed,int len) {
		// A len outside 1–64 returns the plain number without padding or cutting.
		if(len <=0 || len > 64) return String.valueOf(number);
		String str = String.valueOf(number);
		// Longer values keep their leading characters. Shorter ones are padded on the right:
		// rightFixed(42,'0',5) gives "42000".
		if(str.length() >= len)
			return str.substring(0, len);
		else {
			StringBuffer bf = new StringBuffer(len);
			bf.append(str);
			int fixLen = len - str.length();
			for(int i=0;i<fixLen;i++)
				bf.append(fixed);
			return bf.toString();
		}
	}
	
	/**
	 * 左端定长补足0
	 * @param number 需补足的数字
	 * @param len 需补足的位数
	 * @return 补足后的字符串
	 */
	public static String leftFixed(int number,int len) {
		return leftFixed(number,'0',len);
	}
	
	/**
	 * 右端定长补足0
	 * @param number 需补足的数字
	 * @param len 需补足的位数
	 * @return 补足后的字符串
	 */
	public static String rightFixed(int number,int len) {
		return rightFixed(number,'0',len);
	}
	
	/**
	 * 格式化金额为大写表示的字符串
	 * @param money 格式化的金额，默认double类型
	 * @return String 金额的大写表示
	 */
	public static String toBigMoney(double money){
		// BigMoney.toBigMoney is protected, and this public method exposes it.
		return BigMoney.toBigMoney(money);
	}
	
	public static void main(String[] args){
		NumberManage nm = new NumberManage("0.00");
		System.out.println(nm.format(-0.9650643236273128,2));
		System.out.println(nm.multiply(-0.9650643236273128,100,2));
		System.out.println("2011-01-27 08:15:10".substring(11, 13));
	}
}
