/*
 * A serializable holder for one car owner's contact details and vehicle identifiers: plate,
 * vehicle class code, frame number, vehicle identification code and engine number. Every field
 * starts as null and is read and written only through plain getters and setters, with no checks or
 * conversions. toString prints all ten fields by name.
 */
package com.mitavo.data;

import java.io.Serializable;

/**
 *<p>describe：车主信息</p>
 */
public class UserBean implements Serializable{
	
	/**
	 * Fixed at 1L, so previously serialized instances still deserialize only while this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String userName = null;
	private String linkman = null;
	private String mobile = null;
	private String email = null;
	/**
	 * Kept as a plain string; nothing here parses it or enforces a format.
	 */
	private String addTime = null;
	private String carNumber = null;//车牌
	private String chezhongM = null;//车种码
	private String chejiaH = null;//车架号
	private String carCord = null;//车辆识别代码
	private String fadongjiH = null;//发动机号
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getLinkman() {
		return linkman;
	}
	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public String getCarNumber() {
		return carNumber;
	}
	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}
	public String getChezhongM() {
		return chezhongM;
	}
	public void setChezhongM(String chezhongM) {
		this.chezhongM = chezhongM;
	}
	public String getChejiaH() {
		return chejiaH;
	}
	public void setChejiaH(String chejiaH) {
		this.chejiaH = chejiaH;
	}
	public String getCarCord() {
		return carCord;
	}
	public void setCarCord(String carCord) {
		this.carCord = carCord;
	}
	public String getFadongjiH() {
		return fadongjiH;
	}
	public void setFadongjiH(String fadongjiH) {
		this.fadongjiH = fadongjiH;
	}
	@Override
	public String toString() {
		// Unset fields appear as the text "null", because string concatenation prints null
		// references that way.
		return "UserBean [userName=" + userName + ", linkman=" + linkman + ", mobile=" + mobile + ", email=" + email + ", addTime=" + addTime + ", carNumber=" + carNumber + ", chezhongM=" + chezhongM + ", chejiaH=" + chejiaH + ", carCord=" + carCord + ", fadongjiH=" + fadongjiH + "]";
	}

}
