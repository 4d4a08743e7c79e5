package com.welrotec.group.buy2.bean;

import java.io.Serializable;

/**
 * Every field is a String holding the value exactly as given. Setters store their argument
 * unchanged, null included, and nothing is parsed or checked. The field set matches
 * WelrotecPlaceBean, but the two types are unrelated, so a change here is not carried over there.
 */
public class WelrotecCategoryBean implements Serializable {
	
	private String Name;
	private String Letter;
	private String Id;
	private String City_pid;
	private String Ename;
	/**
	 * content is the only lowercase field, so its setter needs this. to reach it. The capitalised
	 * fields differ from their setter parameters by case alone, so a plain assignment is enough.
	 */
	private String content;
	private String Display;
	private String Czone;
	private String Sort_order;
	private String Zone;
	
	
	public String getLetter() {
		return Letter;
	}
	public void setLetter(String letter) {
		Letter = letter;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getCity_pid() {
		return City_pid;
	}
	public void setCity_pid(String city_pid) {
		City_pid = city_pid;
	}
	public String getEname() {
		return Ename;
	}
	public void setEname(String ename) {
		Ename = ename;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDisplay() {
		return Display;
	}
	public void setDisplay(String display) {
		Display = display;
	}
	public String getCzone() {
		return Czone;
	}
	public void setCzone(String czone) {
		Czone = czone;
	}
	public String getSort_order() {
		return Sort_order;
	}
	public void setSort_order(String sort_order) {
		Sort_order = sort_order;
	}
	public String getZone() {
		return Zone;
	}
	public void setZone(String zone) {
		Zone = zone;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	 


}
