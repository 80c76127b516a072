/*
 * Holds one comment's author name, time and text as plain strings, all null until set, with no
 * parsing or checks.
 */
package com.mitavo.data;

/**
 * 一条评论
 */
public class InfoCommentBean {
	private String name;
	private String time;
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
