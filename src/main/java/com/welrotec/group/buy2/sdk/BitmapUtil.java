package com.welrotec.group.buy2.sdk;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件工具类
 */
public class BitmapUtil {

	/**
	 * 将Base64字符串保存为图片文件: decodes the Base64 text (an optional
	 * "data:...;base64," prefix is skipped) and writes the bytes to path,
	 * creating missing parent folders and replacing an existing file.
	 * Returns false when the text is empty or not Base64, or the file cannot
	 * be written.
	 */
	public static boolean GenerateImage(String imgStr, String path) {
		if (StringUtils.isEmpty(imgStr) || StringUtils.isEmpty(path)) {
			return false;
		}
		String data = imgStr.trim();
		int comma = data.indexOf(',');
		if (data.startsWith("data:") && comma != -1) {
			data = data.substring(comma + 1);
		}
		byte[] bytes;
		try {
			bytes = Base64.decode(data, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return false;
		}
		if (bytes.length == 0) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(bytes);
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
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
