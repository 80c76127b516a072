/*
 * Holds one booking-table day. Week and date start as empty strings and the row list as an empty
 * list, so none is null unless a setter is given null. getRowsList returns the live list.
 */
package com.mitavo.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约表中的一天：星期、日期和已被预约的时间段
 */
public class TableOneDayInfo {
	String week = "";
	String dates = "";
	List<String> rowsList = new ArrayList<String>();

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getDatesString() {
		return dates;
	}

	public void setDates(String dates) {
		this.dates = dates;
	}

	public List<String> getRowsList() {
		return rowsList;
	}

	public void setRowsList(List<String> rowsList) {
		this.rowsList = rowsList;
	}
}
