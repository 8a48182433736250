/*
 * Supplies the order tab for status codes 3 and 99, which MyOrderActivity also counts for this
 * tab's title, and keeps the view OrderFragment builds.
 */
package cn.obvatra.zhongtong.activity.main.my_order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class OrderAlreadyFragment extends OrderFragment {

    @Override
    String getStatusCodes() {
        return "3,99";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
