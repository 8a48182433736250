/*
 * Lists orders with status code 4; everything else is inherited from OrderFragment.
 */
package cn.obvatra.zhongtong.activity.main.my_order;

public class OrderSignFragment extends OrderFragment {
    private static final String TAG = "OrderSignFragment";

    @Override
    String getStatusCodes() {
        return "4";
    }

}
