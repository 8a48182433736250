package cn.obvatra.zhongtong.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络
 */
public class NetworkHelper {

    public static class NetUtil {

        /**
         * 当前连接的网络类型（ConnectivityManager.TYPE_*），没有连接时为 -1
         */
        public static int getNetworkType(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected() ? info.getType() : -1;
        }
    }
}
