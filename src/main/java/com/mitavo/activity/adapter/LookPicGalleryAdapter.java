/*
 * Shows full-size pictures from a list of URLs, one image view per entry, sized to the screen
 * width while keeping the picture's aspect ratio. The screen width is read once in the
 * constructor. getView then loads each picture through a new AsyncImageLoader and sizes the view
 * from the picture's intrinsic dimensions. Entries with an empty URL show the default_bg drawable.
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

import com.mitavo.mitavo.R;
import com.mitavo.tool.AsyncImageLoader;

import java.util.ArrayList;

/**
 * 浏览图片大图显示
 */
public class LookPicGalleryAdapter extends BaseAdapter {

	public LookPicGalleryAdapter(Context mContext, ArrayList<String> topurl) {
		this.mContext = mContext;
		this.topurl = topurl;
		DisplayMetrics dm = new DisplayMetrics();
		dm = mContext.getApplicationContext().getResources()
				.getDisplayMetrics();
		// This is the display width in pixels as the application's resources report it. It is read
		// only here, so every row is sized against the width at construction time.
		width = dm.widthPixels;

	}

	private class ViewHolder {
		private ImageView imageView;
	}

	private Context mContext;
	private ArrayList<String> topurl;
	private int width;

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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.look_gallery, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.top_gallery_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String url = topurl.get(position);
		if (!TextUtils.isEmpty(url) && !url.equals("")) {
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
			// The picture is requested directly inside getView and is used only when the loader
			// hands back a non-null drawable.
			Drawable cachedImage = asyncImageLoader.loadImageFromUrl(url);
			if (cachedImage != null) {
				int w = cachedImage.getIntrinsicWidth();
				int h = cachedImage.getIntrinsicHeight();
				// 按屏幕宽度等比缩放
				viewHolder.imageView.setMinimumWidth(width);
				// Height is the screen width times h over w in integer arithmetic, multiplying
				// first: a 600 by 400 picture on a 1080-pixel screen gets 1080*400/600 = 720.
				// Setting the minimum and maximum to the same pair pins the view to that size.
				viewHolder.imageView.setMinimumHeight(width * h / w);
				viewHolder.imageView.setMaxWidth(width);
				viewHolder.imageView.setMaxHeight(width * h / w);
				viewHolder.imageView.setImageDrawable(cachedImage);
			}
		} else {
			viewHolder.imageView.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.default_bg));
		}
		return convertView;
	}
}
