/*
 * Pairs a list of top entries and a list of main entries with one url string. The setters keep the
 * list references they are given and the getters return those same lists, so changes made through
 * either side show up here.
 */
package com.mitavo.data;

import java.util.ArrayList;

public class InfoCarShowDeBean {
	private ArrayList<InfoCarShowTopBean> infoCarShowTopBeans;
	private ArrayList<InfoCarShowMainBean> infoCarShowMainBeans;
	private String url;

	public ArrayList<InfoCarShowTopBean> getInfoCarShowTopBeans() {
		return infoCarShowTopBeans;
	}

	public void setInfoCarShowTopBeans(
			ArrayList<InfoCarShowTopBean> infoCarShowTopBeans) {
		this.infoCarShowTopBeans = infoCarShowTopBeans;
	}

	public ArrayList<InfoCarShowMainBean> getInfoCarShowMainBeans() {
		return infoCarShowMainBeans;
	}

	public void setInfoCarShowMainBeans(
			ArrayList<InfoCarShowMainBean> infoCarShowMainBeans) {
		this.infoCarShowMainBeans = infoCarShowMainBeans;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Each list prints through its own toString, which includes every element's text.
		return "InfoCarShowDeBean [infoCarShowTopBeans=" + infoCarShowTopBeans
				+ ", infoCarShowMainBeans=" + infoCarShowMainBeans + ", url="
				+ url + "]";
	}

}
