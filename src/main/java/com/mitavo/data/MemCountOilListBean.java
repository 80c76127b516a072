/*
 * Carries one row of a fuel record list: a record id, its record time, and distance, average cost
 * and average fuel values. All are strings that start as null and are stored and returned
 * unparsed.
 */
package com.mitavo.data;

public class MemCountOilListBean {
	// id": "记录id",
	// "recodeTime": "记录时间"
	// "xingshiLC": "行驶路程",平均行驶路程
	// "averageprice": "平均花费"
	// "averageoil": "平均加油量"
	private String recodeTime;
	private String id;
	private String xingshiLC;
	private String averageprice;
	private String averageoil;

	public String getRecodeTime() {
		return recodeTime;
	}

	public void setRecodeTime(String recodeTime) {
		this.recodeTime = recodeTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getXingshiLC() {
		return xingshiLC;
	}

	public void setXingshiLC(String xingshiLC) {
		this.xingshiLC = xingshiLC;
	}

	public String getAverageprice() {
		return averageprice;
	}

	public void setAverageprice(String averageprice) {
		this.averageprice = averageprice;
	}

	public String getAverageoil() {
		return averageoil;
	}

	public void setAverageoil(String averageoil) {
		this.averageoil = averageoil;
	}

	/**
	 * Prints recodeTime first and then id, even though the field notes list id first.
	 */
	@Override
	public String toString() {
		return "MemCountOilListBean [recodeTime=" + recodeTime + ", id=" + id
				+ ", xingshiLC=" + xingshiLC + ", averageprice=" + averageprice
				+ ", averageoil=" + averageoil + "]";
	}

}
