/*
 * Both methods send an address request as a POST to the URL the request object supplies, and
 * report the outcome to the handler the caller passes in.
 */
package cn.obvatra.zhongtong.util.net.api;

import android.content.Context;

import cn.obvatra.zhongtong.bean.AddressAddRequest;
import cn.obvatra.zhongtong.bean.AddressUpdateRequest;
import cn.obvatra.zhongtong.bean.AddressesSearchResponse;
import cn.obvatra.zhongtong.util.ApiClient;

/**
 * Address book: adds or changes one address. The callers need only the outcome, so the handler
 * gets no data.
 */
public class AddressApi {

    public static void addAddress(Context context, AddressAddRequest request,
                                  ResponseHandler<AddressesSearchResponse.DataBean.ItemsBean> handler) {
        // The cast on null only chooses which post overload the compiler calls; the result class
        // passed is still null.
        ApiClient.post(request.getUrl(), request, (Class<AddressesSearchResponse.DataBean.ItemsBean>) null, handler);
    }

    public static void updateAddress(Context context, AddressUpdateRequest request,
                                     ResponseHandler<AddressesSearchResponse.DataBean.ItemsBean> handler) {
        ApiClient.post(request.getUrl(), request, (Class<AddressesSearchResponse.DataBean.ItemsBean>) null, handler);
    }
}
