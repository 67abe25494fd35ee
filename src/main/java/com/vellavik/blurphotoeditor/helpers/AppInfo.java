/*
 * Holds one promoted app's text values, filled through setters and read back through getters.
 * AppGridAdapter takes getAppName as the cell text and getAttachment as the icon source.
 */
package com.vellavik.blurphotoeditor.helpers;

/**
 * One promoted app of the remote list: the five at_* values of its JSON entry.
 */
public class AppInfo {
	private String appName;
	private String storeLink;
	private String arrangeId;
	private String accountNo;
	private String attachment;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getStoreLink() {
		return storeLink;
	}

	public void setStoreLink(String storeLink) {
		this.storeLink = storeLink;
	}

	public String getArrangeId() {
		return arrangeId;
	}

	public void setArrangeId(String arrangeId) {
		this.arrangeId = arrangeId;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
}
