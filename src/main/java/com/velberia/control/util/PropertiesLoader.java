/*
 * Loads a Properties object through a reader using the charset the caller names, and always closes
 * the given input stream, including when loading fails.
 */
package com.velberia.control.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 按指定字符集加载属性文件
 */
public final class PropertiesLoader {

	/**
	 * 将输入流按字符集读入属性集, 并关闭输入流
	 */
	public static void load(InputStream is, Properties properties, String charset) throws IOException {
		try {
			properties.load(new InputStreamReader(is, charset));
		} finally {
			is.close();
		}
	}
}
