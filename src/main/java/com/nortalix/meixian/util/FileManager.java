/*
 * Builds local image paths under the external cache folder from an MD5 of the URL, and writes
 * bitmaps there as JPEG.
 */
package com.nortalix.meixian.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class FileManager {

	/** 图片缓存目录，以分隔符结尾 */
	public static String CACHE_IMAGE_PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/meixian/images/";

	/** 小写十六进制 MD5 */
	public static String MD5(String str) {
		try {
			// UTF-8 bytes make the same string hash the same on every device.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x on a byte gives two digits, with a negative byte shown as its unsigned
				// value (-1 gives ff), so 16 bytes make 32 characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are required on every Java platform, so this wraps checked exceptions
			// that should not occur.
			throw new RuntimeException(e);
		}
	}

	public static void bitmap2File(Bitmap bitmap, String path) {
		File file = new File(path);
		// Creates missing folders so the stream can open the file.
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			// Failure is only logged; the caller is not told.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 按前缀和图片地址生成本地保存路径
	 */
	public static String getLocalAppImagePath(String prefix, String url) {
		// Example: prefix t and any URL give the cache folder, t, 32 hex digits, then .jpg.
		return CACHE_IMAGE_PATH + prefix + MD5(url) + ".jpg";
	}
}
