/*
 * Encrypts text for a URL and reverses it. The text is URL-encoded, joined by a comma to a
 * timestamp formatted as mmssSS, DES-encrypted with the fixed key and Base64-encoded without line
 * breaks. decrypt undoes these steps and cuts off everything from the last comma.
 */
package com.velberia.control.cryptography;

import com.velberia.control.Console;
import com.velberia.control.util.DateManage;
import com.velberia.control.util.StringManage;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Base64;

public class UrlEncryption {
	private static String S_Default_Key = "CHANGE_ME";
	
	/**
	 * URL加密
	 * 采用UTF8字符集编码
	 * @param strIn String
	 * @return String
	 */
	public static String encrypt(String strIn) {
		try {
			if (StringManage.isEmpty(strIn)) {
				return strIn;
			}
			strIn = URLEncoder.encode(strIn, Console.getDefaultCharset());
			DateManage dm = new DateManage("mmssSS", Console.getDefaultLocale());
			String key = new StringBuilder(strIn)
			.append(",")
			.append(dm.getNow()).toString();
			DES des = new DES(S_Default_Key);
			key = des.encrypt(key);
			// The MIME encoder breaks lines; filter drops the CR and LF it inserts, so the result
			// stays one line.
			return filter(Base64.getMimeEncoder().encodeToString(key.getBytes(Console.getDefaultCharset())));
		} catch (Exception ex) {
			return strIn;
		}
	}
	
	/**
	 * URL解密
	 * @param strIn String
	 * @return String 解密后的值, 不是本类加密的(被改动或未加密)时为null
	 */
	public static String decrypt(String strIn) {
		try {
			if (StringManage.isEmpty(strIn)) {
				return strIn;
			}
			byte[] bytes = Base64.getMimeDecoder().decode(strIn);
			String key = new String(bytes, Console.getDefaultCharset());
			DES des = new DES(S_Default_Key);
			key = des.decrypt(key);
			// URL-encoding turned every comma of the input into %2C, so the last comma is the one
			// encrypt added; input without a comma or not decryptable lands in the catch and gives
			// null.
			key = key.substring(0, key.lastIndexOf(","));
			key = URLDecoder.decode(key, Console.getDefaultCharset());
			return key;
		}
		catch (Exception ex) {
			return null;
		}
	}
	
	private static String filter(String str) {
		StringBuffer sb = new StringBuffer();
		int asc = 0;
		for (int i = 0; i < str.length(); i++) {
			asc = str.charAt(i);
			if (asc != 10 && asc != 13) {
				sb.append(str.subSequence(i, i + 1));
			}
		}
		return sb.toString();
	}
	
	public static void main(String[] args) {
		System.out.println(encrypt("1,粤B00001"));
		System.out.println(decrypt("ZTY0MDdjNzM3MjNlOGRmNTlhOGFlZTQ3NDIyMzc1YmZiOWNkYTEzYmY0N2U4YzkwYjZiYmVhOGM4NDIzMTJlMA=="));
	}
}
