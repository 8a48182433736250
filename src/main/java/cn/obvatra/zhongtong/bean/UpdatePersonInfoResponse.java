/*
 * Reply to a profile update: a success flag, an empty Data object and a message text.
 */
package cn.obvatra.zhongtong.bean;

/**
 * 修改个人信息返回
 * 
 */
public class UpdatePersonInfoResponse {

	/**
	 * Result : true Data : {} Message : 用户信息更新成功！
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
