/*
 * Reply to the OpenId binding query: a success flag, a message and a Data record giving the bound
 * OpenId, the user name and an IsAbnormal flag for an OpenId that does not match the mobile
 * number.
 */
package cn.obvatra.zhongtong.bean;

/**
 * 第三方账号是否俗绑定 查询返回
 * 
 */
public class ThirdBindQueryResponse extends BaseResponse {

	private boolean Result;

	private String Message;

	/**
	 * Null until set, so callers must check it before reading the nested fields.
	 */
	private DataBean Data;

	public boolean isResult() {
		return Result;
	}

	public void setResult(boolean result) {
		Result = result;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public DataBean getData() {
		return Data;
	}

	public void setData(DataBean data) {
		Data = data;
	}

	public static class DataBean {
		private String OpenId;// old_openid
		private String UserName; // old_mobile
		/**
		 * Primitive, so it reads false when never set.
		 */
		private boolean IsAbnormal;// openID与手机不匹配。

		public String getOpenId() {
			return OpenId;
		}

		public void setOpenId(String openId) {
			OpenId = openId;
		}

		public String getUserName() {
			return UserName;
		}

		public void setUserName(String userName) {
			UserName = userName;
		}

		public boolean isIsAbnormal() {
			return IsAbnormal;
		}

		public void setIsAbnormal(boolean isAbnormal) {
			IsAbnormal = isAbnormal;
		}
	}
}
