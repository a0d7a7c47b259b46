/*
 * Spells a double amount in Chinese financial numerals. toBigMoney formats the amount as plain
 * text and splits the integer part into four-digit groups. It renders each group with
 * digitToBigMoney, then adds tenths, hundredths and a closing character. selectBigNumber writes
 * each position as a digit with its unit or as a single zero marker.
 */
package com.velberia.control.util;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 大写数字的工具类
 */
public class BigMoney {
	private static String[] numbers = {"负  ","壹","贰","叁","肆","伍","陆","柒","捌","玖"};
	/**
	 * Indexed by position: 0 and 1 are the hundredths and tenths, 2 is the units place with no
	 * suffix, and 3 to 5 are tens, hundreds and thousands.
	 */
	private static String[] digits = {"分","角","","拾","佰","仟","万"};
	/**
	 * The format is static and reconfigured on every call, so all callers share one instance and
	 * take turns. Its locale writes '.' as the decimal point whatever the default locale is.
	 */
	private static NumberFormat S_Number_Format = NumberFormat.getInstance(Locale.ROOT);
	
	protected static synchronized String toBigMoney(double money){
		StringBuffer bigMoney = new StringBuffer();
		/* 保留一位小数的字符串 */
		String strMoney = "";
		/* 设置不保留千位分隔符，至少有一位小数点的运算 */
		S_Number_Format.setGroupingUsed(false);
		// At least one fraction digit guarantees a '.' for the split below. Digits past the second
		// are ignored, so -21568.158 yields jiao 1 and fen 5.
		S_Number_Format.setMinimumFractionDigits(1);
		/* 如果是负数，先获取字符串，然后把负号放到大写的前头 */
		if( money < 0 ){
			strMoney = S_Number_Format.format( money * -1 );
			bigMoney.append( numbers[0] );
		}else
			strMoney = S_Number_Format.format( money );
		
		/* 获取小数点之前的字符串以及小数点之后的字符串 */
		String integral = strMoney.substring(0,strMoney.indexOf("."));
		String decimal = strMoney.substring(strMoney.indexOf(".") + 1,strMoney.length());
		/* 获取角位和分位数字 */
		int jiao = Integer.parseInt(decimal.substring(0,1));
		int fen = 0;
		if(decimal.length() > 1)
			fen = Integer.parseInt(decimal.substring(1,2));
		
		/* 如果不大于四位数字，使用个级别的转换方式 */
		if(integral.length() < 5){
			int geNumber = Integer.parseInt(integral);
			bigMoney.append(digitToBigMoney(geNumber, 0));
		}else if(integral.length() < 9){
			/* 大于四位数字不大于八位数字，使用万级别的转换方式 */
			/* 个级别的取值方式 */
			int geNumber = Integer.parseInt(integral.substring(integral.length() - 4,integral.length()))+10000;
			/* 万级别的取值方式 */
			int wanNumber = Integer.parseInt(integral.substring(0,integral.length() - 4));
			// Adding 10000 to the lower group sends it to digitToBigMoney's widest branch, so its
			// leading zeros become one zero marker. For 10005, the wan group is 1 and the lower
			// group becomes 10005, which renders as zero, five, yuan.
			bigMoney.append(digitToBigMoney(wanNumber,1)).append(digitToBigMoney(geNumber, 0));
		}else if(integral.length() >= 9){
			/* 大于等于九位数字，使用亿级别的转换方式 */
			/* 个级别 */
			int geNumber = Integer.parseInt(integral.substring(integral.length() - 4,integral.length()))+10000;
			/* 万级别 */
			int wanNumber = Integer.parseInt(integral.substring(integral.length() - 8,integral.length() - 4))+10000;
			/* 亿级别 */
			int yiNumber = Integer.parseInt(integral.substring(0,integral.length() - 8));
			bigMoney.append(digitToBigMoney(yiNumber,2));
			/* 万级别全为零时不写万 */
			if(wanNumber > 10000)
				bigMoney.append(digitToBigMoney(wanNumber,1));
			bigMoney.append(digitToBigMoney(geNumber, 0));
		}
		// A zero jiao writes a zero marker only when fen is non-zero. If both are zero, only the
		// closing character follows.
		bigMoney.append(selectBigNumber(jiao, 1, fen)).append(selectBigNumber(fen, 0, 0));
		bigMoney.append("整");
		return bigMoney.toString();
	}
	private static String digitToBigMoney(int number,int digit){
		// digit picks the group unit from this array. A group of 0 yields a zero marker plus that
		// unit.
		String[] units = {"元","万","亿"};
		/* 依次对个位、十位、百位、千位获取数位值 */
		int qian = (number / 1000) % 10;
		int bai = (number / 100) % 10;
		int shi = (number / 10) % 10;
		int ge = number % 10;
		
		StringBuffer bigNumber = new StringBuffer();
		
		/* 判断是几位数然后分别处理 */
		if(number == 0) 
			/* 耶就是说就是一个0元 */
			bigNumber.append(selectBigNumber(number,2,1)).append(units[digit]);
		else if(number < 10)
			/* 一位数，直接是数+单位 */
			bigNumber.append(selectBigNumber(number,2,0)).append(units[digit]);
		else if(number < 100)
			/* 两位数，十位数拼接+个位数+单位 */
			bigNumber.append(selectBigNumber(shi,3,ge)).append(selectBigNumber(ge,2,0)).append(units[digit]);
		else if(number < 1000)
			bigNumber.append(selectBigNumber(bai,4,shi)).append(selectBigNumber(shi,3,ge)).append(selectBigNumber(ge,2,0)).append(units[digit]);
		else if(number < 10000)
			/* 千位数 与 百位数之间不能都有零，否则会出现两个零 */
			bigNumber.append(selectBigNumber(qian,5,bai)).append(selectBigNumber(bai,4,shi)).append(selectBigNumber(shi,3,ge)).append(selectBigNumber(ge,2,0)).append(units[digit]);
		else if(number < 100000)
			bigNumber.append(selectBigNumber(qian,5,bai)).append(selectBigNumber(bai,4,shi)).append(selectBigNumber(shi,3,ge)).append(selectBigNumber(ge,2,0)).append(units[digit]);
		return bigNumber.toString();
	}
	private static String selectBigNumber(int value,int digit,int nextvalue){
		String newvalue = "";
		// A zero writes a marker only when the next lower position is non-zero, so a run of zeros
		// collapses to at most one marker.
		if(value != 0)
			newvalue = numbers[value]+ digits[digit];
		/* 当前值为0，并且下一位的数字不为0，才填写零 */
		else if(nextvalue != 0)
			newvalue = "零";
		return newvalue;
	}
	
	public static void main(String[] args){
		// The samples cover the yi branch, a negative amount with three decimals, and zeros inside
		// a group.
		System.out.println(toBigMoney(123456783343.0));
		System.out.println(toBigMoney(-21568.158));
		System.out.println(toBigMoney(10005));
	}
}
