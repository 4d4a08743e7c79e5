/*
 * Hashes text with MD5 and writes the digest as hex.
 */
package com.welrotec.group.buy2.sdk;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具类
 */
public class EncryptUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * MD5 of the string's UTF-8 bytes as 32 lower-case hex digits. A null
	 * string is taken as "".
	 */
	public static String md5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest((str == null ? "" : str).getBytes("UTF-8"));
			char[] out = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				// The mask undoes sign extension: byte 0xff is -1, -1 >> 4 is still -1, and & 0x0f
				// turns it into 15, the digit f.
				out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required on every Java platform, so these paths are not expected
			// at run time.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
