/*
 * Pairs a part name with its price. The price stays the received string, with no numeric parsing
 * or formatting.
 */
package com.mitavo.data;

/**
 * 一个备件及其价格
 */
public class InfoSpareBean {
	private String spareName;
	private String sparePrice;

	public String getSpareName() {
		return spareName;
	}

	public void setSpareName(String spareName) {
		this.spareName = spareName;
	}

	public String getSparePrice() {
		return sparePrice;
	}

	public void setSparePrice(String sparePrice) {
		this.sparePrice = sparePrice;
	}
}
