/*
 * Holds one indicator light's key, title and detail text as strings. The key is not converted
 * here, so any numeric use of it needs parsing by the reader.
 */
package com.mitavo.data;

/**
 * 仪表指示灯说明，key 为指示灯编号（从1开始，对应 deng01..）
 */
public class LightInfo_detail {
	String key;
	String title;
	String detail;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
