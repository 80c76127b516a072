/*
 * Base for text-only WheelViewAdapter implementations. getItem inflates itemResourceId, finds the
 * TextView itemTextResourceId and fills it from the subclass's getItemText. It then styles the
 * text through configureTextView, which subclasses may override.
 */
package com.mitavo.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚动轮适配器：每项为布局中的一行文字
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	private int itemResourceId;
	private int itemTextResourceId;
	/**
	 * Used as scaled pixels by TextView.setTextSize(float). It stays 18 unless setTextSize is
	 * called.
	 */
	private int textSize = 18;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 项目文字
	 */
	protected abstract CharSequence getItemText(int index);

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// cachedView is ignored, so every call inflates a new view. setItemResource and
		// setItemTextResource must both be called before the first item is requested.
		View view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
		TextView text = (TextView) view.findViewById(itemTextResourceId);
		text.setText(getItemText(index));
		configureTextView(text);
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		return null;
	}

	/**
	 * Observers are never stored or notified, so the wheel is not told when items change.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	/**
	 * 设置文字样式
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(Color.BLACK);
		view.setTextSize(textSize);
		view.setLines(1);
	}
}
