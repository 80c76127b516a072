/*
 * A month picker that inflates a one-wheel layout into this view and fills the wheel with twelve
 * labels, 01 to 12, each followed by 月 and padding spaces. getTime returns the selected label
 * trimmed. Both constructors store the context before calling init, because init reads it to
 * inflate the layout and build the adapter.
 */
package com.mitavo.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitavo.mitavo.R;

/**
 * 月份选择
 */
public class MonthDataView extends LinearLayout {

	WheelView month;

	/* 月控件显示 */
	private ArrayWheelAdapter monthAdapter;

	private Context context;

	/**
	 * 获取时间
	 */
	public String getTime() {
		String time;
		// trim removes the padding, so item 0 gives "01月".
		time = monthAdapter.getItemText(month.getCurrentItem()).toString().trim();
		return time;
	}

	public MonthDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public MonthDataView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.year_and_month_wheel_view, this);
		month = (WheelView) view.findViewById(R.id.yearandmonth);
		// The trailing spaces only pad the wheel label; getTime trims them off.
		String a = "月                                         ";
		String[] ma = new String[] { "01" + a, "02" + a, "03" + a, "04" + a, "05" + a, "06" + a,
				"07" + a, "08" + a, "09" + a, "10" + a, "11" + a, "12" + a };

		// Index i holds month i + 1.
		monthAdapter = new ArrayWheelAdapter<String>(context, ma);

		monthAdapter.setItemResource(R.layout.wheel_text_item);
		monthAdapter.setItemTextResource(R.id.text);
		month.setViewAdapter(monthAdapter);
	}
}
