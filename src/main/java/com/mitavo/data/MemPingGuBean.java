/*
 * Holds one evaluation's details as strings plus a list of image URLs. Nothing here converts the
 * time or money values or checks them.
 */
package com.mitavo.data;

import java.util.ArrayList;

/**
 * 二手车评估详情：车型、购车时间、购车金额、备注、经销商估价和六张照片地址
 */
public class MemPingGuBean {
	private String id;
	private String cartype;
	private String buytime;
	private String buymoney;
	private String content;
	private String price;
	/**
	 * imgs starts null and nothing here checks its size. Readers must handle a null list and a
	 * list of any length, not only six entries.
	 */
	private ArrayList<String> imgs;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCartype() {
		return cartype;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	public String getBuytime() {
		return buytime;
	}

	public void setBuytime(String buytime) {
		this.buytime = buytime;
	}

	public String getBuymoney() {
		return buymoney;
	}

	public void setBuymoney(String buymoney) {
		this.buymoney = buymoney;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	public void setImgs(ArrayList<String> imgs) {
		this.imgs = imgs;
	}
}
