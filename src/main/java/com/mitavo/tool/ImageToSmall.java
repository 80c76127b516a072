/*
 * Decodes a local image file reduced to roughly 200 px high, in two passes.
 */
package com.mitavo.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 读取本地图片的缩略图（高约200像素），用于预览
 */
public class ImageToSmall {

	public static Bitmap getBitmap(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		// The bounds pass fills only outHeight. A 1600 px high image gives a sample size of 8,
		// about 200 px. Anything under 400 px is read at full size.
		opts.inSampleSize = Math.max(1, opts.outHeight / 200);
		return BitmapFactory.decodeFile(path, opts);
	}
}
