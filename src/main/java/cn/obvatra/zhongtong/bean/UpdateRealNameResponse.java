/*
 * Reply to binding a mobile number during real-name verification, holding a success flag, an empty
 * Data object and a message such as the reason for a failure.
 */
package cn.obvatra.zhongtong.bean;

/**
 * 实名认证绑定手机返回
 * 
 */
public class UpdateRealNameResponse {

	/**
	 * Result : false Data : {} Message : 手机号码已被占用，请更换手机号码操作！
	 */

	private boolean Result;

	private DataBean Data;

	private String Message;

	public boolean isResult() {
		return Result;
	}

	public void setResult(boolean result) {
		Result = result;
	}

	public DataBean getData() {
		return Data;
	}

	public void setData(DataBean data) {
		Data = data;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	/**
	 * Has no fields, so no content of Data is kept.
	 */
	public static class DataBean {
	}
}
