/*
 * Captures one location fix at construction, so the region shown is that fix's province, city and
 * district even if later fixes arrive before it runs.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import com.baidu.location.BDLocation;

/**
 * Shows the located province, city and district in the region field (on the UI thread).
 */
class MyInfoLocationRunnable implements Runnable {
    private final MyInfoActivity activity;
    private final BDLocation location;

    MyInfoLocationRunnable(MyInfoActivity activity, BDLocation location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void run() {
        activity.showAddress(location.getProvince(), location.getCity(), location.getDistrict());
    }
}
