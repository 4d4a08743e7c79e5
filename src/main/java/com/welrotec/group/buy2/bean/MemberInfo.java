/*
 * Holds one member's profile as text: school, department and class details, login phone and
 * password, registration and last-login times, a picture reference and payment state. Each field
 * has a getter and setter that read or replace it with no conversion or check, so callers fill an
 * instance with setters and read it back with getters in any order. The class is Serializable and
 * no field is transient, so Java object serialization writes every field.
 */
package com.welrotec.group.buy2.bean;

import java.io.Serializable;

/**
 * 用户实体类
 */

public class MemberInfo implements Serializable {
	/**
	 * Values are Strings kept exactly as set and null until set. Without a declared
	 * serialVersionUID, any field change alters the serialized form's id. Nothing here links
	 * member_id to the ids in WelrotecUserBean.
	 */
	private String member_id; // 用户id
	private String member_no; //学号
	private String dep_id; // 类码
	private String dep_name; // 院系名称
	private String school_id; // 学校Id
	private String school_name; // 学校名称
	private String class_id; // 班级Id
	private String class_ch; // 班级简码
	private String class_name; // 班级名称
	private String grade; // 年级
	private String pic; // 头像
	private String synopsis; // 个人简介信息
	private String remark_one; // 临时备注1
	private String remark_two; // 临时备注2
	private String reg_time; // 注册时间
	/**
	 * Stored as text in whatever format the caller supplies; nothing here parses it or compares it
	 * with reg_time.
	 */
	private String modify_date; // 最近一次登录时间
	private String login_tel; // 登录帐号（手机号码）
	private String login_pwd; // 登录密码
	private String member_name;
	private String school_link;
	/**
	 * pay_time and isPay are set separately, so nothing keeps them consistent: a record can carry
	 * a pay time while isPay says otherwise, or the reverse.
	 */
	private String pay_time; //缴费时间
	/**
	 * isPay is a String, not a boolean; JavaBeans introspection derives the property name isPay
	 * from getIsPay and sees it as a String property.
	 */
	private String isPay; //是否缴费

	public String getClass_ch() {
		return class_ch;
	}

	/**
	 * Accessor names keep the field's underscore, so bean introspection reports this property as
	 * class_ch, the same as the field.
	 */
	public void setClass_ch(String class_ch) {
		this.class_ch = class_ch;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getDep_name() {
		return dep_name;
	}

	public void setDep_name(String dep_name) {
		this.dep_name = dep_name;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getIsPay() {
		return isPay;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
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

	public String getModify_date() {
		return modify_date;
	}

	public void setModify_date(String modify_date) {
		this.modify_date = modify_date;
	}

	public String getDep_id() {
		return dep_id;
	}

	public void setDep_id(String dep_id) {
		this.dep_id = dep_id;
	}

	public String getReg_time() {
		return reg_time;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getLogin_pwd() {
		return login_pwd;
	}

	public void setLogin_pwd(String login_pwd) {
		this.login_pwd = login_pwd;
	}

	public String getLogin_tel() {
		return login_tel;
	}

	public void setLogin_tel(String login_tel) {
		this.login_tel = login_tel;
	}

	public String getMember_no() {
		return member_no;
	}

	public void setMember_no(String member_no) {
		this.member_no = member_no;
	}

	public String getSchool_id() {
		return school_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	/**
	 * No equals or hashCode is defined, so two instances with the same member_id are still
	 * different objects as keys in sets and maps.
	 */
	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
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

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}
}
