/*
 * Sorts the numeric order status into the tab groups and gives its display text. The groups never
 * overlap, so the order of the checks in getStatusText does not change the result.
 */
package cn.obvatra.zhongtong.util;

/**
 * Order status codes as the order tabs group them: 0, 1, 2 not picked up yet; 3, 99 picked up and
 * on the way; 4 signed; the negative codes cancelled.
 */
public class OrderStatusUtil {

    public static boolean isPending(int code) {
        return code == 0 || code == 1 || code == 2;
    }

    public static boolean isTransferring(int code) {
        return code == 3 || code == 99;
    }

    public static boolean isFinished(int code) {
        return code == 4;
    }

    /**
     * Only an order that has not been picked up yet can be cancelled.
     */
    public static boolean canCancel(int code) {
        return isPending(code);
    }

    public static String getStatusText(int code) {
        if (isPending(code)) return "未取件";
        if (isTransferring(code)) return "已取件";
        if (isFinished(code)) return "已签收";
        // Example: -1 gives the cancelled text, while 5 matches no group and gives the unknown
        // text.
        if (code < 0) return "已取消";
        return "未知";
    }
}
