/*
 * Binds a list of MemPingGuListBean records to rows of the list_mem_pinggu layout, one row per
 * bean, showing its buy time, car type and a labelled price. getView reuses recycled rows through
 * the HolderView kept in each row's tag.
 */
package com.mitavo.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitavo.mitavo.R;
import com.mitavo.data.MemPingGuListBean;

import java.util.ArrayList;

public class MemPingGuListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's list is kept, not a copy. getCount and getView read it on each call, so a null
	 * list fails on first use.
	 */
	private ArrayList<MemPingGuListBean> guListBeans;

	public MemPingGuListAdapter(Context mContext,ArrayList<MemPingGuListBean> guListBeans) {
		super();
		this.mContext = mContext;
		this.guListBeans=guListBeans;
	}

	@Override
	public int getCount() {
		return guListBeans.size();
	}

	/**
	 * Items and ids go unused here: getItem gives null and getItemId gives 0 for every row.
	 */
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
		HolderView holderView;
		// A recycled row carries its HolderView in its tag, so findViewById runs only when a row
		// is first inflated.
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.list_mem_pinggu, null);
			holderView=new HolderView();
			holderView.time=(TextView)convertView.findViewById(R.id.pinggulist_time);
			holderView.carType=(TextView)convertView.findViewById(R.id.pinggulist_cartype);
			holderView.price=(TextView)convertView.findViewById(R.id.pinggulist_price);
			convertView.setTag(holderView);
		}else{
			holderView=(HolderView)convertView.getTag();
		}
		holderView.time.setText(guListBeans.get(position).getBuyTime());
		holderView.carType.setText(guListBeans.get(position).getCartype());
		// The price follows a fixed label, so a price of 120 reads 金额：120.
		holderView.price.setText("金额："+guListBeans.get(position).getPrice());
		return convertView;
	}
	private class HolderView{
		private TextView time,carType,price;
	}
}
