package com.mitavo.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitavo.mitavo.R;
import com.mitavo.data.UpdataInfor;
import com.mitavo.init.MitaVo;

/**
 * Grid of member entries. The resource flag hide_memeber_jifen decides which icons and labels
 * appear.
 */
public class MemUserAdapter extends BaseAdapter{
	private Context mContext;
	private int Image[];
	private String name[];
	UpdataInfor updataInfor;
	public MemUserAdapter(Context mContext,UpdataInfor updataInfor) {
		super();
		this.mContext = mContext;
		this.updataInfor=updataInfor;
		// Image and name are paired by index and must stay the same length, because getCount uses
		// Image.length. Flag "0" gives twelve entries and "1" gives seven. Only these two values set
		// the arrays.
		if (mContext.getResources().getString(R.string.hide_memeber_jifen)
				.equalsIgnoreCase("0")) {
			Image = new int[] { R.drawable.user_center, R.drawable.user_shangpu,
					R.drawable.user_pinggu, R.drawable.user_tuijian, R.drawable.user_dian,
					R.drawable.user_fankui, R.drawable.user_outdriver,
					R.drawable.user_youhao, R.drawable.user_weizhangchaxun,
					R.drawable.user_baoxian, R.drawable.user_weixiululi, R.drawable.more };
			name = new String[] { "个人账户", "积分商城", "二手车评估", "车友推荐",
					mContext.getResources().getString(R.string.memeber_aboutme),"意见反馈",
					"出行指南","油耗统计","违章查询","保险服务","维修履历","选配功能"
					 };
		} else if (mContext.getResources().getString(R.string.hide_memeber_jifen)
				.equalsIgnoreCase("1")) {
			Image = new int[] { R.drawable.user_center,
					R.drawable.user_pinggu, R.drawable.user_tuijian,
					R.drawable.user_baoxian, R.drawable.user_weixiululi, R.drawable.more,
					R.drawable.user_dian};
			name = new String[] { "个人账户", "二手车评估", "车友推荐","保险服务", "维修履历", "选配功能",
					"关于Carcare"};
		}
	}
	@Override
	public int getCount() {
		return Image.length;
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
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.acti_mem_grid, null);
			holder=new ViewHolder();
			holder.icon=(ImageView)convertView.findViewById(R.id.user_icon);
			holder.name=(TextView)convertView.findViewById(R.id.user_name);
			holder.tixing=(TextView)convertView.findViewById(R.id.user_icon_tixin);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.icon.setImageDrawable(mContext.getResources().getDrawable(Image[position]));
		holder.name.setText(name[position]);
		// Badges show only when the user type is not 1, and only when the matching value is not
		// "0": in the flag "0" grid on the points shop (1), evaluation (2), feedback (5) and
		// insurance (9) entries. A recycled cell is shown again before the check.
		holder.tixing.setVisibility(View.VISIBLE);
		if(MitaVo.getUserType()!=1){
			if(position==1&&!updataInfor.getIntegral().equalsIgnoreCase("0")){
				holder.tixing.setText(updataInfor.getIntegral());
			}else if(position==2&&!updataInfor.getAssess().equalsIgnoreCase("0")){
				holder.tixing.setText(updataInfor.getAssess());
			}else if(position==5&&!updataInfor.getFeedback().equalsIgnoreCase("0")){
				holder.tixing.setText(updataInfor.getFeedback());
			}else if(position==9&&!updataInfor.getBaoxian().equalsIgnoreCase("0")){
				holder.tixing.setText(updataInfor.getBaoxian());
			}else{
				holder.tixing.setVisibility(View.GONE);
			}
			
		}else{
			holder.tixing.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder{
		private ImageView icon;
		private TextView name,tixing;
	}
	
}
