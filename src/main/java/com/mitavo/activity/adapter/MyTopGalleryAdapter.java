/*
 * Feeds a gallery of top images, one cell per entry in topurl, inflated from top_gallery. An empty
 * URL gives the default_bg picture, and any other URL is passed to the AsyncLoadTopImage created
 * with the adapter. The holder from the last getView call is kept in a field for setCancel.
 */
package com.mitavo.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitavo.cache.AsyncLoadTopImage;
import com.mitavo.cache.ImageDownloader;
import com.mitavo.mitavo.R;

import java.util.ArrayList;

public class MyTopGalleryAdapter extends BaseAdapter{
	ViewHolder viewHolder=null;
	private Context mContext;
	private ImageDownloader mDownloader;
	private ArrayList<String> topurl;
	AsyncLoadTopImage asyncLoadTopImage;
	public MyTopGalleryAdapter(Context mContext,ArrayList<String> topurl) {
		super();
		this.mContext = mContext;	
		this.topurl=topurl;
		asyncLoadTopImage=new AsyncLoadTopImage(mContext);
	}
	/**
	 * mDownloader is never set in this adapter, so this does nothing.
	 */
	public void setCancel(){
		if(mDownloader!=null){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The image is set only when a cell is inflated. A recycled cell comes back from its tag
		// holding the image it already had, whatever the position.
		viewHolder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.top_gallery, null);
			viewHolder=new ViewHolder();
			viewHolder.imageView=(ImageView)convertView.findViewById(R.id.top_gallery_img);
			viewHolder.imageView.setPadding(0, 5, 0, 0);
			// topurl entries must not be null, since equals is called on each one.
			if(topurl.get(position).equals("")){
				viewHolder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_bg));
			}else{
				viewHolder.imageView.setImageDrawable(asyncLoadTopImage.doInBackground(topurl.get(position)));
			}

			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		return convertView;
	}
	private class ViewHolder{
		private ImageView imageView;
	}
	
}
