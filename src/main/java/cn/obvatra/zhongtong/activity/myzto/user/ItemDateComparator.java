/*
 * Orders point records by their CreateOn text, descending, by swapping the arguments to
 * String.compareTo.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import java.util.Comparator;

import cn.obvatra.zhongtong.bean.IntegralDetailResponse;

/**
 * Newest record first (the ISO-style CreateOn texts sort as dates).
 */
class ItemDateComparator implements Comparator<IntegralDetailResponse.DataBean.ItemsBean> {
    ItemDateComparator(IntegralDetailActivity activity) {
    }

    @Override
    public int compare(IntegralDetailResponse.DataBean.ItemsBean o1, IntegralDetailResponse.DataBean.ItemsBean o2) {
        // Plain text comparison, so the order holds only while all CreateOn values share one
        // fixed-width format.
        return o2.getCreateOn().compareTo(o1.getCreateOn());
    }
}
