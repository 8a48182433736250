/*
 * Parses a register or unbind reply that is a JSON array, reading id, status and remark from its
 * single element.
 */
package cn.obvatra.zhongtong.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于注册/解绑时的数据解析
 */
public class RegisterOrCancelBean {
	private String mId;
	private boolean mRequestSuccess;// 是否成功
	private String mRemark;// 备注

	private boolean mParseSuccess;// 数据解析是否成功

	public RegisterOrCancelBean(String json) {
		if (json == null) {
			return;
		}
		try {
			JSONArray jsonArray = new JSONArray(json);
			// Arrays of any other length are ignored, leaving mParseSuccess false and the other
			// fields at their defaults.
			if (jsonArray.length() == 1) {

				JSONObject object = jsonArray.getJSONObject(0);
				mId = object.getString("id");
				mRequestSuccess = object.getBoolean("status");
				mRemark = object.getString("remark");

				// Set last, so it is true only when all three reads succeeded.
				mParseSuccess = true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean ismParseSuccess() {
		return mParseSuccess;
	}

	public String getmId() {
		return mId;
	}

	public boolean ismRequestSuccess() {
		return mRequestSuccess;
	}

	public String getmRemark() {
		return mRemark;
	}

}
