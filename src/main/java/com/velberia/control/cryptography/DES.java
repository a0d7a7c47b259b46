/*
 * Encrypts strings with DES under a key taken from UTF-8 bytes and writes the cipher text as
 * lowercase hex; decrypt reverses both steps. Both ciphers are built once in the constructor and
 * reused by each call.
 */
package com.velberia.control.cryptography;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密解密, 密文为小写十六进制字符串
 */
public class DES {
	private static final String FS_DEFAULT_KEY = "velberia-control";
	private static final String FS_CHARSET = "UTF-8";

	private Cipher encryptCipher;
	private Cipher decryptCipher;

	/**
	 * 使用默认密钥
	 */
	public DES() throws Exception {
		this(FS_DEFAULT_KEY);
	}

	/**
	 * @param key 密钥, 取其UTF-8编码的前8个字节
	 */
	public DES(String key) throws Exception {
		// DESKeySpec throws InvalidKeyException when the key has fewer than 8 bytes.
		SecretKey secret = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(FS_CHARSET)));
		// Naming only "DES" leaves mode and padding to the provider's defaults.
		encryptCipher = Cipher.getInstance("DES");
		encryptCipher.init(Cipher.ENCRYPT_MODE, secret);
		decryptCipher = Cipher.getInstance("DES");
		decryptCipher.init(Cipher.DECRYPT_MODE, secret);
	}

	/**
	 * 加密, null按空字符串加密
	 */
	public String encrypt(String str) throws Exception {
		byte[] bytes = encryptCipher.doFinal((str == null ? "" : str).getBytes(FS_CHARSET));
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Each byte becomes two hex digits, high nibble first. Masking with 0x0F drops the
			// sign, so byte -1 gives ff.
			hex.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
		}
		return hex.toString();
	}

	/**
	 * 解密, 空字符串解密为空字符串
	 */
	public String decrypt(String str) throws Exception {
		if (str == null || str.length() == 0)
			return "";
		// Takes two hex digits per byte. An odd trailing digit is ignored, and a non-hex digit
		// throws NumberFormatException.
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(str.substring(i + i, i + i + 2), 16);
		}
		return new String(decryptCipher.doFinal(bytes), FS_CHARSET);
	}
}
