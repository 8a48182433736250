/*
 * Parses a JSON reply to an order update into the shared result fields plus the outcome of one
 * operation.
 */
package cn.obvatra.zhongtong.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderUpdateBean extends ResultBean {
	private boolean operateSuc;
	/**
	 * Kept as the description whenever no single data entry is read.
	 */
	private String operateRemak = "服务器数据有误";

	public OrderUpdateBean(String function) {
		// A null reply leaves parseResult false, so checkBean reports failure.
		if (function == null) {
			return;
		}
		try {
			JSONObject object = new JSONObject(function);
			setResult(object.getBoolean("status"));
			setMessage(object.getString("msg"));
			if (isResult()) {
				JSONArray array = object.getJSONArray("data");
				// Only an array of exactly one entry sets the outcome; otherwise operateSuc stays
				// false.
				if (array.length() == 1) {
					JSONObject entry = array.getJSONObject(0);
					operateSuc = entry.getBoolean("result");
					operateRemak = entry.getString("reason");
				}
			}
			// Reached only if every read above succeeded.
			setParseResult(true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean isOperateSuc() {
		return operateSuc;
	}

	/**
	 * 操作描述
	 */
	public String getOperateRemak() {
		return operateRemak;
	}
}
