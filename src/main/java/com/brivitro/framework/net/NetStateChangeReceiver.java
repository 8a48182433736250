/*
 * Watches connectivity broadcasts through one shared receiver registered on the application
 * context, with all state kept static. registerListener installs it once and remembers an optional
 * listener; each CONNECTIVITY_ACTION broadcast then reads the MAC address from NetworkUtils, hands
 * it to that listener and posts it to EventManager. unregister removes the receiver and drops the
 * listener, after which registering works again.
 */
package com.brivitro.framework.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.brivitro.framework.EventManager;
import com.brivitro.framework.tools.NetworkUtils;

/**
 * broadcast receiver
 *
 */

public class NetStateChangeReceiver extends BroadcastReceiver {

    /**
     * Registration state is tracked through registered: a receiver is registered only while it is
     * false, and unregister acts only when it is true.
     */
    private static boolean registered;
    private static NetChangeListener listener;
    private static NetStateChangeReceiver receiver = new NetStateChangeReceiver();
    private static Context appContext;

    public static void register(Context context) {
        registerListener(context, null);
    }

    /**
     * A second call while registered only logs, so its listener is ignored; call unregister first
     * to swap listeners.
     */
    public static void registerListener(Context context, NetChangeListener l) {
        if (!registered) {
            listener = l;
            appContext = context.getApplicationContext();
            IntentFilter intentFilter = new IntentFilter();
            //注册广播,设置该广播属性
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.getApplicationContext().registerReceiver(receiver, intentFilter);
            registered = true;
        } else {
            Log.d("net", ">>>>>>error 你已经注册了NetStateChangeReceiver ！！！");
        }
    }

    /**
     * Guarded by the flag because unregistering a receiver that is not registered makes Android
     * throw IllegalArgumentException.
     */
    public static void unregister(Context context) {
        if (registered) {
            context.getApplicationContext().unregisterReceiver(receiver);
            registered = false;
            listener = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            String mac = NetworkUtils.getMacAddress();
            if (listener != null) {
                listener.onNetChanged(mac);
            }
            // Posted on every connectivity broadcast whether or not a listener is set, so register
            // without a listener still reaches EventManager.
            EventManager.getInstance().postData(-102, "net changed", mac);
        }
    }

}
