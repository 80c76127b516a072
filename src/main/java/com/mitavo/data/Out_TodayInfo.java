/*
 * Serializable snapshot of one day's information: a data time, car and carsign values, a time, a
 * wash indicator, temperature, wind, humidity and a xianxing value. All nine are strings that
 * start as empty, so a default-built instance returns no null until a setter stores one.
 */
package com.mitavo.data;

import java.io.Serializable;

public class Out_TodayInfo implements Serializable{
	/**
	 * Fixed at 1, so serialized snapshots keep loading after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 当天信息
	 */

	/** 数据时间 */
	String toptime = "";
	String car = "";
	String carsign = "";
	String time = "";
	String iswash = "";
	String temp_c = "";
	String windy = "";
	String shidu = "";
	String xianxing = "";

	public Out_TodayInfo() {
	}

	/**
	 * Takes fourteen arguments but stores nine; city, chuanyi, clad, messgn and ico are accepted
	 * and not kept, so they cannot be read back. Callers must still pass all fourteen in this
	 * order: toptime, car, carsign, city, time, chuanyi, clad, iswash, messgn, temp_c, windy,
	 * shidu, ico, xianxing.
	 */
	public Out_TodayInfo(String toptime, String car, String carsign,
			String city, String time, String chuanyi, String clad,
			String iswash, String messgn, String temp_c, String windy,
			String shidu, String ico, String xianxing) {
		super();
		this.toptime = toptime;
		this.car = car;
		this.carsign = carsign;
		this.time = time;
		this.iswash = iswash;
		this.temp_c = temp_c;
		this.windy = windy;
		this.shidu = shidu;
		this.xianxing = xianxing;
	}

	public String getToptime() {
		return toptime;
	}

	public void setToptime(String toptime) {
		this.toptime = toptime;
	}

	public String getCar() {
		return car;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public String getCarsign() {
		return carsign;
	}

	public void setCarsign(String carsign) {
		this.carsign = carsign;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIswash() {
		return iswash;
	}

	public void setIswash(String iswash) {
		this.iswash = iswash;
	}

	public String getTemp_c() {
		return temp_c;
	}

	public void setTemp_c(String temp_c) {
		this.temp_c = temp_c;
	}

	public String getWindy() {
		return windy;
	}

	public void setWindy(String windy) {
		this.windy = windy;
	}

	public String getShidu() {
		return shidu;
	}

	public void setShidu(String shidu) {
		this.shidu = shidu;
	}

	public String getXianxing() {
		return xianxing;
	}

	public void setXianxing(String xianxing) {
		this.xianxing = xianxing;
	}

	/**
	 * Lists only the nine stored fields, in declaration order.
	 */
	@Override
	public String toString() {
		return "Out_TodayInfo [toptime=" + toptime + ", car=" + car
				+ ", carsign=" + carsign + ", time=" + time + ", iswash="
				+ iswash + ", temp_c=" + temp_c + ", windy=" + windy
				+ ", shidu=" + shidu + ", xianxing=" + xianxing + "]";
	}

}
