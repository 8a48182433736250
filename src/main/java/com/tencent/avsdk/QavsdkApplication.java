/*
 * onCreate stores the application context in a static field before registering the video broadcast
 * receiver, so getContext returns null until onCreate has run.
 */
package com.tencent.avsdk;

import android.app.Application;
import android.content.Context;

/**
 * 音视频模块的 Application: 保存应用上下文，注册音视频广播
 */
public class QavsdkApplication extends Application {

	private static Context context;

	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		VideoBroadcastReceiver.registerForVideoBroadcasts(this);
	}
}
