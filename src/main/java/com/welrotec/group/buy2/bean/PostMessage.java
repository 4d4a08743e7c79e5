/*
 * Holds one post record as plain text fields, each with a getter and setter and no checks,
 * conversion or defaults, so every field starts as null. It is Serializable, so a whole instance
 * can be put into a Bundle or Intent.
 */
package com.welrotec.group.buy2.bean;

import java.io.Serializable;

public class PostMessage implements Serializable {

	/**
	 * Dates here and below are kept as raw strings; nothing in this class parses, validates or
	 * compares them.
	 */
	private String modify_date;

	private String pic;

	private String pic_dec;

	private String member_id;

	/**
	 * This flag is stored as a String rather than a boolean, so callers must test its text; isShow
	 * at the bottom works the same way.
	 */
	private String isComment;

	private String content;

	private String title;

	private String create_date;

	/**
	 * remark_one and remark_two are free text; this class gives them no meaning and applies no
	 * limits.
	 */
	private String remark_two;

	private String remark_one;

	private String audit_date;

	/**
	 * Stored apart from pmtype_id as separate text; nothing here keeps the two consistent.
	 */
	private String type_name;

	private String pm_id;

	private String pmtype_id;

	private String user_id;

	private String isShow;

	public String getModify_date() {
		return modify_date;
	}

	public void setModify_date(String modify_date) {
		this.modify_date = modify_date;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic_dec() {
		return pic_dec;
	}

	public void setPic_dec(String pic_dec) {
		this.pic_dec = pic_dec;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getIsComment() {
		return isComment;
	}

	public void setIsComment(String isComment) {
		this.isComment = isComment;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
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

	public String getAudit_date() {
		return audit_date;
	}

	public void setAudit_date(String audit_date) {
		this.audit_date = audit_date;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getPm_id() {
		return pm_id;
	}

	public void setPm_id(String pm_id) {
		this.pm_id = pm_id;
	}

	public String getPmtype_id() {
		return pmtype_id;
	}

	public void setPmtype_id(String pmtype_id) {
		this.pmtype_id = pmtype_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

}
