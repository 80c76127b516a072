/*
 * Draws the drawable into a new w-by-h ARGB_8888 bitmap and stretches it to fill those bounds
 * without keeping the aspect ratio. The passed drawable keeps the bounds w and h afterwards.
 */
package com.mitavo.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 把图片缩放到指定宽高
 */
public class ZoomImage {

	public static Drawable zoomDrawable(Drawable drawable, int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return new BitmapDrawable(null, bitmap);
	}
}
