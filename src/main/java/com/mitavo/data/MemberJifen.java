/*
 * Holds one points entry: name, count and end time, all strings. The count is not numeric here, so
 * any total needs parsing by the caller.
 */
package com.mitavo.data;

/**
 * 会员积分：名称、积分数、有效期
 */
public class MemberJifen {
	private String name;
	private String count;
	private String endtime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
