/*
 * Feeds a horizontal strip of image cells from a list of URLs, one ImageView per item inflated
 * from acti_buttom_gallery. Each cell shows default_bg at once. A non-empty URL is handed to a
 * single ImageDownloader with disk caching, which scales the image to a third of the screen width
 * by an eighth of its height and rounds its corners by 2 pixels. Rows are recycled through a
 * ViewHolder tag.
 */
package com.mitavo.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitavo.cache.ImageDownloader;
import com.mitavo.mitavo.R;

import java.util.ArrayList;

/**
 * 活动详情底部横向滚动
 */
public class InfoActiBottomAdapter extends BaseAdapter {
	private Context mContext;
	private ImageDownloader mDownloader;

	/**
	 * Each item is one image URL; the list is kept by reference, so outside changes show after
	 * notifyDataSetChanged.
	 */
	public InfoActiBottomAdapter(Context mContext,
			ArrayList<String> topurl) {
		this.mContext = mContext;
		// One downloader per adapter, with its disk cache on, so every cell shares one table of
		// pending requests.
		this.mDownloader = new ImageDownloader(true);
		this.topurl = topurl;
		// Screen size is read once here; later size changes are not seen by an existing adapter.
		DisplayMetrics dm = new DisplayMetrics();
		dm = mContext
				.getApplicationContext().getResources().getDisplayMetrics();
		width = dm.widthPixels;
		this.height = dm.heightPixels;
	}

	private class ViewHolder {
		private ImageView imageView;
	}

	private ArrayList<String> topurl;

	@Override
	public int getCount() {
		return topurl.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and keeps its ImageView in the view's tag; a recycled row
		// reads the ImageView back from that tag instead of searching the layout again.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.acti_buttom_gallery, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.acti_buttom__gallery_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The default background is passed as the placeholder, so download shows it at once and
		// keeps it if loading fails.
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.default_bg);
		String url = topurl.get(position);
		// Null or empty URLs show the default background without starting a download.
		if (!TextUtils.isEmpty(url) && !url.equals("")) {
			// Requests a third of the screen width and an eighth of its height, e.g. 1080x1920
			// gives 360x240.
			mDownloader.download(url, viewHolder.imageView, drawable, width /3 , height/8 , 2.0F);
		} else {
			viewHolder.imageView.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.default_bg));
		}
		return convertView;
	}
	/**
	 * Screen width and height in pixels, taken from the application resources in the constructor.
	 */
	int width ,height;
}
