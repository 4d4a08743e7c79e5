/*
 * Both values are fixed in the constructor and have no setters, so choosing a different sort needs
 * a new bean.
 */
package com.welrotec.group.buy2.bean;

import java.io.Serializable;

/**
 * One sort choice of the deal list: id is the order key sent to the server ("default", "range"...),
 * sort_name the text shown.
 */
public class WelrotecSortBean implements Serializable {

	private String id;
	private String sort_name;

	public WelrotecSortBean(String id, String sort_name) {
		this.id = id;
		this.sort_name = sort_name;
	}

	public String getId() {
		return id;
	}

	public String getSort_name() {
		return sort_name;
	}
}
