/*
 * Converts Chinese text between traditional and simplified forms using two ICU Transliterator
 * instances that are built once and shared.
 */
package com.velberia.control.util;

import com.ibm.icu.text.Transliterator;

/**
 * 简繁体中文转换
 */
public final class StringConverter {
	private static final Transliterator FS_TO_SIMPLIFIED = Transliterator.getInstance("Traditional-Simplified");
	private static final Transliterator FS_TO_TRADITIONAL = Transliterator.getInstance("Simplified-Traditional");

	/**
	 * 繁体转换为简体
	 */
	public static synchronized String simplized(String str) {
		// The methods are synchronized, so each shared transliterator is used by only one thread
		// at a time.
		return FS_TO_SIMPLIFIED.transliterate(str);
	}

	/**
	 * 简体转换为繁体
	 */
	public static synchronized String traditionalized(String str) {
		return FS_TO_TRADITIONAL.transliterate(str);
	}
}
