/*
 * Holds a tip's parsed detail; the title can be set but only the HTML content can be read back.
 */
package com.mitavo.data;

/**
 * 行车小贴士详情
 */
public class Book_XTS_Detaile {
	String title;// 标题
	String content;// 内容（html）

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
