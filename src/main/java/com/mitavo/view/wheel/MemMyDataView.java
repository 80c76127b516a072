/*
 * Date picker built from three wheels for year, month and day, inflated from a layout and set to
 * today. The year wheel spans a given number of years back up to the current year. Changing year
 * or month rebuilds the day wheel through updateDays so it matches that month's length. getTime
 * turns the three indexes back into a zero-padded year-month-day string.
 */
package com.mitavo.view.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitavo.mitavo.R;

import java.util.Calendar;

/**
 * 年月日选择（加油日期），默认今天，getTime 返回 yyyy-MM-dd
 */
public class MemMyDataView extends LinearLayout {

	WheelView year;
	WheelView month;
	WheelView day;

	private Context context;
	/* 年份轮的第一年 */
	private int firstYear;

	/**
	 * Year index i gives firstYear + i; month index 0 and day index 8 print as 01 and 09.
	 */
	public String getTime() {
		return String.format("%d-%02d-%02d", firstYear + year.getCurrentItem(),
				month.getCurrentItem() + 1, day.getCurrentItem() + 1);
	}

	public MemMyDataView(Context context) {
		this(context, R.layout.mem_wheel_view, 5);
	}

	/**
	 * layout 含 year、month、day 三个 WheelView；年份从今年往前 years 年
	 */
	protected MemMyDataView(Context context, int layout, int years) {
		super(context);
		this.context = context;
		init(layout, years);
	}

	private void init(int layout, int years) {
		View view = LayoutInflater.from(context).inflate(layout, this);
		year = (WheelView) view.findViewById(R.id.year);
		month = (WheelView) view.findViewById(R.id.month);
		day = (WheelView) view.findViewById(R.id.day);
		Calendar calendar = Calendar.getInstance();
		int curYear = calendar.get(Calendar.YEAR);
		// With years = 5 the wheel has 6 entries, so index years, selected next, is the current
		// year.
		firstYear = curYear - years;
		year.setViewAdapter(textAdapter(new NumericWheelAdapter(context, firstYear, curYear)));
		year.setCurrentItem(years);
		month.setViewAdapter(textAdapter(new NumericWheelAdapter(context, 1, 12)));
		// Calendar.MONTH is zero-based, so it maps straight to the month wheel's index over 1..12.
		month.setCurrentItem(calendar.get(Calendar.MONTH));
		updateDays();
		day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		// Listeners are attached only after the initial selections, so setup runs updateDays once,
		// explicitly. Only year and month changes rebuild the days.
		year.addChangingListener(listener);
		month.addChangingListener(listener);
	}

	private NumericWheelAdapter textAdapter(NumericWheelAdapter adapter) {
		adapter.setItemResource(R.layout.wheel_text_item);
		adapter.setItemTextResource(R.id.text);
		return adapter;
	}

	/**
	 * 按所选年月设置天数，原来的日超过当月天数时取最后一天
	 */
	void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// Day 1 is set so the month lookup cannot roll over, as setting a 30-day month on the 31st
		// would.
		calendar.set(firstYear + year.getCurrentItem(), month.getCurrentItem(), 1);
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Example: day 31 is selected and February with 28 days is chosen, so curDay becomes 28.
		// The new adapter's rebuild already clamps the index to 27, which makes the following
		// setCurrentItem a no-op.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setViewAdapter(textAdapter(new NumericWheelAdapter(context, 1, maxDays)));
		day.setCurrentItem(curDay - 1);
	}
}
