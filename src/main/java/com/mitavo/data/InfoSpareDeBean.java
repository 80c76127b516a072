/*
 * Groups one image URL with the list of parts and prices. The list starts null until
 * setInfoSpareBeans, and the getter returns the stored list itself.
 */
package com.mitavo.data;

import java.util.ArrayList;

/**
 * 备件详情：图片及价格列表
 */
public class InfoSpareDeBean {
	private String url;
	private ArrayList<InfoSpareBean> infoSpareBeans;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ArrayList<InfoSpareBean> getInfoSpareBeans() {
		return infoSpareBeans;
	}

	public void setInfoSpareBeans(ArrayList<InfoSpareBean> infoSpareBeans) {
		this.infoSpareBeans = infoSpareBeans;
	}
}
