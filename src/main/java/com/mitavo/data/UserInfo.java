/*
 * Adds no fields to UserBean; its own serialVersionUID fixes the version of its serialized form.
 */
package com.mitavo.data;

/**
 * 会员信息类，对应 usershow 返回的用户部分（userName、linkman、mobile、email、addTime），
 * 字段与车主信息 UserBean 相同
 */
public class UserInfo extends UserBean {
	private static final long serialVersionUID = 1L;
}
