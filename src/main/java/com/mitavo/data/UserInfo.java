package com.mitavo.data;

import java.io.Serializable;

/**
 * 会员信息类，对应 usershow 返回的用户部分
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	String userName;// 用户名
	String linkman;// 联系人
	String mobile;// 手机号
	String email;// 邮箱
	String addTime;// 注册时间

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
}
