/*
 * Loads images off the main thread. Each download call sets the placeholder and records the URL as
 * the one its ImageView is waiting for. It then starts a thread that reads the disk cache or the
 * network, resizes and rounds the bitmap, and posts the result to the main looper. The result is
 * shown only if the view still waits for that same URL, so a recycled view never shows an older
 * request's image. A failed load leaves the placeholder in place.
 */
package com.mitavo.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片异步下载：先显示默认图，在SD卡缓存（ImageCache）或网络中取到图片后显示
 */
public class ImageDownloader {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	private final ImageCache diskCache;
	// 每个ImageView正在等待的图片地址
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	public ImageDownloader(boolean useDiskCache) {
		diskCache = useDiskCache ? new ImageCache() : null;
	}

	/**
	 * @param width 显示宽度，0为原图宽度
	 * @param height 显示高度，0为按宽度等比
	 * @param radius 圆角半径，0为直角
	 */
	public void download(final String url, final ImageView imageView, Drawable drawable,
			final float width, final float height, final float radius) {
		imageView.setImageDrawable(drawable);
		if (url == null || url.length() == 0) {
			return;
		}
		// The map is used from the caller's thread and the main thread, so every access locks on
		// it.
		synchronized (pending) {
			pending.put(imageView, url);
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = shape(load(url), width, height, radius);
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (pending) {
							// The result is dropped if the view has since asked for another URL,
							// or if another thread for the same URL already showed its image and
							// removed the entry.
							if (!url.equals(pending.get(imageView))) {
								return;
							}
							pending.remove(imageView);
						}
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		}.start();
	}

	/**
	 * 取消该ImageView的下载（结果不再显示）
	 */
	public void cancelDownload(ImageView imageView) {
		synchronized (pending) {
			pending.remove(imageView);
		}
	}

	private Bitmap load(String url) {
		Bitmap bitmap = diskCache == null ? null : diskCache.loadFromCache(url);
		if (bitmap == null) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				InputStream in = c.getInputStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A bitmap is written to the disk cache only when decoding succeeded and the cache is
			// enabled.
			if (bitmap != null && diskCache != null) {
				diskCache.saveToCache(url, bitmap);
				diskCache.removeCache();
			}
		}
		return bitmap;
	}

	private static Bitmap shape(Bitmap bitmap, float width, float height, float radius) {
		if (bitmap == null || bitmap.getWidth() == 0) {
			return bitmap;
		}
		if (width > 0) {
			// Height 0 keeps the aspect ratio: an 800x600 bitmap at width 360 gets 360*600/800 =
			// 270. At least 1 pixel of height is always kept.
			float h = height > 0 ? height : width * bitmap.getHeight() / bitmap.getWidth();
			bitmap = Bitmap.createScaledBitmap(bitmap, (int) width, Math.max(1, (int) h), true);
		}
		if (radius > 0) {
			Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(out);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// The rounded rectangle is drawn first as a mask; SRC_IN then keeps the bitmap's
			// pixels only inside it, leaving the corners transparent.
			canvas.drawRoundRect(new RectF(0, 0, out.getWidth(), out.getHeight()), radius, radius, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, 0, 0, paint);
			bitmap = out;
		}
		return bitmap;
	}
}
