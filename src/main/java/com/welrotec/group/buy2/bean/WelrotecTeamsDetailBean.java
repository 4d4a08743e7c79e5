/*
 * Holds one group-buy item's details as text: titles, images, prices, quantity limits, time
 * windows, delivery and fare settings, stock and warning settings, SEO text and a set of status
 * flags. Every field is a String with a getter and setter that pass the reference in and out
 * unchanged, so numbers, times and on/off flags stay unparsed until a caller converts them. Many
 * fields begin with a capital letter, and their setters assign without this. That works only
 * because each parameter's name differs from its field in case.
 */
package com.welrotec.group.buy2.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the computed
 * one, and older serialized instances then fail to read back with an InvalidClassException. No
 * equals, hashCode or toString is defined, so beans with equal fields are still distinct objects.
 */
public class WelrotecTeamsDetailBean implements Serializable {

	/**
	 * Group_id, Id and productid are three separate identifiers with no link enforced here;
	 * setting one never touches the others.
	 */
	private String Group_id;
	private String City_id;
	private String Partner_id;
	private String User_id;
	/**
	 * Image, Image1, Image2 and PhoneImg are independent strings; the class does not order them or
	 * fall back from one to another when one is null.
	 */
	private String Image;
	private String Image1;
	private String Image2;
	private String Credit;
	private String Title;
	private String Summary;
	/**
	 * The quantity fields are text, so a comparison such as Integer.parseInt(getNow_number()) >=
	 * Integer.parseInt(getMin_number()) needs both parsed first, and Integer.parseInt throws
	 * NumberFormatException on null or non-digit text.
	 */
	private String Max_number;
	private String Per_number;
	private String Min_number;
	private String Per_minnumber;
	/**
	 * Team_price, Market_price and cost_price are decimal text. Parsing with new BigDecimal keeps
	 * a value like "9.90" exact, while Double.parseDouble rounds it to the nearest binary double.
	 */
	private String Team_price;
	private String Market_price;
	/**
	 * Begin_time, Close_time, Expire_time, End_time, Reach_time and start_time are text in
	 * whatever format the source used. Begin_time and start_time are separate fields, so setting
	 * one leaves the other null.
	 */
	private String Begin_time;
	private String Close_time;
	private String Expire_time;
	private String Now_number;
	private String Reach_time;
	private String Bonus;
	private String Card;
	private String Sort_order;
	private String time_interval;
	/**
	 * Notice, Detail, Summary and bulletin each hold their own text block, and their getters
	 * return the stored text unchanged.
	 */
	private String Notice;
	private String Detail;
	private String State;
	private String End_time;
	private String Team_type;
	private String Delivery;
	private String Conduser;
	private String Mobile;
	/**
	 * Farefree and Fare are stored side by side with no rule between them, so any fare calculation
	 * has to read and parse both.
	 */
	private String Farefree;
	private String Address;
	private String Fare;
	private String Express;
	private String Flv;
	private String Product;
	/**
	 * Inside this class the simple name System resolves to this String field, so any use of
	 * java.lang.System here has to be written fully qualified.
	 */
	private String System;

	private String Userreview;
	private String Systemreview;

	private String PhoneImg;

	private String bulletin;// 商品公告
	private String brand_id;// 品牌id
	private String branch_id;// 分店id
	private String circleid;
	/**
	 * Held as text, so the code -2 arrives as "-2". Compare with equals or parse it first, since
	 * == on strings compares references.
	 */
	private String status;// -2已删除，0审核未通过，1未审核，2审核但未发布，3发布但未开始，
							// 4进行中，5交易成功，6交易结束，7已暂停，8交易关闭，9手动删除
	private String catakey;
	private String score;// 返积分商品积分数
	private String areaid;// 商品区域id
	private String Manualupdate;// 库存更新提醒人手机号
	private String cataid;// 商品分类
	private String teamcata;// 商品三级分类
	private String inventory;// 剩余库存
	private String start_time;
	/**
	 * open_war, open_invent, isPredict, isrefund, codeswitch, cashOnDelivery and similar flags are
	 * strings. Their true and false values depend on the data source, not on anything checked
	 * here.
	 */
	private String open_war;// 是否开启库存预警
	private String open_invent;// 是否开启库存
	private String invent_war;// 预警数
	private String invent_result;// 是否为最终结果
	private String apiopen;// 是否开启自动购邦接口
	private String drawtype;// 抽奖类型
	private String cost_price;// 成本价
	private String freighttype;
	private String level_cityid;
	private String teamnew;
	private String Id;//产品Id
	private String time_state;
	private String teamhost;//主题商品
	private String commentscore;

	private String productid;//订单产品id
	private String update_value;
	private String sale_id;//业务员Id
	
	private String teamscore;//有赞积分
	
	private String isPredict;//是否未开始
	
	private String isrefund;//是否支持退款
	
	private String shanhu;//商品编号
	
	/**
	 * warmobile, Manualupdate and Mobile are three separate phone-number strings with no format
	 * check.
	 */
	private String warmobile;//提醒手机号
	
	private String Buyonce;//单用户限购
	
	private String othercity;
	
	private String codeswitch;//是否开启消费码验证
	
	/**
	 * seotitle, seodescription and seokeyword are stored as given; nothing trims them or limits
	 * their length.
	 */
	private String seotitle;
	
	private String seodescription;
	
	private String seokeyword;
	
	private String teamway;//配送范围
	
	private String cashOnDelivery;//是否开启货到付款
	
	private String autolimit;//自动取消未付款订单

	/**
	 * mallstatus is a further status string, separate from status, State and time_state.
	 */
	private String mallstatus;

	public String getUpdate_value() {
		return update_value;
	}

	public void setUpdate_value(String update_value) {
		this.update_value = update_value;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getUser_id() {
		return User_id;
	}

	/**
	 * The parameter differs from User_id only in case, so the bare assignment reaches the field.
	 * Renaming the parameter to User_id would make it a self-assignment that leaves the field
	 * unchanged.
	 */
	public void setUser_id(String user_id) {
		User_id = user_id;
	}

	public String getSale_id() {
		return sale_id;
	}

	public void setSale_id(String sale_id) {
		this.sale_id = sale_id;
	}

	public String getApiopen() {
		return apiopen;
	}

	public void setApiopen(String apiopen) {
		this.apiopen = apiopen;
	}

	public String getOpen_war() {
		return open_war;
	}

	public void setOpen_war(String open_war) {
		this.open_war = open_war;
	}

	/**
	 * State is independent of status and time_state; setting it changes neither.
	 */
	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getTeam_price() {
		return Team_price;
	}

	public void setTeam_price(String team_price) {
		Team_price = team_price;
	}

	public String getBegin_time() {
		return Begin_time;
	}

	public void setBegin_time(String begin_time) {
		Begin_time = begin_time;
	}

	public String getFare() {
		return Fare;
	}

	public void setFare(String fare) {
		Fare = fare;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getEnd_time() {
		return End_time;
	}

	public void setEnd_time(String end_time) {
		End_time = end_time;
	}

	public String getCodeswitch() {
		return codeswitch;
	}

	public void setCodeswitch(String codeswitch) {
		this.codeswitch = codeswitch;
	}

	public String getTeamway() {
		return teamway;
	}

	public void setTeamway(String teamway) {
		this.teamway = teamway;
	}

	public String getCircleid() {
		return circleid;
	}

	public void setCircleid(String circleid) {
		this.circleid = circleid;
	}

	public String getFreighttype() {
		return freighttype;
	}

	public void setFreighttype(String freighttype) {
		this.freighttype = freighttype;
	}

	public String getGroup_id() {
		return Group_id;
	}

	public void setGroup_id(String group_id) {
		Group_id = group_id;
	}

	public String getBuyonce() {
		return Buyonce;
	}

	/**
	 * Buyonce is stored as text only; this class applies no limit when quantities are set.
	 */
	public void setBuyonce(String buyonce) {
		Buyonce = buyonce;
	}

	public String getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public String getBulletin() {
		return bulletin;
	}

	public void setBulletin(String bulletin) {
		this.bulletin = bulletin;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getInventory() {
		return inventory;
	}

	/**
	 * Stores the stock text as given; nothing here compares it with invent_war or checks
	 * open_invent before the value is used.
	 */
	public void setInventory(String inventory) {
		this.inventory = inventory;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getSeokeyword() {
		return seokeyword;
	}

	public void setSeokeyword(String seokeyword) {
		this.seokeyword = seokeyword;
	}

	public String getCashOnDelivery() {
		return cashOnDelivery;
	}

	public void setCashOnDelivery(String cashOnDelivery) {
		this.cashOnDelivery = cashOnDelivery;
	}

	public String getAutolimit() {
		return autolimit;
	}

	public void setAutolimit(String autolimit) {
		this.autolimit = autolimit;
	}

	public String getPer_minnumber() {
		return Per_minnumber;
	}

	public void setPer_minnumber(String per_minnumber) {
		Per_minnumber = per_minnumber;
	}

	public String getSeodescription() {
		return seodescription;
	}

	public void setSeodescription(String seodescription) {
		this.seodescription = seodescription;
	}

	public String getUserreview() {
		return Userreview;
	}

	public void setUserreview(String userreview) {
		Userreview = userreview;
	}

	public String getSystemreview() {
		return Systemreview;
	}

	public void setSystemreview(String systemreview) {
		Systemreview = systemreview;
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

	public String getInvent_result() {
		return invent_result;
	}

	public void setInvent_result(String invent_result) {
		this.invent_result = invent_result;
	}

	public String getTeamcata() {
		return teamcata;
	}

	public void setTeamcata(String teamcata) {
		this.teamcata = teamcata;
	}

	public String getCredit() {
		return Credit;
	}

	public void setCredit(String credit) {
		Credit = credit;
	}

	public String getWarmobile() {
		return warmobile;
	}

	public void setWarmobile(String warmobile) {
		this.warmobile = warmobile;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getClose_time() {
		return Close_time;
	}

	public void setClose_time(String close_time) {
		Close_time = close_time;
	}

	public String getMax_number() {
		return Max_number;
	}

	public void setMax_number(String max_number) {
		Max_number = max_number;
	}

	public String getSeotitle() {
		return seotitle;
	}

	public void setSeotitle(String seotitle) {
		this.seotitle = seotitle;
	}

	public String getDelivery() {
		return Delivery;
	}

	public void setDelivery(String delivery) {
		Delivery = delivery;
	}

	public String getExpire_time() {
		return Expire_time;
	}

	public void setExpire_time(String expire_time) {
		Expire_time = expire_time;
	}

	public String getCard() {
		return Card;
	}

	public void setCard(String card) {
		Card = card;
	}

	public String getCity_id() {
		return City_id;
	}

	public void setCity_id(String city_id) {
		City_id = city_id;
	}

	public String getSystem() {
		return System;
	}

	/**
	 * The left side is the field and the right side is the parameter; java.lang.System is not
	 * involved.
	 */
	public void setSystem(String system) {
		System = system;
	}

	public String getCost_price() {
		return cost_price;
	}

	public void setCost_price(String cost_price) {
		this.cost_price = cost_price;
	}

	public String getCataid() {
		return cataid;
	}

	public void setCataid(String cataid) {
		this.cataid = cataid;
	}

	public String getSort_order() {
		return Sort_order;
	}

	public void setSort_order(String sort_order) {
		Sort_order = sort_order;
	}

	public String getTeamnew() {
		return teamnew;
	}

	public void setTeamnew(String teamnew) {
		this.teamnew = teamnew;
	}

	public String getPartner_id() {
		return Partner_id;
	}

	public void setPartner_id(String partner_id) {
		Partner_id = partner_id;
	}

	public String getFarefree() {
		return Farefree;
	}

	public void setFarefree(String farefree) {
		Farefree = farefree;
	}

	/**
	 * status and State are two distinct fields with their own accessors; getStatus reads the
	 * lowercase one, which carries the codes noted at its declaration.
	 */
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

	public String getShanhu() {
		return shanhu;
	}

	public void setShanhu(String shanhu) {
		this.shanhu = shanhu;
	}

	public String getCatakey() {
		return catakey;
	}

	public void setCatakey(String catakey) {
		this.catakey = catakey;
	}

	public String getInvent_war() {
		return invent_war;
	}

	public void setInvent_war(String invent_war) {
		this.invent_war = invent_war;
	}

	public String getManualupdate() {
		return Manualupdate;
	}

	public void setManualupdate(String manualupdate) {
		Manualupdate = manualupdate;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getPer_number() {
		return Per_number;
	}

	public void setPer_number(String per_number) {
		Per_number = per_number;
	}

	public String getIsPredict() {
		return isPredict;
	}

	public void setIsPredict(String isPredict) {
		this.isPredict = isPredict;
	}

	public String getNow_number() {
		return Now_number;
	}

	public void setNow_number(String now_number) {
		Now_number = now_number;
	}

	public String getDrawtype() {
		return drawtype;
	}

	public void setDrawtype(String drawtype) {
		this.drawtype = drawtype;
	}

	public String getTeamscore() {
		return teamscore;
	}

	public void setTeamscore(String teamscore) {
		this.teamscore = teamscore;
	}

	public String getOpen_invent() {
		return open_invent;
	}

	public void setOpen_invent(String open_invent) {
		this.open_invent = open_invent;
	}

	public String getOthercity() {
		return othercity;
	}

	public void setOthercity(String othercity) {
		this.othercity = othercity;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getLevel_cityid() {
		return level_cityid;
	}

	public void setLevel_cityid(String level_cityid) {
		this.level_cityid = level_cityid;
	}

	public String getExpress() {
		return Express;
	}

	public void setExpress(String express) {
		Express = express;
	}

	public String getNotice() {
		return Notice;
	}

	public void setNotice(String notice) {
		Notice = notice;
	}

	public String getFlv() {
		return Flv;
	}

	public void setFlv(String flv) {
		Flv = flv;
	}

	public String getTeam_type() {
		return Team_type;
	}

	public void setTeam_type(String team_type) {
		Team_type = team_type;
	}

	public String getConduser() {
		return Conduser;
	}

	public void setConduser(String conduser) {
		Conduser = conduser;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public String getTime_interval() {
		return time_interval;
	}

	public void setTime_interval(String time_interval) {
		this.time_interval = time_interval;
	}

	public String getMallstatus() {
		return mallstatus;
	}

	public void setMallstatus(String mallstatus) {
		this.mallstatus = mallstatus;
	}

	public String getImage2() {
		return Image2;
	}

	public void setImage2(String image2) {
		Image2 = image2;
	}

	public String getReach_time() {
		return Reach_time;
	}

	public void setReach_time(String reach_time) {
		Reach_time = reach_time;
	}

	public String getPhoneImg() {
		return PhoneImg;
	}

	public void setPhoneImg(String phoneImg) {
		PhoneImg = phoneImg;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getBonus() {
		return Bonus;
	}

	public void setBonus(String bonus) {
		Bonus = bonus;
	}

	public String getMin_number() {
		return Min_number;
	}

	public void setMin_number(String min_number) {
		Min_number = min_number;
	}

	public String getProduct() {
		return Product;
	}

	public void setProduct(String product) {
		Product = product;
	}

	public String getIsrefund() {
		return isrefund;
	}

	public void setIsrefund(String isrefund) {
		this.isrefund = isrefund;
	}

	public String getTime_state() {
		return time_state;
	}

	public void setTime_state(String time_state) {
		this.time_state = time_state;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getTeamhost() {
		return teamhost;
	}

	public void setTeamhost(String teamhost) {
		this.teamhost = teamhost;
	}

	/**
	 * commentscore, score and teamscore are three unrelated score fields, and each accessor reads
	 * only its own.
	 */
	public String getCommentscore() {
		return commentscore;
	}

	public void setCommentscore(String commentscore) {
		this.commentscore = commentscore;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
