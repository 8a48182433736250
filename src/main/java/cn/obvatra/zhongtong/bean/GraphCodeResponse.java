/*
 * Reply to the picture code request: Result and Message report the outcome, and the nested
 * DataBean carries a single lower-case path string that stays null until set.
 */
package cn.obvatra.zhongtong.bean;

public class GraphCodeResponse {

	private DataBean Data;
	private boolean Result;
	private String Message;

	public boolean isResult() {
		return Result;
	}

	public void setResult(boolean Result) {
		this.Result = Result;
	}

	public DataBean getData() {
		return Data;
	}

	public void setData(DataBean Data) {
		this.Data = Data;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public static class DataBean {

		private String path;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}
	}
}
