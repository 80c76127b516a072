/*
 * Adapts an inclusive integer range to a wheel: index 0 shows minValue.
 */
package com.mitavo.view.wheel;

import android.content.Context;

/**
 * 数字滚动轮适配器：minValue到maxValue的整数
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public CharSequence getItemText(int index) {
		return Integer.toString(minValue + index);
	}

	@Override
	public int getItemsCount() {
		// Inclusive bounds: 1 to 12 gives 12 items, and index 11 shows "12".
		return maxValue - minValue + 1;
	}
}
