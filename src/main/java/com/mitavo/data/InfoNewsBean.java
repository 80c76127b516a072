/*
 * Holds one news-style item as eight strings, used for list rows and detail pages alike. Every
 * field starts null and is filled through setters, with no parsing or checks. The news table in
 * MitavoSQLiteHelper has columns for every field here except blodUrl, so that value is not kept
 * there.
 */
package com.mitavo.data;

/**
 * 资讯条目（新闻、活动、月刊等列表项及详情），由NewsDao缓存
 */
public class InfoNewsBean {
	private String id;
	private String title;
	private String imgName;
	private String content;
	private String author;
	private String news;
	private String addTime;
	private String blodUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getNews() {
		return news;
	}

	public void setNews(String news) {
		this.news = news;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getBlodUrl() {
		return blodUrl;
	}

	public void setBlodUrl(String blodUrl) {
		this.blodUrl = blodUrl;
	}

	@Override
	public String toString() {
		// Joins all eight fields, content included, so the text can be very long; a null field
		// prints as null.
		return "InfoNewsBean [id=" + id + ", title=" + title + ", " + "imgName=" + imgName + ", " + "content=" + content + ", " + "author=" + author + ", " + "news=" + news + ", " + "addTime=" + addTime + ", " + "blodUrl=" + blodUrl + "]";
	}
}
