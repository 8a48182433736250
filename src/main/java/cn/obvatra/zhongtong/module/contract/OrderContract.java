/*
 * Declares the data operations behind sending parcels and managing addresses, each returning an
 * RxJava Observable of the type in its signature. Implementations decide where the data comes from
 * and on which thread it arrives. Address and order calls take request objects, while the
 * default-address lookup takes none and OCR parsing takes a file path.
 */
package cn.obvatra.zhongtong.module.contract;

import cn.obvatra.zhongtong.api.entity.request.AddAddressRequest;
import cn.obvatra.zhongtong.api.entity.request.AdressBean;
import cn.obvatra.zhongtong.api.entity.request.AdressInfoRequest;
import cn.obvatra.zhongtong.api.entity.request.AnalysisRequest;
import cn.obvatra.zhongtong.api.entity.request.CheckRealNameRequest;
import cn.obvatra.zhongtong.api.entity.request.CreateNewOrderRequest;
import cn.obvatra.zhongtong.api.entity.request.DeleteAdressRequest;
import cn.obvatra.zhongtong.api.entity.request.SearchAdressRequest;
import cn.obvatra.zhongtong.api.entity.response.AdressInfoResponse;
import cn.obvatra.zhongtong.api.entity.response.AnalysisResponse;
import cn.obvatra.zhongtong.api.entity.response.CheckRealNameResponse;
import cn.obvatra.zhongtong.api.entity.response.CreateNewOrderResponse;
import cn.obvatra.zhongtong.api.entity.response.OcrAnalysisAddressResponse;
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq;
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp;

import io.reactivex.Observable;

/**
 * 寄件与地址的数据契约
 */
public interface OrderContract {

    interface Model {
        /**
         * Adding, deleting and updating an address answer with a plain String rather than a typed
         * response.
         */
        Observable<String> addAddress(AddAddressRequest request);

        Observable<AnalysisResponse> addressAnalysis(AnalysisRequest request);

        Observable<CheckRealNameResponse> checkRealNameByMobile(CheckRealNameRequest request);

        Observable<CreateNewOrderResponse> createNewOrder(CreateNewOrderRequest request);

        Observable<String> deleteAddress(DeleteAdressRequest request);

        Observable<AdressInfoResponse> getAddressList(AdressInfoRequest request);

        Observable<AdressBean> getDefaultAddress();

        /**
         * This takes a file path rather than a request object, so the implementation reads the
         * image itself.
         */
        Observable<OcrAnalysisAddressResponse> ocrAnalysisAddress(String path);

        Observable<AdressBean> searchAddress(SearchAdressRequest request);

        Observable<OrderDetailsResp> searchOrderDetail(OrderBillReq req);

        Observable<String> updateAddress(AdressBean adressBean);
    }
}
