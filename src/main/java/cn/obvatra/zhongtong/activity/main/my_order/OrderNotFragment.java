/*
 * Lists orders whose status codes are 0, 1 or 2, and calls onShow once its view exists so the
 * first load starts without an outside call.
 */
package cn.obvatra.zhongtong.activity.main.my_order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public class OrderNotFragment extends OrderFragment {
    private static final String TAG = "OrderNotFragment";

    @Override
    String getStatusCodes() {
        return "0,1,2";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        onShow();
    }
}
