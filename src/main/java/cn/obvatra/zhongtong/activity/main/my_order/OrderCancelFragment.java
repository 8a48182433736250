/*
 * Supplies the order tab for the negative status codes -1, -2, -3, -5 and -6.
 */
package cn.obvatra.zhongtong.activity.main.my_order;

public class OrderCancelFragment extends OrderFragment {
    private static final String TAG = "OrderCancelFragment";

    @Override
    String getStatusCodes() {
        return "-1,-2,-3,-5,-6";
    }
}
