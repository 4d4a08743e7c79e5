/*
 * Holds one review in four String fields. There are getters and no setters, so values can only be
 * filled by code that writes the fields directly, such as reflection-based parsing.
 */
package com.welrotec.group.buy2.bean;

import java.io.Serializable;

/**
 * One user review of a deal, as the getuserreview reply lists it.
 */
public class WelrotecCommentBean implements Serializable {

	private String username;
	private String score;
	private String comment;
	private String create_time;

	public String getUsername() {
		return username;
	}

	public String getScore() {
		return score;
	}

	public String getComment() {
		return comment;
	}

	public String getCreate_time() {
		return create_time;
	}
}
