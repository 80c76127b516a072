/*
 * Feeds a gallery of full-width top banners from a list of URLs, one cell per entry. The
 * constructor reads the screen size once. getView then sizes each image view from that width and
 * hands non-empty URLs to an ImageDownloader, with default_bg as the placeholder. The viewHolder
 * field is overwritten on every getView call, so setCancel acts only on the view bound last.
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
import android.widget.LinearLayout;

import com.mitavo.cache.ImageDownloader;
import com.mitavo.mitavo.R;

import java.util.ArrayList;

public class MyTopGalleryAdapterTemp extends BaseAdapter {
	ViewHolder viewHolder = null;
	private Context mContext;
	private ImageDownloader mDownloader;
	private ArrayList<String> topurl;
	private int width;
	private int height;

	public MyTopGalleryAdapterTemp(Context mContext, ArrayList<String> topurl) {
		super();
		this.mContext = mContext;
		mDownloader = new ImageDownloader(true);
		this.topurl = topurl;

		DisplayMetrics dm = new DisplayMetrics();
		dm = mContext.getApplicationContext().getResources().getDisplayMetrics();

		// The pixel sizes are read once at construction, so a later rotation does not change them
		// here.
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	/**
	 * 取消当前图片的下载
	 */
	public void setCancel() {
		if (mDownloader != null && viewHolder != null) {
			mDownloader.cancelDownload(viewHolder.imageView);
		}
	}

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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.top_gallery, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.top_gallery_img);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The cast needs the image view's parent in top_gallery to be a LinearLayout. Params from
		// any other parent type throw ClassCastException.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.imageView
				.getLayoutParams(); // 取控件imageView当前的布局参数
		// The height keeps a 125:300 ratio to the screen width using integer division. For
		// example, a 1080 px width gives 1080*125/300 = 450 px.
		linearParams.height = width * 125 / 300;
		linearParams.width = width;
		viewHolder.imageView.setLayoutParams(linearParams);

		Drawable drawable = mContext.getResources().getDrawable(R.drawable.default_bg);
		String url = topurl.get(position);

		// TextUtils.isEmpty already covers both null and the empty string, so a null entry falls
		// through to the default image.
		if (!TextUtils.isEmpty(url) && !url.equals("")) {
			viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mDownloader.download(url, viewHolder.imageView, drawable, width, 0, 0);
			viewHolder.imageView.setMinimumWidth(width);
			viewHolder.imageView.setMaxWidth(width);
		} else {
			viewHolder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_bg));
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView imageView;
		private LinearLayout top_gallery_lay;
	}

}
