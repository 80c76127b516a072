/*
 * Lists gift entries from MemberJFliWu objects in rows of the member_riwu_list layout, with four
 * text fields per entry. Long names get a smaller text size, and rows alternate between the
 * spare_bg1 and spare_bg2 background colors. Both are reset on every bind because row views are
 * recycled through a ViewHolder tag.
 */
package com.mitavo.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitavo.mitavo.R;
import com.mitavo.data.MemberJFliWu;

import java.util.ArrayList;

public class MebLiWuAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<MemberJFliWu> fliWus;

	public MebLiWuAdapter(Context mContext,
			ArrayList<MemberJFliWu> fliWus) {
		this.mContext = mContext;
		this.fliWus = fliWus;
	}

	private class ViewHolder {
		private TextView id, name, price, info;
		private LinearLayout liwu_lay;
	}

	@Override
	public int getCount() {
		return fliWus.size();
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
					R.layout.member_riwu_list, null);
			holder = new ViewHolder();
			holder.liwu_lay=(LinearLayout)convertView.findViewById(R.id.liwu_lay);
			holder.id = (TextView) convertView.findViewById(R.id.liwu_1);
			holder.name = (TextView) convertView.findViewById(R.id.liwu_2);
			holder.price = (TextView) convertView.findViewById(R.id.liwu_3);
			holder.info = (TextView) convertView.findViewById(R.id.liwu_4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 名称较长时缩小字号
		if(String.valueOf(fliWus.get(position).getName()).trim().length()>=7){
			holder.name.setTextSize(12.0F);
		}else{
			holder.name.setTextSize(14.0F);
		}
		holder.id.setText(fliWus.get(position).getId());
		holder.name.setText(fliWus.get(position).getName());
		holder.price.setText(fliWus.get(position).getPrice());
		holder.info.setText(fliWus.get(position).getInfo());

		// Odd positions use spare_bg1 and even ones use spare_bg2, so the first row, position 0,
		// gets spare_bg2.
		if (position % 2 != 0) {
			holder.liwu_lay.setBackgroundColor(mContext.getResources().getColor(R.color.spare_bg1));
		} else {
			holder.liwu_lay.setBackgroundColor(mContext.getResources().getColor(R.color.spare_bg2));
		}
		return convertView;
	}

}
