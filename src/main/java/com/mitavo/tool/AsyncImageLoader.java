/*
 * Fetches and decodes an image from a URL on the calling thread, so the call blocks until the
 * download ends. Any exception yields null.
 */
package com.mitavo.tool;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.URL;

/**
 * 图片加载：取地址的图片，取不到返回null
 */
public class AsyncImageLoader {

	public Drawable loadImageFromUrl(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Drawable drawable = Drawable.createFromStream(in, "src");
			in.close();
			return drawable;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
