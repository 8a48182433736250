/*
 * Routes JPush broadcasts by their action. For a received notification it copies the extras and
 * hands them to JService under ACTION_NOTIFY for background handling. For an opened notification
 * it logs the extras and launches WayBillSearchActivity with the bill code read from the JSON
 * extra. Intents that carry no extras are dropped before any action is checked.
 */
package cn.obvatra.zhongtong.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.obvatra.zhongtong.activity.main.waybill.WayBillSearchActivity;
import cn.obvatra.zhongtong.util.LogUtil;
import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收极光推送的广播
 */
public class JReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Every branch below reads the bundle, so an intent without extras stops here whatever its
		// action.
		if (null == bundle)
			return;
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// 当前设备的RegistrationID
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			handleMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// The extras are copied into a fresh Bundle so the service gets its own set, and
			// JService only acts on intents whose action is ACTION_NOTIFY.
			Intent pushIntent = new Intent(context, JService.class);
			pushIntent.setAction(JService.ACTION_NOTIFY);
			pushIntent.putExtras(new Bundle(bundle));
			context.startService(pushIntent);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			LogUtil.log(TAG, "[JReceiver] 用户点击打开了通知");
			LogUtil.log(TAG, "Bundle:" + bundleToString(bundle));
			// A receiver's context is not an activity, so the launch needs FLAG_ACTIVITY_NEW_TASK.
			// When no bill code can be read, the activity still opens with an empty string.
			WayBillSearchActivity.launch(context, getBillCode(bundle), Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
		}
	}

	/**
	 * Returns the billCode member of the JSON in EXTRA_EXTRA. It returns an empty string when the
	 * extra is empty, is not valid JSON, or lacks billCode, because getString throws JSONException
	 * for a missing key. For example, {"billCode":"123"} gives "123" and {} gives "".
	 */
	private String getBillCode(Bundle bundle) {
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		if(!TextUtils.isEmpty(extra)) {
			try {
				JSONObject extraJson = new JSONObject(extra);
				return extraJson.getString("billCode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	// 将所有的 intent extra 数据转为字符串

	private static String bundleToString(Bundle bundle) {
		// The notification id and the connection flag are stored as int and boolean, so each is
		// read with its own getter. Every other key is read as a string, which yields null for a
		// value of another type.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void handleMessage(Context context, Bundle bundle) {
	}

}
