/*
 * Request asking whether a third-party OpenId is already bound to an account; getUrl gives the
 * fixed endpoint, and the fields carry the OpenId, its source, a caller tag and a key.
 */
package cn.obvatra.zhongtong.bean;

/**
 * 第三方绑定查询 OpenId是否绑定
 * 
 */
public class ThirdBindQueryRequest implements BaseRequest {

	private String OpenId; // 用户唯一标示

	private String ThirdFrom; // 个人用户来源

	/**
	 * Defaults to "APP" and changes only through setFrom.
	 */
	private String From = "APP"; // 来源请求

	private String Key;// 校验密钥

	@Override
	public String getUrl() {
		return "http://usercenterapi.example/Accout/SeachThirdByOpenIdApi";
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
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
