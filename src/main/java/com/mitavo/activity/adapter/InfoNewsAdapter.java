/*
 * Lists news items from InfoNewsBean objects, each row showing a title, a content text and an icon
 * fetched by image name through an ImageDownloader. One downloader is created per adapter and
 * serves all rows. Rows without an image name show the small_default_bg drawable instead.
 * setCancel lets the owner ask that downloader to cancel work for the icon held in the adapter's
 * viewHolder field.
 */
package com.mitavo.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavo.cache.ImageDownloader;
import com.mitavo.mitavo.R;
import com.mitavo.data.InfoNewsBean;

import java.util.ArrayList;

public class InfoNewsAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<InfoNewsBean> infoNewsBeans;
	private ImageDownloader mDownloader;
	
	public InfoNewsAdapter(Context mContext, ArrayList<InfoNewsBean> infoNewsBeans) {
		this.mContext = mContext;
		this.infoNewsBeans = infoNewsBeans;
		this.mDownloader = new ImageDownloader(true);
	}
	/**
	 * Cancels the pending download for the icon held in the field viewHolder; does nothing while
	 * that field or the downloader is null.
	 */
	public void setCancel(){
		if (mDownloader != null && viewHolder != null) {
			mDownloader.cancelDownload(viewHolder.icon);
		}
	}

	private class ViewHolder{
		private  TextView title, content;
		private ImageView icon;
		private RelativeLayout lay;
	}
	@Override
	public int getCount() {
		return infoNewsBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	ViewHolder viewHolder = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.info_list, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.info_list_title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.info_list_content);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.info_list_icon);
			viewHolder.lay=(RelativeLayout)convertView.findViewById(R.id.info_list_left_lay);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		InfoNewsBean bean = infoNewsBeans.get(position);
		viewHolder.title.setText(bean.getTitle());
		viewHolder.content.setText(bean.getContent());
		String url = bean.getImgName();
		// The placeholder is loaded on every call. It serves both as the downloader's default
		// image and as the image for rows with no name.
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.small_default_bg);
		if (!TextUtils.isEmpty(url) && !url.equals("")) {
			int w=mContext.getResources().getDimensionPixelSize(R.dimen.info_list_icon_w);
			// The fourth argument is one and a half times the info_list_icon_w dimension in
			// pixels, computed in integers: a width of 81 px gives 3*81/2 = 121.
			mDownloader.download(url, viewHolder.icon, drawable, 3*w/2, 0.0F, 0.0F);
			// Rows that go through the downloader are drawn with CENTER scaling.
			viewHolder.icon.setScaleType(ImageView.ScaleType.CENTER);
		}else{
			viewHolder.icon.setImageDrawable(drawable);
		}
		return convertView;
	}

}
