/*
 * Pairs the small and big image URLs of one picture. It is Serializable so that lists of it can be
 * serialized inside InfoActivityDeBean.
 */
package com.mitavo.data;

import java.io.Serializable;

/**
 * 一张图片：小图和大图地址
 */
public class InfoCarShowMainBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String small_url;
	private String big_url;

	public String getSmall_url() {
		return small_url;
	}

	public void setSmall_url(String small_url) {
		this.small_url = small_url;
	}

	public String getBig_url() {
		return big_url;
	}

	public void setBig_url(String big_url) {
		this.big_url = big_url;
	}
}
