/*
 * Holds one points gift with id, name, price and description text. The price stays a string, so
 * any comparison against points needs parsing first.
 */
package com.mitavo.data;

/**
 * 积分礼品
 */
public class MemberJFliWu {
	private String id;
	private String name;
	private String price;
	private String info;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
