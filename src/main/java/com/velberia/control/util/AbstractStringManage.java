/*
 * Gives subclasses static string helpers: a blank check, and conversion of Chinese characters to
 * full pinyin or to pinyin initials through pinyin4j. A single output format is shared by every
 * conversion.
 */
package com.velberia.control.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 字符串处理工具类的抽象基类
 */
public abstract class AbstractStringManage {
	/**
	 * 空字符串
	 */
	public static final String FS_EMPTY = "";

	/**
	 * It is set up once in the static block: lowercase, no tone marks, and ü written as v.
	 * getSpell and getFirstSpell both rely on these settings.
	 */
	private static final HanyuPinyinOutputFormat FS_PINYIN_FORMAT = new HanyuPinyinOutputFormat();

	static {
		FS_PINYIN_FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FS_PINYIN_FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FS_PINYIN_FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * @return null或空白字符串时返回true
	 */
	public static boolean isEmpty(String str) {
		// A string of only whitespace counts as empty, for example "  " returns true.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 汉字转换为全拼(小写, 无声调), 其他字符保持不变, 如"深圳"返回"shenzhen"
	 */
	public static String getSpell(String str) {
		return spell(str, false);
	}

	/**
	 * 汉字转换为拼音首字母, 其他字符保持不变, 如"深圳"返回"sz"
	 */
	public static String getFirstSpell(String str) {
		return spell(str, true);
	}

	/**
	 * Null gives null. Each char that pinyin4j cannot convert, such as a Latin letter or a digit,
	 * is copied unchanged. A char with several readings uses the first reading only. For example
	 * "深圳A" gives "shenzhenA", or "szA" when first is true.
	 */
	private static String spell(String str, boolean first) {
		if (str == null)
			return null;
		StringBuilder spell = new StringBuilder();
		for (char c : str.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, FS_PINYIN_FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// the format above is a valid combination
			}
			if (pinyin == null || pinyin.length == 0)
				spell.append(c);
			else if (first)
				spell.append(pinyin[0].charAt(0));
			else
				spell.append(pinyin[0]);
		}
		return spell.toString();
	}
}
