/*
 * Downloads the image at the first parameter URL with a plain GET on the AsyncTask background
 * thread and turns the response body into a Drawable. Any exception, such as a malformed URL or a
 * network error, yields the bundled def_51carcare image instead. Progress is never published, and
 * cancelling asks the VM to run garbage collection.
 */
package com.mitavo.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.mitavo.mitavo.R;

import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncLoadTopImage extends AsyncTask<String, Integer, Drawable> {

	Context context;

	public AsyncLoadTopImage(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Only exceptions fall back to the bundled default image.
	 */
	@Override
	public Drawable doInBackground(String... param) {
		Drawable drawable = null;
		try {
			// Only param[0] is read; starting the task with no parameters throws inside the try
			// and so returns the default image.
			URL u = new URL(param[0]);
			HttpURLConnection c = null;

			c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.setDoInput(true);
			c.connect();
			// createFromStream returns null without throwing on undecodable data, so the result
			// can still be null.
			drawable = Drawable.createFromStream(c.getInputStream(), "");
		} catch (Exception e) {
			e.printStackTrace();
			// 加载失败时使用默认图片
			drawable = context.getResources().getDrawable(R.drawable.def_51carcare);
		}
		return drawable;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		System.gc();
		super.onCancelled();
	}
}
