package com.velberia.control.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * 数字管理类的抽象基类
 */
public abstract class AbstractNumberManage {
	/**
	 * 数字格式化类
	 */
	protected NumberFormat numberFormat = null;
	
	/**
	 * 抽象基类的无参构造方法
	 */
	public AbstractNumberManage(){}
	
	/**
	 * 抽象基类的构造方法，需要基子类传递一个NumberFormat 对象
	 * @param numberFormat 该类方法执行时，会中numberFormat的复制对象
	 */
	public AbstractNumberManage(NumberFormat numberFormat){
		this.numberFormat = (NumberFormat)numberFormat.clone();
	}
	
	/**
	 * 使用对象的基类的数字格式，对数字进行格式化
	 * @param number 给定的数字，以double的形式传入
	 * @return String 
	 */
	public String format(double number) {
		return numberFormat.format(number);
	}
	
	/**
	 * 使用给定的格式对数字进行格式化
	 * @param number 给定的数字，以double的形式传入
	 * @param scale 需要保留的位数
	 * @return String 
	 */
	public String format(double number,int scale) {
		// A negative scale does not throw here; the number is replaced by 0 before rounding.
		if(scale < 0)
			number = 0;
		// valueOf goes through Double.toString, so 2.345 stays exactly 2.345 rather than its
		// binary expansion.
		BigDecimal num = BigDecimal.valueOf(number);
		// HALF_DOWN rounds ties toward zero: 2.345 at scale 2 gives "2.34", and 2.346 gives
		// "2.35".
		return num.setScale(scale,RoundingMode.HALF_DOWN).toString();
	}
	
	/**
	 * 求两个数字的和
	 * @param number1 加数
	 * @param number2 被加数
	 * @param scale 需要保留的有效位数
	 * @return double 加和
	 */
	public double add(double number1,double number2,int scale){
		// A negative scale returns 0 instead of rounding. subtract, multiply and divide follow the
		// same rule.
		if(scale < 0)
			return 0;
		BigDecimal num = BigDecimal.valueOf(number1);
		num = num.add(BigDecimal.valueOf(number2));
		num = num.setScale(scale,RoundingMode.HALF_DOWN);
		// Converting back to double drops trailing zeros, so 1.10 at scale 2 comes back as 1.1.
		return num.doubleValue();
	}
	
	/**
	 * 减法运算
	 * @param number1 被减数
	 * @param number2 减数
	 * @param scale 需要保留的有效位数
	 * @return double 差
	 */
	public double subtract(double number1,double number2,int scale){
		if(scale < 0)
			return 0;
		BigDecimal num = BigDecimal.valueOf(number1);
		num = num.subtract(BigDecimal.valueOf(number2));
		num = num.setScale(scale,RoundingMode.HALF_DOWN);
		return num.doubleValue();
	}
	
	/**
	 * 乘法运算
	 * @param number1 被乘数
	 * @param number2 乘数
	 * @param scale 需要保留的有效位数
	 * @return double 积
	 */
	public double multiply(double number1,double number2,int scale){
		if(scale < 0)
			return 0;
		BigDecimal num = BigDecimal.valueOf(number1);
		num = num.multiply(BigDecimal.valueOf(number2));
		num = num.setScale(scale,RoundingMode.HALF_DOWN);
		return num.doubleValue();
	}
	
	/**
	 * 除法运算
	 * @param number1 被除数
	 * @param number2 除数
	 * @param scale 需要保留的有效位数
	 * @return double 商
	 */
	public double divide(double number1,double number2,int scale){
		if(scale < 0)
			return 0;
		BigDecimal num = BigDecimal.valueOf(number1);
		// The quotient is rounded straight to scale, e.g. 1 / 3 at scale 2 gives 0.33. A zero
		// divisor throws ArithmeticException.
		num = num.divide(BigDecimal.valueOf(number2),scale,RoundingMode.HALF_DOWN);
		return num.doubleValue();
	}
}
