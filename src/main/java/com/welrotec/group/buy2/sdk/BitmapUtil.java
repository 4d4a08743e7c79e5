/*
 * Static file helpers: one writes decoded Base64 text to a file as raw bytes, and the other only
 * builds a File object.
 */
package com.welrotec.group.buy2.sdk;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片文件工具类
 */
public class BitmapUtil {

	/**
	 * 将Base64字符串保存为图片文件: writes the decoded bytes to path. Returns false when the text is
	 * not Base64 or the file cannot be written.
	 */
	public static boolean GenerateImage(String imgStr, String path) {
		try {
			// Creates or overwrites the file. Its folder must already exist, or the open fails and
			// false is returned.
			FileOutputStream out = new FileOutputStream(path);
			out.write(Base64.decode(imgStr, Base64.DEFAULT));
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 获取文件: the file named fileName in the folder dir. The file need not
	 * exist.
	 */
	public static File getFilePath(String dir, String fileName) {
		return new File(dir, fileName);
	}
}
