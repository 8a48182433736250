/*
 * Parses a phone-check reply keyed Result and Message into the shared result fields; null or
 * malformed JSON leaves parseResult false.
 */
package cn.obvatra.zhongtong.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解析 校验手机号返回的数据
 */
public class PhoneVerifyBean extends ResultBean {
	public PhoneVerifyBean(String function) {
		if (function == null) {
			return;
		}
		try {
			JSONObject object = new JSONObject(function);
			setResult(object.getBoolean("Result"));
			setMessage(object.getString("Message"));
			setParseResult(true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
