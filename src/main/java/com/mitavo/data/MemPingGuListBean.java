/*
 * Holds one evaluation-list row as four strings. The field here is buyTime while MemPingGuBean
 * uses buytime, so code that maps between them must use each class's own accessor names.
 */
package com.mitavo.data;

/**
 * 评估列表的一行：评估ID、购车时间、车型和估价
 */
public class MemPingGuListBean {
	private String id;
	private String buyTime;
	private String cartype;
	private String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	public String getCartype() {
		return cartype;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
