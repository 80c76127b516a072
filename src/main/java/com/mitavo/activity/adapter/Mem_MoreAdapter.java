/*
 * Supplies a fixed grid of five entries, each an icon and a title, inflated from mem_more_detail
 * and reused through a ViewHolder kept in the row tag. The entries are set once in the constructor
 * and do not change afterwards.
 */
package com.mitavo.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitavo.cache.ZoomImage;
import com.mitavo.mitavo.R;

public class Mem_MoreAdapter extends BaseAdapter{
	private Context mcontext;
	private String name[];
	private int image[];
	public Mem_MoreAdapter(Context context) {
		super();
		this.mcontext = context;
		// name and image are paired by index and must keep the same length. getCount follows name,
		// so a shorter image array would throw in getView.
		name=new String[]{"积分商铺","出行指南","油耗统计","违章查询","意见反馈"};
		image=new int[]{R.drawable.user_shangpu,R.drawable.user_outdriver,R.drawable.user_youhao,
				R.drawable.user_weizhangchaxun,R.drawable.user_fankui};

	}

	@Override
	public int getCount() {
		return name.length;
	}

	@Override
	public Object getItem(int position) {
		// Position serves as both item and id, so item 3 is the Integer 3.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.mem_more_detail, null);
			holder=new ViewHolder();
			holder.icon=(ImageView)convertView.findViewById(R.id.imageView1);
			holder.name=(TextView)convertView.findViewById(R.id.book_xts_item_title);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();	
		}
		// The icon goes through ZoomImage.zoomDrawable with 140 and 140 on every bind, recycled
		// cells included.
		holder.icon.setImageDrawable(ZoomImage.zoomDrawable(mcontext.getResources()
				.getDrawable(image[position]), 140,140));
		holder.name.setText(name[position]);
		return convertView;
	}
	private class ViewHolder{
		private ImageView icon;
		private TextView name;
	}
	
}
