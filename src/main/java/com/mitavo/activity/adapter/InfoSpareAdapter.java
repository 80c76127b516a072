/*
 * Shows spare parts from InfoSpareBean objects as rows of the spare_de_list layout. Each row has a
 * name, a formatted price and a background that alternates between two drawables by row position.
 * Views are recycled through a ViewHolder stored in each row's tag.
 */
package com.mitavo.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavo.mitavo.R;
import com.mitavo.data.InfoSpareBean;

import java.util.ArrayList;

public class InfoSpareAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<InfoSpareBean> infoSpareBeans;
	public InfoSpareAdapter(Context mContext, ArrayList<InfoSpareBean> infoSpareBeans) {
		this.mContext = mContext;
		this.infoSpareBeans = infoSpareBeans;
	}
	private class ViewHolder{
		private TextView name, price;
		private  RelativeLayout lay;
	}
	
	@Override
	public int getCount() {
		return infoSpareBeans.size();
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
	public View getView(int position, View convertView,ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.spare_de_list, null);
			holder = new ViewHolder();
			holder.lay=(RelativeLayout)convertView.findViewById(R.id.spare_list_lay);
			holder.name = (TextView) convertView.findViewById(R.id.spare_list_name);
			holder.price = (TextView) convertView.findViewById(R.id.spare_list_price);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(infoSpareBeans.get(position).getSpareName());
		// The string resource info_spare_price is the format pattern and the bean's price is its
		// single argument, so the resource must hold one placeholder that matches the price's
		// type.
		String price = String.format(mContext.getResources().getString(R.string.info_spare_price), infoSpareBeans.get(position).getSparePrice());
		holder.price.setText(price);
		// Odd positions get beijian_cell1 and even ones get beijian_cell2, so position 0 uses
		// cell2 and position 1 uses cell1. The background is set on every call because recycled
		// rows move between positions.
		if(position%2!=0){
			holder.lay.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.beijian_cell1));
		}else{
			holder.lay.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.beijian_cell2));
		}
		return convertView;
	}

}
