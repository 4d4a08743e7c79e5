/*
 * Encodes a bitmap as PNG bytes in memory.
 */
package com.welrotec.group.buy2.ui;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类
 */
public class ImageUtils {

	/**
	 * Bitmap转byte[]: the bitmap as PNG bytes, or null for a null bitmap. The
	 * bitmap itself is left as it is (not recycled).
	 */
	public static byte[] bitmapToByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
