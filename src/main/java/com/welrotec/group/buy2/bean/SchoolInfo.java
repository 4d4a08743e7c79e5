/*
 * Holds one school record as plain text fields, each with a getter and setter and no validation.
 * It is Serializable, so it can be carried whole in a Bundle or Intent.
 */
package com.welrotec.group.buy2.bean;

import java.io.Serializable;

public class SchoolInfo implements Serializable {

	private String school_name;

	private String remark_two;

	private String remark_one;

	private String synopsis;

	/**
	 * The link is kept as unchecked text, so any format check falls to the code that opens it.
	 */
	private String school_link;

	private String pic;

	/**
	 * The identifier is a String, so comparisons must use equals rather than numeric order.
	 */
	private String school_id;

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getRemark_two() {
		return remark_two;
	}

	public void setRemark_two(String remark_two) {
		this.remark_two = remark_two;
	}

	public String getRemark_one() {
		return remark_one;
	}

	public void setRemark_one(String remark_one) {
		this.remark_one = remark_one;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getSchool_link() {
		return school_link;
	}

	public void setSchool_link(String school_link) {
		this.school_link = school_link;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSchool_id() {
		return school_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

}
