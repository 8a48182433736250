/*
 * Request for changing a user's profile: identifies the user by OPENID, tags the caller with
 * THIRDPARTYSIGN and carries name, birthday, address parts, email and mobile to the fixed endpoint
 * from getUrl.
 */
package cn.obvatra.zhongtong.bean;

/**
 * 修改个人信息请求
 * 
 */
public class UpdatePersonInfoRequest implements BaseRequest {

	private String OPENID; // OPENID 标记

	/**
	 * Defaults to "APP" and changes only through setTHIRDPARTYSIGN.
	 */
	private String THIRDPARTYSIGN = "APP"; // App请求来源

	private String REALNAME; // 真实姓名

	/**
	 * Stored as text exactly as given; no date format is checked or applied here.
	 */
	private String BIRTHDAY; // 出生日期 2016-07-01

	/**
	 * HOMEADDRESS, PROVINCE, CITY and DISTRICT are separate fields; none is derived from another.
	 */
	private String HOMEADDRESS; // 详细地址

	private String PROVINCE; // 省份

	private String CITY; // 城市

	private String DISTRICT; // 区域

	/**
	 * The only mixed-case field here; its accessors are getEmail and setEmail.
	 */
	private String Email; // EMAIL

	private String MOBILE; // MOBILE

	@Override
	public String getUrl() {
		return "http://usercenterapi.example/Accout/ModifyUserInformationApi";
	}

	public String getOPENID() {
		return OPENID;
	}

	public void setOPENID(String openid) {
		this.OPENID = openid;
	}

	public String getREALNAME() {
		return REALNAME;
	}

	public void setREALNAME(String realname) {
		this.REALNAME = realname;
	}

	public String getBIRTHDAY() {
		return BIRTHDAY;
	}

	public void setBIRTHDAY(String birthday) {
		this.BIRTHDAY = birthday;
	}

	public String getHOMEADDRESS() {
		return HOMEADDRESS;
	}

	public void setHOMEADDRESS(String homeaddress) {
		this.HOMEADDRESS = homeaddress;
	}

	public String getPROVINCE() {
		return PROVINCE;
	}

	public void setPROVINCE(String province) {
		this.PROVINCE = province;
	}

	public String getCITY() {
		return CITY;
	}

	public void setCITY(String city) {
		this.CITY = city;
	}

	public String getDISTRICT() {
		return DISTRICT;
	}

	public void setDISTRICT(String district) {
		this.DISTRICT = district;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		this.Email = email;
	}

	public String getMOBILE() {
		return MOBILE;
	}

	public void setMOBILE(String mobile) {
		this.MOBILE = mobile;
	}

	public String getTHIRDPARTYSIGN() {
		return THIRDPARTYSIGN;
	}

	public void setTHIRDPARTYSIGN(String thirdpartysign) {
		this.THIRDPARTYSIGN = thirdpartysign;
	}
}
