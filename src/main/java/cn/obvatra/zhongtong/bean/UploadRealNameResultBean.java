/*
 * Outcome of a real-name verification upload: a message, an untyped Result, a Status flag and a
 * statusCode kept as text.
 */
package cn.obvatra.zhongtong.bean;

/**
 * 实名认证结果bean
 * 
 */
public class UploadRealNameResultBean {

	/**
	 * Message : 验证成功 Result : null Status : true statusCode : 200
	 */

	private String Message;

	/**
	 * Typed as Object, so callers must check its runtime type and handle null.
	 */
	private Object Result;

	private boolean Status;

	/**
	 * A String, so a code such as 200 must be compared as "200" or parsed first.
	 */
	private String statusCode;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public Object getResult() {
		return Result;
	}

	public void setResult(Object Result) {
		this.Result = Result;
	}

	public boolean isStatus() {
		return Status;
	}

	public void setStatus(boolean Status) {
		this.Status = Status;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
}
