/*
 * Holds one team record in string fields plus a single boolean flag. Each setter stores its
 * argument unchanged and each getter returns it, with no parsing, checking or computed value. The
 * string fields start null and the flag starts false. No field is transient, so serialization
 * writes every field.
 */
package com.welrotec.group.buy2.bean;

import java.io.Serializable;

public class WelrotecTeamsBean implements Serializable {
	
	
	private String Id;
	private String Group_id;
	private String Product;
	private String City_id;
	private String Image;
	private String Image1;
	private String Image2;
	private String Title;
	private String Address;
	/**
	 * The count is text, so it must be parsed before it can be incremented or compared
	 * numerically.
	 */
	private String Now_number;
	private String Area;
	private String row_num;
	/**
	 * Both prices are strings. No discount or difference is derived here. Comparing them as
	 * strings is lexical, so "100" sorts before "20".
	 */
	private String Team_price;
	private String Market_price;
	/**
	 * This field and State below are separate, and setting one never changes the other.
	 */
	private String status;
	/**
	 * End_time and nowtime are independent strings, and nothing here works out remaining time from
	 * them.
	 */
	private String End_time;
	private String nowtime;
	private String point;
	private String Partner_id;
	private String manualupdate;
	private String State;
	private String range;
	
	/**
	 * This is the only primitive field. It defaults to false and, unlike the strings, can never be
	 * null.
	 */
	private boolean isWant;
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}
	public String getImage2() {
		return Image2;
	}
	public void setImage2(String image2) {
		Image2 = image2;
	}
	public String getNow_number() {
		return Now_number;
	}
	public void setNow_number(String now_number) {
		Now_number = now_number;
	}
	public String getCity_id() {
		return City_id;
	}
	public void setCity_id(String city_id) {
		City_id = city_id;
	}
	public String getProduct() {
		return Product;
	}
	public void setProduct(String product) {
		Product = product;
	}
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
	public String getTeam_price() {
		return Team_price;
	}
	public void setTeam_price(String team_price) {
		Team_price = team_price;
	}
	
	public String getNowtime() {
		return nowtime;
	}
	public void setNowtime(String nowtime) {
		this.nowtime = nowtime;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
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
	public String getGroup_id() {
		return Group_id;
	}
	public void setGroup_id(String group_id) {
		Group_id = group_id;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getImage1() {
		return Image1;
	}
	public void setImage1(String image1) {
		Image1 = image1;
	}
	
	
	public String getManualupdate() {
		return manualupdate;
	}
	public void setManualupdate(String manualupdate) {
		this.manualupdate = manualupdate;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMarket_price() {
		return Market_price;
	}
	public void setMarket_price(String market_price) {
		Market_price = market_price;
	}
	public String getEnd_time() {
		return End_time;
	}
	public void setEnd_time(String end_time) {
		End_time = end_time;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getRange() {
		return range;
	}
	public void setRange(String range) {
		this.range = range;
	}
	/**
	 * With a boolean named isWant, the accessor pair isWant and setWant exposes the JavaBeans
	 * property "want", not "isWant".
	 */
	public boolean isWant() {
		return isWant;
	}
	/**
	 * The value is stored as passed, and no other field changes with it.
	 */
	public void setWant(boolean isWant) {
		this.isWant = isWant;
	}
	
	
	 


}
