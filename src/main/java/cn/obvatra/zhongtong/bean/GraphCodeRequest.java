/*
 * Request bean for /Utility/GetPicCode with a mobile number and an entry value. From is preset
 * from BaseRequest.FROM, but Entry has no default and stays null until setEntry is called.
 */
package cn.obvatra.zhongtong.bean;

public class GraphCodeRequest implements BaseRequest{

	private String Mobile;
	private String Entry;
	private String From=BaseRequest.FROM;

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

	public String getFrom() {
		return From;
	}

	public void setFrom(String From) {
		this.From = From;
	}

	@Override
	public String getUrl() {
		return IP_SERVER+"/Utility/GetPicCode";
	}
}
