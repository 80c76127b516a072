/*
 * Bundles user info and car info. Both start as new empty objects, so the getters return non-null
 * values unless a setter is given null.
 */
package com.mitavo.data;

import java.io.Serializable;

/**
 * 用户详细信息：会员信息和车辆信息
 */
public class UserDetail_info implements Serializable {
	private static final long serialVersionUID = 1L;
	UserInfo userInfo = new UserInfo();
	CarInfo carInfo = new CarInfo();

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public CarInfo getCarInfo() {
		return carInfo;
	}

	public void setCarInfo(CarInfo carInfo) {
		this.carInfo = carInfo;
	}
}
