/*
 * Holds one order as the getorders reply sends it. Gson fills each field by matching its exact
 * name, mixed case included, to a JSON key, so a renamed field is left null with no error. The
 * class is Serializable so a whole order can be placed in a Bundle for the detail page. Because it
 * declares no serialVersionUID, adding or removing a field changes the computed id, and a copy
 * serialized before that change will not deserialize after it. The list row reads Title, Quantity,
 * Money, Create_time and State; the detail page also reads Id, Price, Mobile, Pay_time, refundtype
 * and refundTime.
 */
package com.welrotec.group.buy2.bean;

import java.io.Serializable;

/**
 * Every field is a String, including the amounts (Money, Price, Fare, Credit, discount, disamount,
 * returnmoney), Quantity, scores and times. Nothing is parsed, so arithmetic and comparison are
 * left to callers, who must expect null and malformed text. Setters only store their argument and
 * never derive one field from another. For example, setting Price and Quantity leaves Money
 * unchanged.
 */
public class WelrotecOrderBean implements Serializable {
	
	/**
	 * Shown on the detail page with each T replaced by a space; null shows only the label.
	 */
	private String Pay_time;
	/**
	 * Realname, Address, Mobile, Zipcode, IP_Address, Card, checkcode and Secret are all
	 * non-transient. They are therefore included in any serialized copy of the order.
	 */
	private String Realname;
	private String Address;
	/**
	 * Read by both pages: the list row cuts it at the first T, and the detail page replaces every
	 * T with a space.
	 */
	private String Create_time;
	/**
	 * The detail page treats any non-empty value as a refund already requested and hides 申请退款;
	 * null or empty means not refunded.
	 */
	private String refundtype;
	private String Express_xx;
	/**
	 * Shown on the detail page after 手机号:.
	 */
	private String Mobile;
	/**
	 * Shown after 总价:￥ on both the list row and the detail page, exactly as the server sent it.
	 */
	private String Money;
	/**
	 * Lowercase fields such as discount, userremarke and refundtype share their setter parameter's
	 * exact name, so their setters need this. The capitalised ones differ by case and are assigned
	 * directly.
	 */
	private String discount;
	private String Fare;
	private String userremarke;
	private String User_id;
	private String adminremark;
	private String Service;
	/**
	 * The key the detail page compares with String.equals when it reloads; a reply bean with a
	 * null Id throws there, and that request is reported as 请求失败.
	 */
	private String Id;
	private String Express_id;
	private String Express;
	private String Express_no;
	private String Partner_id;
	private String coupon_id;
	private String returnmoney;
	private String Team_id;
	private String partnerfare;
	private String City_id;
	private String orderscore;
	/**
	 * CashParent_orderid and Parent_orderid are separate fields. Setting one never touches the
	 * other.
	 */
	private String CashParent_orderid;
	/**
	 * Shown after 数量:, text exactly as received, so "2" and "02" display differently.
	 */
	private String Quantity;
	private String rviewremarke;
	private String Zipcode;
	private String IP_Address;
	private String checkcode;
	/**
	 * Set straight into the list row and the detail header.
	 */
	private String Title;
	private String result;
	private String disinfo;
	private String fromdomain;
	/**
	 * Unit price, shown only on the detail page after 单价:￥.
	 */
	private String Price;
	private String totalscore;
	private String Pay_id;
	private String Card_id;
	private String disamount;
	private String cashondelivery;
	private String Admin_id;
	/**
	 * Shown after 已申请退款 only when refundtype is non-empty; Gson fills it from the key refundTime,
	 * spelled this way.
	 */
	private String refundTime;
	private String rviewstate;
	private String Card;
	
	private String Credit;
	private String Remark;
	/**
	 * Only the exact values pay and unpay get Chinese text; the refund button also requires
	 * exactly pay, case included.
	 */
	private String State;
	private String Secret;
	private String Origin;
	private String Parent_orderid;
	
	
	
	
	
	
	public String getCard() {
		return Card;
	}

	public void setCard(String card) {
		Card = card;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getUserremarke() {
		return userremarke;
	}

	public void setUserremarke(String userremarke) {
		this.userremarke = userremarke;
	}

	public String getPay_time() {
		return Pay_time;
	}

	public void setPay_time(String pay_time) {
		Pay_time = pay_time;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getExpress_xx() {
		return Express_xx;
	}

	public void setExpress_xx(String express_xx) {
		Express_xx = express_xx;
	}

	public String getRealname() {
		return Realname;
	}

	public void setRealname(String realname) {
		Realname = realname;
	}

	public String getRefundtype() {
		return refundtype;
	}

	public void setRefundtype(String refundtype) {
		this.refundtype = refundtype;
	}

	public String getReturnmoney() {
		return returnmoney;
	}

	public void setReturnmoney(String returnmoney) {
		this.returnmoney = returnmoney;
	}

	public String getCreate_time() {
		return Create_time;
	}

	public void setCreate_time(String create_time) {
		Create_time = create_time;
	}

	public String getUser_id() {
		return User_id;
	}

	public void setUser_id(String user_id) {
		User_id = user_id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getOrderscore() {
		return orderscore;
	}

	public void setOrderscore(String orderscore) {
		this.orderscore = orderscore;
	}

	public String getAdmin_id() {
		return Admin_id;
	}

	public void setAdmin_id(String admin_id) {
		Admin_id = admin_id;
	}

	public String getCard_id() {
		return Card_id;
	}

	public void setCard_id(String card_id) {
		Card_id = card_id;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getCity_id() {
		return City_id;
	}

	public void setCity_id(String city_id) {
		City_id = city_id;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getPartnerfare() {
		return partnerfare;
	}

	public void setPartnerfare(String partnerfare) {
		this.partnerfare = partnerfare;
	}

	public String getQuantity() {
		return Quantity;
	}

	public void setQuantity(String quantity) {
		Quantity = quantity;
	}

	public String getExpress() {
		return Express;
	}

	public void setExpress(String express) {
		Express = express;
	}

	public String getPartner_id() {
		return Partner_id;
	}

	public void setPartner_id(String partner_id) {
		Partner_id = partner_id;
	}

	public String getIP_Address() {
		return IP_Address;
	}

	/**
	 * The parameter iP_Address differs from IP_Address only in case, so the plain assignment
	 * reaches the field.
	 */
	public void setIP_Address(String iP_Address) {
		IP_Address = iP_Address;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getExpress_id() {
		return Express_id;
	}

	public void setExpress_id(String express_id) {
		Express_id = express_id;
	}

	public String getOrigin() {
		return Origin;
	}

	public void setOrigin(String origin) {
		Origin = origin;
	}

	public String getZipcode() {
		return Zipcode;
	}

	public void setZipcode(String zipcode) {
		Zipcode = zipcode;
	}

	public String getPay_id() {
		return Pay_id;
	}

	public void setPay_id(String pay_id) {
		Pay_id = pay_id;
	}

	public String getCashParent_orderid() {
		return CashParent_orderid;
	}

	public void setCashParent_orderid(String cashParent_orderid) {
		CashParent_orderid = cashParent_orderid;
	}

	public String getService() {
		return Service;
	}

	public void setService(String service) {
		Service = service;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public String getTeam_id() {
		return Team_id;
	}

	public void setTeam_id(String team_id) {
		Team_id = team_id;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getDisamount() {
		return disamount;
	}

	public void setDisamount(String disamount) {
		this.disamount = disamount;
	}

	public String getTotalscore() {
		return totalscore;
	}

	public void setTotalscore(String totalscore) {
		this.totalscore = totalscore;
	}

	

	public String getExpress_no() {
		return Express_no;
	}

	public void setExpress_no(String express_no) {
		Express_no = express_no;
	}

	public String getFromdomain() {
		return fromdomain;
	}

	public void setFromdomain(String fromdomain) {
		this.fromdomain = fromdomain;
	}

	public String getCredit() {
		return Credit;
	}

	public void setCredit(String credit) {
		Credit = credit;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getCheckcode() {
		return checkcode;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}

	public String getFare() {
		return Fare;
	}

	public void setFare(String fare) {
		Fare = fare;
	}

	public String getDisinfo() {
		return disinfo;
	}

	public void setDisinfo(String disinfo) {
		this.disinfo = disinfo;
	}

	/**
	 * refundTime is camel-cased, while the other time fields use an underscore. Accessor names
	 * must follow each field's own spelling.
	 */
	public String getRefundTime() {
		return refundTime;
	}

	public void setRefundTime(String refundTime) {
		this.refundTime = refundTime;
	}

	public String getRviewstate() {
		return rviewstate;
	}

	public void setRviewstate(String rviewstate) {
		this.rviewstate = rviewstate;
	}

	public String getCashondelivery() {
		return cashondelivery;
	}

	public void setCashondelivery(String cashondelivery) {
		this.cashondelivery = cashondelivery;
	}

	public String getSecret() {
		return Secret;
	}

	public void setSecret(String secret) {
		Secret = secret;
	}

	public String getAdminremark() {
		return adminremark;
	}

	public void setAdminremark(String adminremark) {
		this.adminremark = adminremark;
	}

	public String getParent_orderid() {
		return Parent_orderid;
	}

	public void setParent_orderid(String parent_orderid) {
		Parent_orderid = parent_orderid;
	}

	public String getRviewremarke() {
		return rviewremarke;
	}

	public void setRviewremarke(String rviewremarke) {
		this.rviewremarke = rviewremarke;
	}
	
	

}
