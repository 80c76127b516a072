/*
 * Holds the nine string values of one detail record: an id, a name, a plate number, a reservation
 * time, a type, a service number, a check name, a money value and a jifei value. Each field starts
 * as an empty string, so an instance made with the no-argument constructor returns no null from a
 * getter until a setter stores one.
 */
package com.mitavo.data;

public class LvLiDetail_infor {
	String id="";
	String name="";
	String carNumber="";
	String reservationTime="";
	String type="";
    String serviceNumber="";
    String checkName="";
    String money="";
    String jifei="";
    
    public LvLiDetail_infor() {
		
	}

	/**
	 * Assigns all nine arguments in declaration order with no checks. A null argument replaces the
	 * empty-string default, and getters then return null, so callers that read it must handle
	 * that.
	 */
	public LvLiDetail_infor(String id, String name, String carNumber,
			String reservationTime, String type, String serviceNumber,
			String checkName, String money, String jifei) {
		super();
		this.id = id;
		this.name = name;
		this.carNumber = carNumber;
		this.reservationTime = reservationTime;
		this.type = type;
		this.serviceNumber = serviceNumber;
		this.checkName = checkName;
		this.money = money;
		this.jifei = jifei;
	}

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

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getReservationTime() {
		return reservationTime;
	}

	public void setReservationTime(String reservationTime) {
		this.reservationTime = reservationTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getServiceNumber() {
		return serviceNumber;
	}

	public void setServiceNumber(String serviceNumber) {
		this.serviceNumber = serviceNumber;
	}

	public String getCheckName() {
		return checkName;
	}

	public void setCheckName(String checkName) {
		this.checkName = checkName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getJifei() {
		return jifei;
	}

	public void setJifei(String jifei) {
		this.jifei = jifei;
	}

	/**
	 * Lists all nine fields in declaration order; null values print as the word null.
	 */
	@Override
	public String toString() {
		return "LvLiDetail_infor [id=" + id + ", name=" + name + ", carNumber="
				+ carNumber + ", reservationTime=" + reservationTime
				+ ", type=" + type + ", serviceNumber=" + serviceNumber
				+ ", checkName=" + checkName + ", money=" + money + ", jifei="
				+ jifei + "]";
	}
    
	
}
