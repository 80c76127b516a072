/*
 * Static helpers for the app's cache on external storage: its folder path, hashed file names, free
 * space and cleanup of files by suffix.
 */
package com.mitavo.cache;

import android.os.Environment;

import java.io.File;
import java.security.MessageDigest;

/**
 * SD卡上的缓存文件工具
 */
public class FileUtil {

	// 应用程序在SD卡上的目录
	public static String getAppPathOnSd() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/mitavo";
	}

	// 字符串的MD5摘要（十六进制）
	public static String convertStringToDigest(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			// Masking with 0xff gives 0 to 255, so each of the 16 digest bytes becomes exactly two
			// hex digits, 32 characters in all.
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(s.hashCode());
		}
	}

	// SD卡剩余空间，单位MB
	public static int getFreeSpaceOnSd() {
		// The byte count is divided down and truncated; for example, 1,572,864,000 bytes gives
		// 1500.
		return (int) (Environment.getExternalStorageDirectory().getUsableSpace() / 1024 / 1024);
	}

	// 删除目录下以suffix结尾的文件
	public static void deleteDirectory(String dir, String suffix) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isFile() && f.getName().endsWith(suffix)) {
				f.delete();
			}
		}
	}
}
