/*
 * A year picker built like the month picker: it inflates the shared one-wheel layout into this
 * view and lists the years 2012 down to 1970, each followed by 年 and padding spaces. The list is
 * fixed and does not follow the current date. getTime returns the selected label with the padding
 * trimmed.
 */
package com.mitavo.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitavo.mitavo.R;

/**
 * 年份选择
 */
public class YearDataView extends LinearLayout {

	WheelView year;

	/* 年控件显示 */
	private ArrayWheelAdapter yearAdapter;

	private Context context;

	/**
	 * 获取时间
	 */
	public String getTime() {
		String time;
		// With item 0 selected this returns "2012年".
		time = yearAdapter.getItemText(year.getCurrentItem()).toString().trim();
		return time;
	}

	public YearDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public YearDataView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Shares the layout and wheel id with MonthDataView, so only the labels differ.
		View view = LayoutInflater.from(context).inflate(R.layout.year_and_month_wheel_view, this);
		year = (WheelView) view.findViewById(R.id.yearandmonth);
		String a = "年                                    ";
		// Newest year first: index i holds year 2012 - i, so the 43 items run from index 0 for
		// 2012 to index 42 for 1970.
		String[] ye = new String[] { "2012" + a, "2011" + a, "2010" + a, "2009" + a, "2008" + a,
				"2007" + a, "2006" + a, "2005" + a, "2004" + a, "2003" + a, "2002" + a, "2001" + a,
				"2000" + a, "1999" + a, "1998" + a, "1997" + a, "1996" + a, "1995" + a, "1994" + a,
				"1993" + a, "1992" + a, "1991" + a, "1990" + a, "1989" + a, "1988" + a, "1987" + a, "1986" + a,
				"1985" + a, "1984" + a, "1983" + a, "1982" + a, "1981" + a, "1980" + a, "1979" + a,
				"1978" + a, "1977" + a, "1976" + a, "1975" + a, "1974" + a, "1973" + a, "1972" + a,
				"1971" + a, "1970" + a, };

		yearAdapter = new ArrayWheelAdapter<String>(context, ye);

		yearAdapter.setItemResource(R.layout.wheel_text_item);
		yearAdapter.setItemTextResource(R.id.text);
		year.setViewAdapter(yearAdapter);
	}
}
