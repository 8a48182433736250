/*
 * Keeps one shared receiver for two custom broadcast actions, tied to the application. The
 * register method lazily creates the instance under the class lock and registers it with a
 * permission, while the unregister method detaches it and clears the instance so a later register
 * starts fresh. Incoming intents are ignored unless their package matches the application's.
 */
package com.tencent.avsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.tencent.av.utils.QLog;

public class VideoBroadcastReceiver extends BroadcastReceiver {
	public static String TAG = "VideoBroadCastReceiver";
	/**
	 * Null until the first register call and again after unregister.
	 */
	static VideoBroadcastReceiver mInstance;
	QavsdkApplication mApp;	
	/**
	 * Unregister checks this so a receiver whose registration threw is never passed to
	 * unregisterReceiver.
	 */
	boolean mReceiverRegistered;

	VideoBroadcastReceiver(QavsdkApplication app) {
		mApp = null;
		mReceiverRegistered = false;
		mApp = app;
	}
	
	public void onReceive(Context context, Intent intent) {
		{
			String action = intent.getAction();
			// Only broadcasts explicitly addressed to this package are handled
			if ( (TextUtils.isEmpty(intent.getPackage())) || ( (!intent.getPackage().equals(mApp.getPackageName()))) ) {
				if (QLog.isColorLevel()) {
					QLog.d(TAG, 0, "receive broadcast from wrong package:" + intent.getPackage() + ",action:" + action);
				}
				return;
			}
			
			if (action.equals("tencent.c2b.action.REQUEST_LOCATION")) {
				
			} else if (action.equals("qq.process.msg.uploadfile")) {
			}
		}
	}

	public static void registerForVideoBroadcasts(QavsdkApplication context) {
		synchronized (VideoBroadcastReceiver.class) {
			// Repeated calls reuse the existing instance, which keeps the application it was first
			// given.
			if (mInstance == null) {
				mInstance = new VideoBroadcastReceiver(context);
			}
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("tencent.c2b.action.REQUEST_LOCATION");
		filter.addAction("qq.process.msg.uploadfile");
		synchronized (mInstance) {
			try {
				// Only senders holding this permission can deliver these actions.
				context.registerReceiver(mInstance, filter, "com.tencent.avsdk.permission.broadcast", null);
				mInstance.mReceiverRegistered = true;
			} catch (Exception e) {
			}
		}
	}

	public static void unregisterForVideoBroadcasts() {
		synchronized (VideoBroadcastReceiver.class) {
			if ((mInstance != null) && (mInstance.mReceiverRegistered)) {
				mInstance.mApp.unregisterReceiver(mInstance);
				mInstance.mReceiverRegistered = false;
				mInstance.mApp = null;
				// Clearing the instance lets the next register call build a new receiver.
				mInstance = null;
			}
			return;
		}
	}
}
