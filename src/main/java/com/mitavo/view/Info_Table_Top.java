/*
 * A horizontal tab strip built on a Gallery of seven labelled items, where the tapped item is
 * drawn with red text and an icon and the rest with black text. init inflates the layout into this
 * view, attaches the adapter and the click handler, and scrolls to the third item. A tap stores
 * the position in index, redraws every item through notifyDataSetChanged, then passes the position
 * to the listener set with setonTabClick, which must be set before the first tap because it is
 * called without a null check. Items also show count badges read from the UpdataInfor fetched once
 * in init.
 */
package com.mitavo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavo.mitavo.R;
import com.mitavo.data.UpdataInfor;
import com.mitavo.init.MitaVo;

/**
 * 信息查询顶部的Gallery 
 */
public class Info_Table_Top extends RelativeLayout {
	
	/**
	 * Position of the highlighted item, read by getView. setSelection in init does not change it,
	 * so item 0 stays red until the first tap.
	 */
	int index = 0;
	private Gallery mGallery;
	private MyAdapter myAdapter;
	/**
	 * Snapshot of the badge counts taken in init; while null, getView hides every badge.
	 */
	private UpdataInfor infor = null;
	private onBelowTabListener mlistener; // 监听接口
	
	public Info_Table_Top(Context context) {
		super(context);
		init(context);
	}
	
	public Info_Table_Top(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/****** 注册监听接口 *********/
	public void setonTabClick(onBelowTabListener listener) {
		this.mlistener = listener;
	}
	
	/**
	 * 初始化顶部Gallery的布局
	 */
	public void init(Context con) {
		// Read before the adapter is built so that the first getView calls already see the counts.
		infor = MitaVo.getUpdataInfor();
		// Inflating with this as the root attaches the layout to this view and returns this, so
		// findViewById searches the inflated children.
		mGallery = (Gallery) LayoutInflater.from(con).inflate
				(R.layout.info_table_top, this).
				findViewById(R.id.table_top_container);
		myAdapter =  new MyAdapter(con);
		mGallery.setAdapter(myAdapter);
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// index is set before the redraw so getView paints the new highlight, and the
				// listener is told last.
				index = position;
				myAdapter.notifyDataSetChanged();
				mlistener.onTabClick(position);
			}
		});
		// Centres the strip on the third label but leaves index at 0, so the highlight and the
		// centred item can differ.
		mGallery.setSelection(2);
	}
	
	/**
	 * 设置Gallery的适配器
	 */
	private class MyAdapter extends BaseAdapter {

		/**
		 * Labels in position order; getCount returns their number, 7, and the badge branches in
		 * getView rely on this order.
		 */
		private int content_IDs[] = {
			R.string.info_news, R.string.info_activity, 
			R.string.info_monthly, R.string.info_weibo,
			R.string.info_carshow, R.string.info_spare,
			R.string.info_newcar
		};
		
		/**
		 * Row 0 holds the colour and icon for the selected item; getView reads only its icon, and
		 * sets text colours with Color constants.
		 */
		private int [] [] click_IDs = {
			{ R.color.info_red, R.drawable.info_top_grid_icon },
			{ R.color.info_black, 0 }
		};
		
		private Context mContext;
		
		public MyAdapter(Context con) {
			mContext = con;
		}
		
		@Override
		public int getCount() {
			return content_IDs.length;
		}

		@Override
		public Object getItem(int position) {
			return content_IDs[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.info_table_top_gridview, null);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.info_top_grid_name);
				holder.imageView = (ImageView) convertView.findViewById(R.id.info_top_grid_icon);
				holder.tixin = (TextView) convertView.findViewById(R.id.new_info_top_tixin);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Every call resets text and colour because recycled rows keep the previous item's
			// values.
			holder.textView.setText(content_IDs[position]);
			if(index == position){
				holder.textView.setTextColor(Color.RED);
				holder.imageView.setImageResource(click_IDs[0][1]);
			}else{
				holder.textView.setTextColor(Color.BLACK);
			}
			
			/**
			 * 对顶部Gallery 数量提醒
			 */
			try {
				// Both sums are parsed for every position, so a non-numeric count string throws
				// before any branch and the catch below leaves that badge unchanged. Position 1
				// shows activitydata plus activityuser, so "3" and "2" show 5. Position 3 has no
				// branch and always hides its badge.
				if (infor != null) {
					int acti = Integer.parseInt(infor.getActivitydata())+Integer.parseInt(infor.getActivityuser());
					int newcar = Integer.parseInt(infor.getTrial_caruser())+Integer.parseInt(infor.getTrial_cardata());
					if (position == 0 && !infor.getNewsdata().equalsIgnoreCase("0")) {
						holder.tixin.setText(infor.getNewsdata());
					} else if (position == 1 && acti!=0) {
						holder.tixin.setText(acti+"");
					} else if (position == 2 && !infor.getMonthlydata().equalsIgnoreCase("0")) {
						holder.tixin.setText(infor.getMonthlydata());
					} else if (position == 4 && !infor.getCar_typedata().equalsIgnoreCase("0")) {
						holder.tixin.setText(infor.getCar_typedata());
					} else if (position == 5 && !infor.getSparesdata().equalsIgnoreCase("0")) {
						holder.tixin.setText(infor.getSparesdata());
					}else if (position == 6 && newcar!=0) {
						holder.tixin.setText(newcar+"");
					}else {
						holder.tixin.setVisibility(View.GONE);
					}
				} else {
					holder.tixin.setVisibility(View.GONE);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			return convertView;
		}
		
		/**
		 * Caches the row's three child views in its tag so a recycled row skips findViewById.
		 */
		private class ViewHolder{
			private TextView textView;
			private ImageView imageView;
			private TextView tixin;
		}
	}
	
	/**
	 * 对Gallery 的监听
	 */
	public interface onBelowTabListener{
		/**
		 * Receives the tapped Gallery position, 0 to 6.
		 */
		public void onTabClick(int num);
	}

}
