/*
 * Request bean for the /Utility/BillCallApi endpoint: From is preset, while both phone numbers and
 * the open id stay null until they are set.
 */
package cn.obvatra.zhongtong.bean;

public class CallMobileRequest implements BaseRequest {
	/**
	 * Phone : 主叫手机号
	 * CalledPhone : 被叫手机号
	 * From : 来源，APP
	 * OpenId : 登录成功后标识号
	 */

	private String Phone;
	private String CalledPhone;
	/**
	 * Taken from the shared constant, so a change to BaseRequest.FROM carries over to this field.
	 */
	private String From = BaseRequest.FROM;
	private String OpenId;

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String Phone) {
		this.Phone = Phone;
	}

	public String getCalledPhone() {
		return CalledPhone;
	}

	public void setCalledPhone(String CalledPhone) {
		this.CalledPhone = CalledPhone;
	}

	public String getFrom() {
		return From;
	}

	public void setFrom(String From) {
		this.From = From;
	}

	public String getOpenId() {
		return OpenId;
	}

	public void setOpenId(String OpenId) {
		this.OpenId = OpenId;
	}

	@Override
	public String getUrl() {
		return IP_SERVER+"/Utility/BillCallApi";
	}
}
