// Stand-in for the Baidu map SDK's BaiduMapNavigation (com.baidu.mapapi.navi, not served): there is no Baidu Maps app to hand the trip to,
// so nothing opens and the call answers false.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.util.Log;

public class BaiduMapNavigation {
    public static boolean openBaiduMapNavi(NaviParaOption option, Context context) {
        Log.w("BaiduMapNavigation", "no navigation app in this build; trip not opened");
        return false;
    }
}
