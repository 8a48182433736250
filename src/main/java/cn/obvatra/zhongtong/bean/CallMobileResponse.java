/*
 * Reply to the call request with Result, Message and an untyped Data; extending BaseResponse adds
 * only the static checkValue helper.
 */
package cn.obvatra.zhongtong.bean;

public class CallMobileResponse extends BaseResponse{

	private Object Data;
	private boolean Result;
	private String Message;

	public Object getData() {
		return Data;
	}

	public void setData(Object Data) {
		this.Data = Data;
	}

	public boolean isResult() {
		return Result;
	}

	public void setResult(boolean Result) {
		this.Result = Result;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}
}
