/*
 * Holds one event or test-drive detail as strings, plus the pictures attached to it. It implements
 * Serializable, and every field is a String or a list of the serializable InfoCarShowMainBean, so
 * a whole object can be written with Java serialization. endTime and interested can be set but not
 * read back here.
 */
package com.mitavo.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 活动及新车试驾详情
 */
public class InfoActivityDeBean implements Serializable {
	/**
	 * Fixed at 1, so older serialized forms still read back after compatible field changes, with
	 * new fields left null.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String state;
	private String type;
	private String address;
	private String title;
	private String content;
	private String thumbName;
	private String beginTime;
	private String endTime;
	private String deadline;
	private String capNum;
	private String report;
	private String interested;
	private String boldurl;
	/**
	 * Starts as an empty list, so readers get an empty list rather than null unless the setter is
	 * given null.
	 */
	private ArrayList<InfoCarShowMainBean> infoCarShowMainBeans = new ArrayList<InfoCarShowMainBean>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getThumbName() {
		return thumbName;
	}

	public void setThumbName(String thumbName) {
		this.thumbName = thumbName;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getCapNum() {
		return capNum;
	}

	public void setCapNum(String capNum) {
		this.capNum = capNum;
	}

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public void setInterested(String interested) {
		this.interested = interested;
	}

	public String getBoldurl() {
		return boldurl;
	}

	public void setBoldurl(String boldurl) {
		this.boldurl = boldurl;
	}

	/**
	 * Returns the held list itself, so adding to it changes this bean directly.
	 */
	public ArrayList<InfoCarShowMainBean> getInfoCarShowMainBeans() {
		return infoCarShowMainBeans;
	}

	/**
	 * Replaces the reference; the caller's list is shared with this bean, not copied.
	 */
	public void setInfoCarShowMainBeans(ArrayList<InfoCarShowMainBean> infoCarShowMainBeans) {
		this.infoCarShowMainBeans = infoCarShowMainBeans;
	}
}
