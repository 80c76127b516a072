/*
 * Carries one booking's details as strings: contact, car type, plate, type name, mobile, booking
 * time, finis, mileage and check name. Fields start as empty strings, so an instance from the
 * no-argument constructor returns "" rather than null. The full constructor and every setter
 * except setRunKm store their arguments as given, so null can reach any other field. setRunKm maps
 * null to "".
 */
package com.mitavo.data;

import java.io.Serializable;

/**
 *<p>describe：预约中心按钮</p>
 */
public class YuyueDetaileInfo implements Serializable{
	/**
	 * Every field defaults to an empty string, so callers can read an unset field without a null
	 * check.
	 */
	String linkman="";
	String carType="";
	String licensePlate="";
	String typeName="";
	String mobile="";
	String reservationTime="";
	String finis="";
	String runKm="";
	String checkName="";
	
	public YuyueDetaileInfo() {
		super();
	}
	public YuyueDetaileInfo(String linkman, String carType, String licensePlate, String typeName, String mobile, String reservationTime, String finis,String runKM,String checkNameString) {
		super();
		this.linkman = linkman;
		this.carType = carType;
		this.licensePlate = licensePlate;
		this.typeName = typeName;
		this.mobile = mobile;
		this.reservationTime = reservationTime;
		this.finis = finis;
		// Unlike setRunKm, the constructor does not replace null, so runKm can be null when the
		// object is built this way.
		this.runKm = runKM;
		this.checkName = checkNameString;
	}
	public String getLinkman() {
		return linkman;
	}
	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}
	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	public String getLicensePlate() {
		return licensePlate;
	}
	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getReservationTime() {
		return reservationTime;
	}
	public void setReservationTime(String reservationTime) {
		this.reservationTime = reservationTime;
	}
	public String getFinis() {
		return finis;
	}
	public void setFinis(String finis) {
		this.finis = finis;
	}
	public String getRunKm() {
		return runKm;
	}
	public void setRunKm(String runKM) {
		// For example, setRunKm(null) makes getRunKm() return "", not null.
		this.runKm = runKM==null?"":runKM;
	}
	public String getCheckName() {
		return checkName;
	}
	public void setCheckName(String checkNameString) {
		this.checkName = checkNameString;
	}
	@Override
	public String toString() {
		// The printed labels runKM and checkNameString differ from the field names runKm and
		// checkName.
		return "YuyueDetaileInfo [linkman=" + linkman + ", carType=" + carType + ", licensePlate=" + licensePlate + ", typeName=" + typeName + ", mobile=" + mobile + ", reservationTime=" + reservationTime + ", finis=" + finis + ", runKM=" + runKm + ", checkNameString=" + checkName + "]";
	}
}
