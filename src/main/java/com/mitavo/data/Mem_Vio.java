/*
 * Holds one violation record as seven strings. money and jifen are not numeric here, and isbuy is
 * kept as received. The class is Serializable, so records can be written with Java serialization.
 */
package com.mitavo.data;

import java.io.Serializable;

/**
 * 一条违章记录
 */
public class Mem_Vio implements Serializable {
	/**
	 * Fixed at 1, so serialized records stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String time;
	private String address;
	private String way;
	private String status;
	private String isbuy;
	private String money;
	private String jifen;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWay() {
		return way;
	}

	public void setWay(String way) {
		this.way = way;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsbuy() {
		return isbuy;
	}

	public void setIsbuy(String isbuy) {
		this.isbuy = isbuy;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}
}
