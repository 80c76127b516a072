/*
 * Serializable result of a login: seven values kept as strings, each starting as an empty string.
 * It can be filled from a seven-element array in one call or field by field through setters.
 */
package com.mitavo.data;

import java.io.Serializable;

public class LoginReturnInfo implements Serializable{
	/**
	 * 登录返回信息
	 */
	private static final long serialVersionUID = 1L;
	String status = "";// 结果状态代码：0成功，1失败，2更新，3账号在其他地方登陆，强制退出
	String keyOrshow = "";// 返回密钥 失败时的提示
	String cars = "";// 绑定的车辆
	String baoyang = "";// 保养提醒只能是1 关闭 2 开启
	String baoxian = "";// 保险提醒只能是1 关闭 2 开启
	String twoche = "";// 是否允许加车0最多绑定5辆 N(1,2,3,4,5)表示可以绑定当前辆车
	String baoxiancarcareString = "";// 到期保险车辆的车辖 多辆车用空格隔开

	public LoginReturnInfo() {
	}

	/**
	 * Copies positions 0 to 6 in field order: status, keyOrshow, cars, baoyang, baoxian, twoche,
	 * baoxiancarcareString. An array shorter than seven throws ArrayIndexOutOfBoundsException and
	 * a null array throws NullPointerException. Extra elements are ignored, and a null element
	 * replaces the empty-string default.
	 */
	public LoginReturnInfo(String[] strings) {
		this.status = strings[0];
		this.keyOrshow = strings[1];
		this.cars = strings[2];
		this.baoyang = strings[3];
		this.baoxian = strings[4];
		this.twoche = strings[5];
		this.baoxiancarcareString = strings[6];
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getKeyOrshow() {
		return keyOrshow;
	}

	public void setKeyOrshow(String keyOrshow) {
		this.keyOrshow = keyOrshow;
	}

	public String getCars() {
		return cars;
	}

	public void setCars(String cars) {
		this.cars = cars;
	}

	public String getBaoyang() {
		return baoyang;
	}

	public void setBaoyang(String baoyang) {
		this.baoyang = baoyang;
	}

	public String getBaoxian() {
		return baoxian;
	}

	public void setBaoxian(String baoxian) {
		this.baoxian = baoxian;
	}

	public String getTwoche() {
		return twoche;
	}

	public void setTwoche(String twoche) {
		this.twoche = twoche;
	}

	public void setBaoxiancarcareString(String baoxiancarcareString) {
		this.baoxiancarcareString = baoxiancarcareString;
	}

	public String getBaoxiancarcareString() {
		return baoxiancarcareString;
	}

	@Override
	public String toString() {
		return "LoginReturnInfo [status=" + status + ", keyOrshow="
				+ keyOrshow + ", cars=" + cars + ", baoyang=" + baoyang
				+ ", baoxian=" + baoxian + ", twoche=" + twoche
				+ ", baoxiancarcareString=" + baoxiancarcareString + "]";
	}
}
