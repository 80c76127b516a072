/*
 * Holds one tips-list entry as parsed strings. Only id and title can be read back; thumbnail,
 * image and time are set but not read here.
 */
package com.mitavo.data;

/**
 * 行车小贴士列表中的一项
 */
public class Book_XTS {
	String id;
	String thumbName;// 缩略图
	String imgName;// 图片
	String title;// 标题
	String addTime;// 发布时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setThumbName(String thumbName) {
		this.thumbName = thumbName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
