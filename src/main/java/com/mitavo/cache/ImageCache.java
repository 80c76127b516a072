/*
 * Stores downloaded bitmaps as PNG files, one per image address, each named by a digest of the
 * address plus the .utc suffix. Each instance picks one folder under the app's cache base when it
 * is built. Reads refresh a file's modification time, and removeCache then uses those times to
 * delete the least recently used files. The static clean deletes suffixed files in a named
 * subfolder, or in the whole base when no name is given.
 */
package com.mitavo.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class ImageCache {
	private static final String CACHE_SUFFIX = ".utc";
	private static final String TAG = "ImageCache";
	private static final String CACHE_BASE_DIR = "cache";
	private static final int DEFAULT_CACHE_SIZE = 10;
	private static final long DEFAULT_VALID_TIME = 86400000L; // 设置缓存有效时间（一天），过了这个时间缓存将被清理，单位毫秒

	private String mCacheDir;
	private int mCacheSize;
	private long mValidTime;

	public static void clean(String dirName) {
		String cacheDir = null;
		if (!TextUtils.isEmpty(dirName)) {
			cacheDir = getCacheDir() + "/" + dirName;
		} else {
			cacheDir = getCacheDir();
		}
		FileUtil.deleteDirectory(cacheDir, CACHE_SUFFIX);
	}

	public ImageCache() {
		this.mCacheSize = DEFAULT_CACHE_SIZE;
		this.mCacheDir = getCacheDir();
		this.mValidTime = DEFAULT_VALID_TIME;
	}

	/**
	 * Non-positive size or valid time and an empty folder name each fall back to the defaults, so
	 * passing 0, null, 0 gives the same settings as the no-argument constructor.
	 */
	public ImageCache(int cacheSize, String dirName, long validTime) {
		if (cacheSize > 0) {
			this.mCacheSize = cacheSize;
		} else {
			this.mCacheSize = DEFAULT_CACHE_SIZE;
		}
		if (!TextUtils.isEmpty(dirName)) {
			this.mCacheDir = getCacheDir() + "/" + dirName;
		} else {
			this.mCacheDir = getCacheDir();
		}
		if (validTime > 0) {
			this.mValidTime = validTime;
		} else {
			this.mValidTime = DEFAULT_VALID_TIME;
		}
	}

	// 获取应用程序在SD卡下的缓存路径
	private static String getCacheDir() {
		return FileUtil.getAppPathOnSd() + "/" + CACHE_BASE_DIR;
	}

	// 将图片地址转换为本地缓存文件名
	private String convertUrlToFileName(String imgUrl) {
		String fileMd5 = FileUtil.convertStringToDigest(imgUrl);
		return mCacheDir + "/" + fileMd5 + CACHE_SUFFIX;
	}

	// 设置缓存文件的修改日期为当前日期（相当于更新缓存时间）
	private void updateFileTime(String fileName) {
		File file = new File(fileName);
		long newModifiedTime = System.currentTimeMillis();
		file.setLastModified(newModifiedTime);
	}

	// 保存图片到本地，文件名通过图片地址转换得到
	public void saveToCache(String imgUrl, Bitmap bitmap)
	{
		if (bitmap == null) {
			return;
		}
		if (mCacheSize > FileUtil.getFreeSpaceOnSd()) // 判断sd空间是否足够，确定是否将图片存入缓存
		{

			return;
		}
		File dir = new File(mCacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The same address always maps to the same name, so saving it again overwrites the earlier
		// copy.
		File file = new File(convertUrlToFileName(imgUrl));
		try {
			file.createNewFile();
			FileOutputStream fOut = new FileOutputStream((file));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 从本地加载图片，文件名通过图片地址转换得到
	public Bitmap loadFromCache(String imgUrl) {
		String fileName = convertUrlToFileName(imgUrl);

		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(fileName);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
		// Touching the file on a hit makes lastModified act as a last-used time, which removeCache
		// sorts on.
		if (bitmap != null) {
			updateFileTime(fileName);
		} else {
			bitmap = null;
		}
		return bitmap;
	}

	// 当缓存空间不足时，删除部分文件
	public void removeCache() {
		File dir = new File(mCacheDir);
		File[] files = dir.listFiles();

		if (files == null) {
			return;
		}
		int dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().endsWith(CACHE_SUFFIX)) {
				dirSize += files[i].length();
			}
		}
		// dirSize counts bytes, so mCacheSize is taken as megabytes here: with the default 10,
		// pruning starts above 10485760 bytes.
		if (dirSize > mCacheSize * 1024 * 1024 || mCacheSize > FileUtil.getFreeSpaceOnSd()) {
			// About 40% of the listed entries plus one are marked: 10 files give (int)(4.0+1) = 5,
			// and 3 files give (int)(2.2) = 2.
			int removeFactor = (int) ((0.4 * files.length) + 1);
			Arrays.sort(files, new FileLastModifSort());

			// After the ascending sort the first entries are the least recently used; entries
			// without the suffix count toward the quota but are left in place.
			for (int i = 0; i < removeFactor; i++) {
				if (files[i].getName().endsWith(CACHE_SUFFIX)) {
					files[i].delete();
				}
			}
		}
	}

	// 删除已过有效期的缓存文件
	public void removeExpiredCache(String dirPath, String filePath) {

		File file = new File(dirPath, filePath);

		long currentTime = System.currentTimeMillis();

		// Expiry is measured from lastModified, so an image loaded within the valid time is kept
		// even if it was first saved long before.
		if ((currentTime - file.lastModified()) > mValidTime) {
			file.delete();
		}
	}

	// 按最后修改时间升序排列
	private class FileLastModifSort implements Comparator<File> {
		public int compare(File arg0, File arg1) {
			if (arg0.lastModified() > arg1.lastModified()) {
				return 1;
			} else if (arg0.lastModified() == arg1.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	}
}
