/*
 * Holds one version-update record as text: the version's names and code, its date, download
 * address and content.
 */
package com.welrotec.group.buy2.bean;

import java.io.Serializable;

/**
 * 版本更新
 */
public class WelrotecVersion implements Serializable {
	/**
	 * The fields are public, so direct writes and the setters change the same values, and no check
	 * runs on either path.
	 */
	public String vu_name;// 版本号
	public String versionCode; // 版本
	public String update_date;
	public String URL; // 下载地址
	public String vu_content;
	public String versionName;
	
	
	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVu_name() {
		return vu_name;
	}

	public void setVu_name(String vu_name) {
		this.vu_name = vu_name;
	}

	/**
	 * versionCode is text, so compare versions after Integer.parseInt, because as strings "10"
	 * sorts before "9".
	 */
	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public String getVu_content() {
		return vu_content;
	}

	public void setVu_content(String vu_content) {
		this.vu_content = vu_content;
	}

}
