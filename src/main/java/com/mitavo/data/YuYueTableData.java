/*
 * Holds one row of the booking table: a time label, plus a drawable and an int flag for each of
 * the morning, afternoon and evening slots. Every drawable slot falls back to
 * R.drawable.yuyue_def. The one-argument constructor loads that default for all three slots, while
 * the full constructor and setD1 to setD3 substitute it whenever null is passed. The context is
 * kept so the setters can load the default after construction.
 */
package com.mitavo.data;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.mitavo.mitavo.R;

import java.io.Serializable;

/**
 *<p>describe：预约界面点击上下午的按钮需要传递的数据</p>
 */
public class YuYueTableData implements Serializable{
	String time;
	Drawable d1;
	Drawable d2;
	Drawable d3;

	/**
	 * All three flags start at 0, so an instance built with the one-argument constructor has no
	 * clickable slot.
	 */
	int tag1 = 0;
	int tag2 = 0;
	int tag3 = 0;

	/**
	 * Retained because setD1, setD2 and setD3 need resources to load the default image when given
	 * null.
	 */
	Context context;

	public YuYueTableData(Context context){
		this.context=context;
		d1=context.getResources().getDrawable(R.drawable.yuyue_def);
		d2=context.getResources().getDrawable(R.drawable.yuyue_def);
		d3=context.getResources().getDrawable(R.drawable.yuyue_def);
	}
	/**
	 * 
	 * @param time
	 * @param d1 上午的图片
	 * @param d2 下午的图片
     * @param d3 晚上的图片
	 * @param tag1 上午按钮是否设可点状态 （0是默认不可点击，1是可点击）
	 * @param tag2 下午按钮是否设可点状态 （0是默认不可点击，1是可点击）
	 * @param tag3 晚上按钮是否设可点状态 （0是默认不可点击，1是可点击）
     */
	public YuYueTableData(Context context,String time,Drawable d1,Drawable d2,Drawable d3,int tag1,int tag2,int tag3){
		this.context=context;
		// The parameters are reassigned before being stored, so a null argument is replaced by the
		// default image rather than stored as null.
		d1=d1==null?context.getResources().getDrawable(R.drawable.yuyue_def):d1;
		d2=d2==null?context.getResources().getDrawable(R.drawable.yuyue_def):d2;
		d3=d3==null?context.getResources().getDrawable(R.drawable.yuyue_def):d3;
		this.time=time;
		this.d1 = d1;
		this.d2 = d2;
		this.d3 = d3;
		this.tag1 = tag1;
		this.tag2=tag2;
		this.tag3=tag3;
	}
	
	public int getTag1() {
		return tag1;
	}

	public int getTag2() {
		return tag2;
	}

	public int getTag3() {
		return tag3;
	}

	public void setTag1(int tag1) {
		this.tag1=tag1;
	}

	public void setTag2(int tag2) {
		this.tag2=tag2;
	}
	
	public void setTag3(int tag3) {
		this.tag3=tag3;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Drawable getD1() {
		return d1;
	}

	public void setD1(Drawable d1) {
		this.d1 = d1==null?context.getResources().getDrawable(R.drawable.yuyue_def):d1;
	}

	public Drawable getD2() {
		return d2;
	}

	public void setD2(Drawable d2) {
		this.d2 = d2==null?context.getResources().getDrawable(R.drawable.yuyue_def):d2;
	}
	
	public Drawable getD3() {
		return d3;
	}

	public void setD3(Drawable d3) {
		this.d3 = d3==null?context.getResources().getDrawable(R.drawable.yuyue_def):d3;
	}

	@Override
	public String toString() {
		// Only the time and the three drawables are printed; the tags and the context are left
		// out.
		return "YuYueTableData [time=" + time + ", d1=" + d1 + ", d2=" + d2
				+ ", d3=" + d3 + "]";
	}
}
