/*
 * The same year-month-day wheels, built from another layout, with the year wheel reaching 30 years
 * back.
 */
package com.mitavo.view.wheel;

import android.content.Context;

import com.mitavo.mitavo.R;

/**
 * 年月日选择（购车日期），年份从今年往前30年，getTime 返回 yyyy-MM-dd
 */
public class YearMonthDayDataView extends MemMyDataView {

	public YearMonthDayDataView(Context context) {
		super(context, R.layout.yearmonthday_wheel_view, 30);
	}
}
