/*
 * Holds one user account as text: identity, contact details, login and creation times, money and
 * score balances, admin flags and password text. Each getter returns the stored reference and each
 * setter replaces it, with no parsing or check, so the instance only carries values. It is
 * Serializable with no serialVersionUID, equals or hashCode, so two instances are the same only
 * when they are the same object.
 */
package com.welrotec.group.buy2.bean;

import java.io.Serializable;

/**
 * 用户实体类
 */

public class WelrotecUserBean implements Serializable {
	/**
	 * Id, Recode and Username are separate identifiers; nothing here keeps them unique or in step.
	 */
	private String Id; // 用户id
	private String Email; // 邮箱
	private String Username; // 用户名
	private String Zipcode; // 邮编
	private String Address; // 地址
	private String Secret; // 机密度
	private String City_id; // 城市id
	/**
	 * IP and IP_Address are two separate fields, set through setIP and setIP_Address; setting one
	 * leaves the other as it was.
	 */
	private String IP; // IP
	private String Recode; // 唯一值
	/**
	 * Score, userscore and totalamount are independent of Money and of each other. Any balance
	 * calculation must parse each string first, and new BigDecimal keeps decimal amounts exact.
	 */
	private String Score;
	private String Money; // 用户现在可用资金
	private String Mobile; // 手机号码
	private String Realname; // 真实姓名
	private String Enable; // 启用状态
	private String Gender; // 性别
	/**
	 * Manager and IsManBranch are separate flags, and neither is derived from the other here, so a
	 * caller checking admin rights must choose which one to read.
	 */
	private String Manager; // 是否为管理员
	private String Qq; // QQ
	private String Login_time; // 登录时间
	private String Create_time; // 创建时间
	private String Sign_time; // 短信签名时间
	private String Newbie;
	private String Sns;
	private String msn;
	/**
	 * The setter accepts any string, so values other than the two noted may appear.
	 */
	private String yizhantong; // 是否一站通注册的用户，1是，0不是
	private String IsManBranch; // 是否为管理员
	private String Signmobile; // 短信签名手机号码
	private String Avatar; // 头像
	private String auth;
	private String Password;
	private String fromdomain;
	private String IP_Address;
	private String totalamount;
	private String ucsyc;// 当邦员网商登录时后台同步接口API
	private String userscore; //用户有赞积分

	/**
	 * Mobile and Signmobile are separate numbers; setting Mobile does not update Signmobile.
	 */
	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getUserscore() {
		return userscore;
	}

	public void setUserscore(String userscore) {
		this.userscore = userscore;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	/**
	 * Money is text, so compare amounts only after parsing them, since in string order "10" comes
	 * before "9".
	 */
	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public String getIsManBranch() {
		return IsManBranch;
	}

	public void setIsManBranch(String isManBranch) {
		IsManBranch = isManBranch;
	}

	public String getCreate_time() {
		return Create_time;
	}

	public void setCreate_time(String create_time) {
		Create_time = create_time;
	}

	public String getLogin_time() {
		return Login_time;
	}

	public void setLogin_time(String login_time) {
		Login_time = login_time;
	}

	public String getYizhantong() {
		return yizhantong;
	}

	public void setYizhantong(String yizhantong) {
		this.yizhantong = yizhantong;
	}

	public String getSns() {
		return Sns;
	}

	public void setSns(String sns) {
		Sns = sns;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	public String getEnable() {
		return Enable;
	}

	public void setEnable(String enable) {
		Enable = enable;
	}

	public String getRecode() {
		return Recode;
	}

	public void setRecode(String recode) {
		Recode = recode;
	}

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = score;
	}

	public String getCity_id() {
		return City_id;
	}

	public void setCity_id(String city_id) {
		City_id = city_id;
	}

	public String getUcsyc() {
		return ucsyc;
	}

	public void setUcsyc(String ucsyc) {
		this.ucsyc = ucsyc;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getMsn() {
		return msn;
	}

	public void setMsn(String msn) {
		this.msn = msn;
	}

	public String getSecret() {
		return Secret;
	}

	public void setSecret(String secret) {
		Secret = secret;
	}

	public String getSignmobile() {
		return Signmobile;
	}

	public void setSignmobile(String signmobile) {
		Signmobile = signmobile;
	}

	public String getManager() {
		return Manager;
	}

	public void setManager(String manager) {
		Manager = manager;
	}

	public String getTotalamount() {
		return totalamount;
	}

	public void setTotalamount(String totalamount) {
		this.totalamount = totalamount;
	}

	public String getRealname() {
		return Realname;
	}

	public void setRealname(String realname) {
		Realname = realname;
	}

	public String getZipcode() {
		return Zipcode;
	}

	public void setZipcode(String zipcode) {
		Zipcode = zipcode;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		Gender = gender;
	}

	public String getQq() {
		return Qq;
	}

	public void setQq(String qq) {
		Qq = qq;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getFromdomain() {
		return fromdomain;
	}

	public void setFromdomain(String fromdomain) {
		this.fromdomain = fromdomain;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getNewbie() {
		return Newbie;
	}

	public void setNewbie(String newbie) {
		Newbie = newbie;
	}

	public String getIP_Address() {
		return IP_Address;
	}

	/**
	 * The parameter iP_Address differs from the field only in the case of its first letter, which
	 * lets the bare assignment reach the field; setIP works the same way.
	 */
	public void setIP_Address(String iP_Address) {
		IP_Address = iP_Address;
	}

	public String getSign_time() {
		return Sign_time;
	}

	public void setSign_time(String sign_time) {
		Sign_time = sign_time;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}
}
