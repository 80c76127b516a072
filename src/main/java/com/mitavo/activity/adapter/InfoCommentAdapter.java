/*
 * Renders comments into rows of the comment_list layout, one row per InfoCommentBean in the list
 * given to the constructor. Each row shows the name in blue, the time and the content, and row
 * views are recycled through a ViewHolder kept in the view's tag.
 */
package com.mitavo.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitavo.mitavo.R;
import com.mitavo.data.InfoCommentBean;

import java.util.ArrayList;

public class InfoCommentAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<InfoCommentBean> infoCommentBeans;

	public InfoCommentAdapter(Context mContext,
			ArrayList<InfoCommentBean> infoCommentBeans) {
		this.mContext = mContext;
		this.infoCommentBeans = infoCommentBeans;
	}

	private class ViewHolder {
		/**
		 * These are filled once when a row view is inflated, and recycled views reuse the
		 * references instead of searching the layout again.
		 */
		private TextView name, time, content;

	}

	@Override
	public int getCount() {
		return infoCommentBeans.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.comment_list, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.comment_list_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.comment_list_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.comment_list_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		InfoCommentBean bean = infoCommentBeans.get(position);
		// The name color is applied on every call rather than only at inflation, so new and reused
		// rows look the same. The value is RGB 0,150,239.
		holder.name.setTextColor(Color.rgb(0, 150, 239));
		holder.name.setText(bean.getName());
		holder.time.setText(bean.getTime());
		holder.content.setText(bean.getContent());
		return convertView;
	}

}
