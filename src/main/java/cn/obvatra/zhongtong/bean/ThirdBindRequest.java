/*
 * Request for binding a third-party account, sending mobile number, check code, device IP and MAC
 * address, OpenId, its source and a caller tag to the fixed endpoint from getUrl.
 */
package cn.obvatra.zhongtong.bean;

/**
 * 第三方绑定请求
 * 
 */
public class ThirdBindRequest implements BaseRequest {

	/**
	 * Mobile and CheckCode are sent together; nothing here checks their format or that either is
	 * set.
	 */
	private String Mobile; // 手机号

	private String CheckCode; // 验证码

	private String IpAddress; // IP地址

	private String MacAddress; // Mac地址

	private String OpenId; // 用户唯一标示

	private String ThirdFrom; // 个人用户来源

	/**
	 * Defaults to "APP", the same tag the other requests in this package start with.
	 */
	private String From = "APP"; // 来源请求

	@Override
	public String getUrl() {
		return "http://usercenterapi.example/Accout/ThirdLogOrRegisterApi";
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getCheckCode() {
		return CheckCode;
	}

	public void setCheckCode(String checkCode) {
		CheckCode = checkCode;
	}

	public String getIpAddress() {
		return IpAddress;
	}

	public void setIpAddress(String ipAddress) {
		IpAddress = ipAddress;
	}

	public String getMacAddress() {
		return MacAddress;
	}

	public void setMacAddress(String macAddress) {
		MacAddress = macAddress;
	}

	public String getThirdFrom() {
		return ThirdFrom;
	}

	public void setThirdFrom(String thirdFrom) {
		ThirdFrom = thirdFrom;
	}

	public String getFrom() {
		return From;
	}

	public void setFrom(String from) {
		From = from;
	}

	public String getOpenId() {
		return OpenId;
	}

	public void setOpenId(String openId) {
		OpenId = openId;
	}
}
