/*
 * Holds one coupon record as plain strings. Each setter stores its argument unchanged, null
 * included, and each getter returns the stored reference, with no parsing, checking or derived
 * value. Every field is null until its setter runs. None is transient, so Java serialization
 * writes all of them.
 */
package com.welrotec.group.buy2.bean;

import java.io.Serializable;

public class WelrotecCouponsBean implements Serializable {

	private String Id;
	private String User_id;
	private String Team_id;
	private String Partner_id;
	/**
	 * The value stays text even if it looks numeric, so callers must parse it before doing any
	 * arithmetic. Comparing as strings orders "10" before "9".
	 */
	private String Credit;
	private String Secret;
	private String Consume;
	private String Sms;
	/**
	 * Neither time field has an enforced format. Ordering them with compareTo matches time order
	 * only if every writer uses the same fixed-width layout.
	 */
	private String Create_time;
	private String Consume_time;
	private String Type;
	private String Title;

	/**
	 * The lowercase name yields the bean property "newcoupon" through getNewcoupon and
	 * setNewcoupon, separate from every other field.
	 */
	private String newcoupon;
	private String Expire_time;
	private String shoptypes;
	
	private String Sms_time;
	private String IP;
	private String Order_id;
	
	
	
	
	
	public String getNewcoupon() {
		return newcoupon;
	}

	public void setNewcoupon(String newcoupon) {
		this.newcoupon = newcoupon;
	}

	public String getUser_id() {
		return User_id;
	}

	public void setUser_id(String user_id) {
		User_id = user_id;
	}

	public String getOrder_id() {
		return Order_id;
	}

	public void setOrder_id(String order_id) {
		Order_id = order_id;
	}

	/**
	 * Under JavaBeans naming the property stays "IP", not "iP", because its first two letters are
	 * both uppercase.
	 */
	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public String getSms_time() {
		return Sms_time;
	}

	public void setSms_time(String sms_time) {
		Sms_time = sms_time;
	}

	public String getShoptypes() {
		return shoptypes;
	}

	public void setShoptypes(String shoptypes) {
		this.shoptypes = shoptypes;
	}

	public String getExpire_time() {
		return Expire_time;
	}

	public void setExpire_time(String expire_time) {
		Expire_time = expire_time;
	}

	/**
	 * This is an ordinary instance field even though it is declared among the methods. Only
	 * setStart_time writes it.
	 */
	private String start_time;
	
	
	/**
	 * The stored string is returned as is, so whatever text the caller set comes back unchanged.
	 */
	public String getSecret() {
		return Secret;
	}

	public void setSecret(String secret) {
		Secret = secret;
	}

		/**
		 * The string is held as given and never parsed, and nothing here sets it.
		 */
		private	String row_num;

	public String getRow_num() {
		return row_num;
	}

	public void setRow_num(String row_num) {
		this.row_num = row_num;
	}

	public String getPartner_id() {
		return Partner_id;
	}

	public void setPartner_id(String partner_id) {
		Partner_id = partner_id;
	}

	public String getCreate_time() {
		return Create_time;
	}

	public void setCreate_time(String create_time) {
		Create_time = create_time;
	}

	public String getConsume_time() {
		return Consume_time;
	}

	public void setConsume_time(String consume_time) {
		Consume_time = consume_time;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getConsume() {
		return Consume;
	}

	public void setConsume(String consume) {
		Consume = consume;
	}

	public String getTeam_id() {
		return Team_id;
	}

	public void setTeam_id(String team_id) {
		Team_id = team_id;
	}

	public String getSms() {
		return Sms;
	}

	public void setSms(String sms) {
		Sms = sms;
	}

	public String getCredit() {
		return Credit;
	}

	public void setCredit(String credit) {
		Credit = credit;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

}
