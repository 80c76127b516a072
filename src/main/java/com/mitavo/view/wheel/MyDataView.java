package com.mitavo.view.wheel;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitavo.mitavo.R;

import java.util.Calendar;

/**
 * 年月日及时间选择
 */
public class MyDataView extends LinearLayout {

	/* 年 */
	WheelView year;
	/* 月份 */
	WheelView month;
	/* 日 */
	WheelView day;
	/* 小时 */
	WheelView hour;

	private Context context;

	/**
	 * Holds the last value built by getTime: year, month, day and time slot joined with "-".
	 */
	public String time;

	public String getTime() {
		time = yearNumericAdapter.getItemText(year.getCurrentItem()) + "-"
				+ monthArrayAdapter.getItemText(month.getCurrentItem()) + "-"
				+ dateNumericAdapter.getItemText(day.getCurrentItem()) + "-"
				+ hourAdapter.getItemText(hour.getCurrentItem());
		return time;
	}

	private onTimeViewListener mListener; // 监听接口

	public MyDataView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MyDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/* *********** 注册监听接口 ************ */
	public void setonTimeViewListener(onTimeViewListener listener) {
		this.mListener = listener;
	}

	/**
	 * 初始化年月日选择，及其邦定事件
	 */
	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.wheel_view, this);

		Calendar calendar = Calendar.getInstance();

		month = (WheelView) view.findViewById(R.id.month);
		year = (WheelView) view.findViewById(R.id.year);
		day = (WheelView) view.findViewById(R.id.day);
		hour = (WheelView) view.findViewById(R.id.hour);

		// Rebuilds the month list and day range whenever the year or month wheel changes. The
		// comparison fields are zeroed on both sides of the call.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedYear = 0;
				firstYear = 0;
				updateDays(year, month, day);

				selectedYear = 0;
				firstYear = 0;
			}
		};

		int curYear = calendar.get(Calendar.YEAR);
		// The year wheel offers only the current and the next year, with index 0 as the current
		// year.
		yearNumericAdapter = new DateNumericAdapter(context, curYear, curYear + 1, 0);
		yearNumericAdapter.setItemResource(R.layout.wheel_text_item);
		yearNumericAdapter.setItemTextResource(R.id.text);
		year.setViewAdapter(yearNumericAdapter);
		year.setCurrentItem(curYear);
		year.addChangingListener(listener);

		// Calendar.MONTH is zero-based.
		int curMonth = calendar.get(Calendar.MONTH);

		// Lists months from the current one to December. A zero-based month of 4 gives 8 labels,
		// "5" to "12".
		months = new String[12 - curMonth];
		for (int i = 0; i < 12 - curMonth; i++) {
			months[i] = (curMonth + i + 1) + "";
		}

		// Zero-based current month. In the current year it is the offset from wheel index to
		// calendar month.
		firstMonth = curMonth;

		monthArrayAdapter = new DateArrayAdapter(context, months, curMonth);
		monthArrayAdapter.setItemResource(R.layout.wheel_text_item);
		monthArrayAdapter.setItemTextResource(R.id.text);
		month.setViewAdapter(monthArrayAdapter);
		// Index 0 is the current month.
		month.setCurrentItem(0);
		month.addChangingListener(listener);

		updateDays(year, month, day);

		// day: the first one offered, tomorrow in the current month
		day.setCurrentItem(0);

		// hour
		String a[] = { "09:00", "09:30", "10:00", "10:30", "11:00" ,"12:30",
				"13:00", "14:30", "15:00", "15:30", "16:00", "16:30", "17:00" };
		hourAdapter = new ArrayWheelAdapter<String>(context, a);
		hourAdapter.setItemResource(R.layout.wheel_text_item);
		hourAdapter.setItemTextResource(R.id.text);
		hour.setViewAdapter(hourAdapter);
	}

	int firstMonth = 0;
	String months[];
	int selectedYear = 0;
	int firstYear = 0;

	/**
	 * 设置日期
	 */
	void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// Today's day is kept apart and the calendar set to the 1st, so that setting a shorter
		// month below does not roll over into the next one.
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// The wheel index is added as a year offset, so index 1 means next year.
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());

		System.out.println("year.getCurrentItem()=" + year.getCurrentItem());
		System.out.println("calendar.get(Calendar.YEAR)=" + calendar.get(Calendar.YEAR));
		System.out.println("calendar.get(Calendar.YEAR) + year.getCurrentItem()="
				+ calendar.get(Calendar.YEAR) + year.getCurrentItem());

		// selectedYear is the selected year and firstYear the first year listed. Greater means a later
		// year was picked.
		selectedYear = Integer.parseInt((String) yearNumericAdapter.getItemText(year.getCurrentItem()));
		firstYear = Integer.parseInt((String) yearNumericAdapter.getItemText(0));

		System.out.println("selectedYear=" + selectedYear);
		System.out.println("firstYear=" + firstYear);

		if (selectedYear > firstYear) {
			// A later year offers all twelve months, labelled from 1.
			months = new String[12];
			for (int i = 0; i < 12; i++) {
				months[i] = (i + 1) + "";
			}
			monthArrayAdapter = new DateArrayAdapter(context, months, firstMonth);
			monthArrayAdapter.setItemResource(R.layout.wheel_text_item);
			monthArrayAdapter.setItemTextResource(R.id.text);
			month.setViewAdapter(monthArrayAdapter);
			// In a later year the wheel index is used directly as the zero-based month.
			calendar.set(Calendar.MONTH, month.getCurrentItem());
			int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			dateNumericAdapter = new DateNumericAdapter(context, 1, maxDays,
					today - 1);
			dateNumericAdapter.setItemResource(R.layout.wheel_text_item);
			dateNumericAdapter.setItemTextResource(R.id.text);
			day.setViewAdapter(dateNumericAdapter);
			// Keeps the earlier day position but clamps it to the new month length, e.g. 31
			// becomes 30.
			int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
			day.setCurrentItem(curDay - 1, true);

			selectedYear = 0;
			firstYear = 0;
		} else {
			// The current year lists the months from the current one again.
			months = new String[12 - firstMonth];
			for (int i = 0; i < 12 - firstMonth; i++) {
				months[i] = (firstMonth + i + 1) + "";
			}
			monthArrayAdapter = new DateArrayAdapter(context, months, firstMonth);
			monthArrayAdapter.setItemResource(R.layout.wheel_text_item);
			monthArrayAdapter.setItemTextResource(R.id.text);
			month.setViewAdapter(monthArrayAdapter);

			// In the current year index i maps to month firstMonth + i. With firstMonth 4, index 2
			// gives month 6; % 12 keeps it in 0 to 11.
			calendar.set(Calendar.MONTH, (month.getCurrentItem() + firstMonth) % 12);
			int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			System.out.println("Calendar.DAY_OF_MONTH=" + Calendar.DAY_OF_MONTH);
			System.out.println("Calendar.MONTH=" + Calendar.MONTH);
			System.out.println("calendar.get(Calendar.MONTH)=" + calendar.get(Calendar.MONTH));
			System.out.println("monthArrayAdapter.getItemText(month.getCurrentItem()) ="
					+ monthArrayAdapter.getItemText(month.getCurrentItem()));

			// In the current month the days start from tomorrow: on day 17 of a 30-day month the
			// range is 18 to 30. On the month's last day that day itself is offered.
			if (calendar.get(Calendar.MONTH) == firstMonth) {
				dateNumericAdapter = new DateNumericAdapter(context,
						Math.min(today + 1, maxDays), maxDays,
						today - 1);
			} else {
				dateNumericAdapter = new DateNumericAdapter(context, 1, maxDays,
						today - 1);
			}
			dateNumericAdapter.setItemResource(R.layout.wheel_text_item);
			dateNumericAdapter.setItemTextResource(R.id.text);
			day.setViewAdapter(dateNumericAdapter);
			int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
			day.setCurrentItem(curDay - 1, true);
		}
		month.invalidate();
	}

	/**
	 * 监听时间控件
	 */
	public interface onTimeViewListener {
		public void onTimeViewClick(String date);
	}

	// Adapters
	private DateNumericAdapter yearNumericAdapter;

	private ArrayWheelAdapter hourAdapter;

	private DateArrayAdapter monthArrayAdapter;

	private DateNumericAdapter dateNumericAdapter;

	private class DateNumericAdapter extends NumericWheelAdapter {

		int currentItem;

		int currentValue;

		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// currentItem is stored in getItem before the view is built. This lets the item whose
			// index equals the value passed as current be tinted.
			if (currentItem == currentValue) {
				// Opaque blue in ARGB.
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	private class DateArrayAdapter extends ArrayWheelAdapter<String> {

		int currentItem;

		int currentValue;

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Recorded before delegating so configureTextView can compare it with currentValue.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

}
