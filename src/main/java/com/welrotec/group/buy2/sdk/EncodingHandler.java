/*
 * Renders a text as a QR code bitmap. zxing encodes the text into a BitMatrix of dark and light
 * modules, which is copied pixel by pixel into an int array and then into an ARGB_8888 bitmap.
 */
package com.welrotec.group.buy2.sdk;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成工具类
 */
public class EncodingHandler {

	/**
	 * Opaque ARGB colours, the format that setPixels takes.
	 */
	private static final int BLACK = 0xff000000;
	private static final int WHITE = 0xffffffff;

	/**
	 * 生成二维码: a square bitmap of widthAndHeight pixels holding str as a
	 * QR code (UTF-8 text, black on white, zxing's quiet zone). Throws
	 * WriterException when str does not fit a QR code.
	 */
	public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE,
				widthAndHeight, widthAndHeight, hints);
		// The sizes come from the matrix rather than the argument, so the pixel array always
		// matches what zxing produced. The layout is row-major, with pixel (x, y) at y * width +
		// x: 200 × 200 gives 40 000 ints.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? BLACK : WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
