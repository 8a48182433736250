/*
 * Lets whoever starts an activity close it by broadcast: regDestroyReceiver reads an action from
 * the start intent's "destaction" extra and registers a receiver for it, and any matching
 * broadcast finishes the activity. The returned receiver, possibly null, goes back to
 * unregDestroyReceiver when the activity ends, since the registration holds the activity.
 */
package com.tencent.avsdk.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

/**
 * 收到启动方在 "destaction" 中给出的广播时关闭页面
 */
public class C2BDestoryReceiver extends BroadcastReceiver {

	private final Activity activity;

	C2BDestoryReceiver(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 启动 Intent 没有 "destaction" 时不注册，返回 null
	 */
	public static BroadcastReceiver regDestroyReceiver(Activity activity, Intent intent) {
		String action = intent.getStringExtra("destaction");
		if (TextUtils.isEmpty(action)) {
			return null;
		}
		C2BDestoryReceiver receiver = new C2BDestoryReceiver(activity);
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; only this app's own sends
		// reach it.
		ContextCompat.registerReceiver(activity, receiver, new IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED);
		return receiver;
	}

	public static void unregDestroyReceiver(Context context, BroadcastReceiver receiver) {
		// Null is allowed so the result of regDestroyReceiver can be passed back unchecked.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
