/*
 * Recursive helpers that empty a folder tree, add up sizes and format a byte count.
 */
package com.nortalix.meixian.util;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {

	/**
	 * 删除目录下的所有文件（保留目录本身），返回删除的文件数
	 */
	public static int deleteAllFiles(File dir) {
		int count = 0;
		// listFiles gives null for a non-directory, so a plain file or null returns 0.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return 0;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				count += deleteAllFiles(f);
				// Subfolders are emptied and removed, but only files count toward the result.
				f.delete();
			} else if (f.delete()) {
				count++;
			}
		}
		return count;
	}

	public static long calculateFileSize(File file) {
		if (file == null) {
			return 0;
		}
		if (!file.isDirectory()) {
			// A plain file is its own length; a missing file gives 0.
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += calculateFileSize(f);
			}
		}
		return size;
	}

	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
