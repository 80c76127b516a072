/*
 * Feeds a grid or list of InfoCarShowTopBean items, one row per bean, showing each bean's version
 * text and highlighting beans that report themselves clicked. getView inflates
 * info_cartype_top_grid once per row view, caches its text and icon views in a ViewHolder stored
 * as the view's tag, and then restyles the row from the bean's isClick flag. Selection state lives
 * only in the beans, so a caller changes which row is highlighted by updating those flags in the
 * shared list and asking the view to redraw.
 */
package com.mitavo.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitavo.mitavo.R;
import com.mitavo.data.InfoCarShowTopBean;

import java.util.ArrayList;

public class InfoCarShowDeAdapter extends BaseAdapter {

	public InfoCarShowDeAdapter(Context mContext,
			ArrayList<InfoCarShowTopBean> showTopBeans) {
		this.mContext = mContext;
		this.showTopBeans = showTopBeans;
	}

	private Context mContext;
	private ArrayList<InfoCarShowTopBean> showTopBeans;
	private class ViewHolder {
		private TextView textView;
		private ImageView imageView;
	}

	@Override
	public int getCount() {
		// The list is held by reference, so adding or removing beans in the caller's list changes
		// the row count on the next layout pass.
		return showTopBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Row 0 holds the clicked color and icon, row 1 the normal ones; getView reads only the icons
	 * at [0][1] and [1][1].
	 */
	private int[][] click_IDs = new int[][] {
	        {   // Pressed 
	        R.color.info_red,
	        R.drawable.info_top_grid_icon,
	      },
	      {   
	        R.color.info_black,
	        0,
	      },

	};
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are reused by the list, so text, color and icon are set again on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.info_cartype_top_grid, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.info_top_grid_name);
			holder.imageView = (ImageView) convertView.findViewById(R.id.info_top_grid_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Clicked rows get blue text, RGB 0,150,239, and the icon at click_IDs[0][1]. Other rows
		// get black text and the resource id 0 stored at click_IDs[1][1].
		if(showTopBeans.get(position).isClick()){
			holder.textView.setText(showTopBeans.get(position).getVersion());
			holder.textView.setTextColor(Color.rgb(0, 150, 239));
			holder.imageView.setImageResource(click_IDs[0][1]);

		}else{
			holder.textView.setText(showTopBeans.get(position).getVersion());
			holder.textView.setTextColor(Color.BLACK);
			holder.imageView.setImageResource(click_IDs[1][1]);
		}
		return convertView;
	}
	
}
