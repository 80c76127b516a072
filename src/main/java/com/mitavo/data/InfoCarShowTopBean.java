/*
 * Holds one version option with its id and label. click starts false and changes only through
 * setClick.
 */
package com.mitavo.data;

/**
 * 车型的一个版本（顶部选项）
 */
public class InfoCarShowTopBean {
	private String id;
	private String version;
	private boolean click;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}
}
