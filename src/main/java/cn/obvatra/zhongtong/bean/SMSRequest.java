/*
 * Request bean that also names its own endpoint: getUrl joins BaseRequest's IP_SERVER with the
 * send-code path, while the getters expose the body fields.
 */
package cn.obvatra.zhongtong.bean;

/**
 * Asks the user centre to send an SMS verify code for an entry (one of the ENTRY_ constants),
 * after the picture code was typed.
 */
public class SMSRequest implements BaseRequest {

	private String Mobile;
	private String Entry;
	private String ValidateCode;
	/**
	 * Preset from BaseRequest.FROM and has no setter, so every request carries the same From.
	 */
	private String From = BaseRequest.FROM;

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String Mobile) {
		this.Mobile = Mobile;
	}

	public String getEntry() {
		return Entry;
	}

	public void setEntry(String Entry) {
		this.Entry = Entry;
	}

	public String getValidateCode() {
		return ValidateCode;
	}

	public void setValidateCode(String ValidateCode) {
		this.ValidateCode = ValidateCode;
	}

	public String getFrom() {
		return From;
	}

	@Override
	public String getUrl() {
		return IP_SERVER + "/Utility/SendCheckCode";
	}
}
