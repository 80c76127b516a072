/*
 * Lists fuel-consumption summaries from MemCountOilListBean objects in rows of the count_oil_list
 * layout, using the same row fields as the fill-record list. The mileage string is spread over six
 * single-character boxes. The price and sum columns carry average consumption and average cost per
 * hundred kilometres. Row views are recycled through a ViewHolder tag, so every field is written
 * on each bind.
 */
package com.mitavo.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitavo.mitavo.R;
import com.mitavo.data.MemCountOilListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 油费中油耗统计列表
 */
public class MemCountOilListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<MemCountOilListBean> countBeans;
	public MemCountOilListAdapter(Context mContext, ArrayList<MemCountOilListBean> countBeans) {
		this.mContext = mContext;
		this.countBeans = countBeans;
		}
	private class ViewHolder{
		
		private TextView num1,num2,num3,num4,num5,num6,time,vo,price,sum;
	}

	@Override
	public int getCount() {
		return countBeans.size();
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
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.count_oil_list, null);
			holder = new ViewHolder();
			holder.num1=(TextView)convertView.findViewById(R.id.num1);
			holder.num2=(TextView)convertView.findViewById(R.id.num2);
			holder.num3=(TextView)convertView.findViewById(R.id.num3);
			holder.num4=(TextView)convertView.findViewById(R.id.num4);
			holder.num5=(TextView)convertView.findViewById(R.id.num5);
			holder.num6=(TextView)convertView.findViewById(R.id.num6);
			holder.time = (TextView) convertView.findViewById(R.id.oil_list_time);
			holder.vo = (TextView) convertView.findViewById(R.id.oil_list_v);
			holder.price = (TextView) convertView.findViewById(R.id.oil_list_price);
			holder.sum = (TextView) convertView.findViewById(R.id.oil_list_sum);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String num=countBeans.get(position).getXingshiLC();
		List<TextView> nums=new ArrayList<TextView>();
		nums.add(holder.num1);
		nums.add(holder.num2);
		nums.add(holder.num3);
		nums.add(holder.num4);
		nums.add(holder.num5);
		nums.add(holder.num6);
		// 行驶里程右对齐显示，不足六位左侧补0
		int j=num.length()-1;
		// The loop fills the boxes right to left from the end of the string and pads the left with
		// "0", so "850" shows as 0,0,0,8,5,0. A seven-character string loses its first character.
		for(int i=nums.size()-1;i>=0;i--){
			if(j>=0){
				nums.get(i).setText(num.charAt(j)+"");
				j--;
			}else{
				nums.get(i).setText("0");
			}
		}
		holder.time.setText(countBeans.get(position).getRecodeTime());
		// The volume field is blanked explicitly so that this row shows no volume text.
		holder.vo.setText("");
		// Unit text is appended as is, so an average of 8.2 shows as "8.2L/百公里". The sum field
		// shows "￥" plus the average price followed by "/百公里".
		holder.price.setText(countBeans.get(position).getAverageoil()+"L/百公里");
		holder.sum.setText("￥"+countBeans.get(position).getAverageprice()+"/百公里");
		return convertView;
	}

}
