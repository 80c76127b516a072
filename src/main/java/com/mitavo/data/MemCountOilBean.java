/*
 * Carries one set of fuel summary figures. Every value is kept as unparsed text that starts as
 * null, so code doing arithmetic must parse each value and handle null or non-numeric text itself.
 */
package com.mitavo.data;

public class MemCountOilBean {

	// averageoil": "平均油耗",
	// "averageprice": "平均花费",
	// "sumoil": "总油量",
	// "sumprice": "总油费",
	// "oilprice"
	// "xingshiLC": "行驶路程"
	private String averageoil;
	private String averageprice;
	private String sumoil;
	private String sumprice;
	/**
	 * oilprice has no description in the notes above; it is stored and returned like the others.
	 */
	private String oilprice;
	private String xingshiLC;

	public String getAverageoil() {
		return averageoil;
	}

	public void setAverageoil(String averageoil) {
		this.averageoil = averageoil;
	}

	public String getAverageprice() {
		return averageprice;
	}

	public void setAverageprice(String averageprice) {
		this.averageprice = averageprice;
	}

	public String getSumoil() {
		return sumoil;
	}

	public void setSumoil(String sumoil) {
		this.sumoil = sumoil;
	}

	public String getSumprice() {
		return sumprice;
	}

	public void setSumprice(String sumprice) {
		this.sumprice = sumprice;
	}

	public String getOilprice() {
		return oilprice;
	}

	public void setOilprice(String oilprice) {
		this.oilprice = oilprice;
	}

	public String getXingshiLC() {
		return xingshiLC;
	}

	public void setXingshiLC(String xingshiLC) {
		this.xingshiLC = xingshiLC;
	}

	/**
	 * Prints the six fields in declaration order, with null shown as the word null.
	 */
	@Override
	public String toString() {
		return "MemCountOilBean [averageoil=" + averageoil
				+ ", averageprice=" + averageprice + ", sumoil=" + sumoil
				+ ", sumprice=" + sumprice + ", oilprice=" + oilprice
				+ ", xingshiLC=" + xingshiLC + "]";
	}

}
