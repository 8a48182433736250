/*
 * Process-wide singleton that implements OrderContract.Model by forwarding each call to an
 * OrderService built once by the inherited createTokenService. Each method returns the service's
 * Observable composed with ResultTransformer.handleResult(), whose output type is what the method
 * declares. ocrAnalysisAddress is the one call that does local work first, packing an image file
 * into multipart form parts before handing them to the service.
 */
package cn.obvatra.zhongtong.mvp.model;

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
import cn.obvatra.zhongtong.net.service.OrderService;
import cn.obvatra.zhongtong.module.contract.OrderContract;
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq;
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp;

import com.brivitro.net.ResultTransformer;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import service.ServiceFactory;

public class OrderModel extends ServiceFactory implements OrderContract.Model {

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile OrderModel instance;
    private OrderService orderService;

    /**
     * Double-checked locking: the outer test skips the lock once an instance exists, and the inner
     * test stops two threads that both saw null from each building an instance.
     */
    public static OrderModel getInstance() {
        if (instance == null) {
            synchronized (OrderModel.class) {
                if (instance == null) {
                    instance = new OrderModel();
                }
            }
        }
        return instance;
    }

    private OrderModel() {
        // The constructor is private and runs only through getInstance, so the service is created
        // once per process.
        orderService = createTokenService(OrderService.class);
    }


    @Override
    public Observable<String> addAddress(AddAddressRequest request) {
        return orderService.addAddress(request).compose(ResultTransformer.handleResult());
    }

    @Override
    public Observable<AnalysisResponse> addressAnalysis(AnalysisRequest request) {
        return orderService.addressAnalysis(request).compose(ResultTransformer.handleResult());
    }

    @Override
    public Observable<CheckRealNameResponse> checkRealNameByMobile(CheckRealNameRequest request) {
        return orderService.checkRealNameByMobile(request).compose(ResultTransformer.handleResult());
    }

    @Override
    public Observable<CreateNewOrderResponse> createNewOrder(CreateNewOrderRequest request) {
        return orderService.createNewOrder(request).compose(ResultTransformer.handleResult());
    }

    @Override
    public Observable<String> deleteAddress(DeleteAdressRequest request) {
        return orderService.deleteAddress(request).compose(ResultTransformer.handleResult());
    }

    @Override
    public Observable<AdressInfoResponse> getAddressList(AdressInfoRequest request) {
        return orderService.getAddressList(request).compose(ResultTransformer.handleResult());
    }

    @Override
    public Observable<AdressBean> getDefaultAddress() {
        return orderService.getDefaultAddress().compose(ResultTransformer.handleResult());
    }

    @Override
    public Observable<OcrAnalysisAddressResponse> ocrAnalysisAddress(String userId) {
        // The argument is used as the path of the image file to upload.
        File file = new File(userId);
        // The userId form field is a fixed string, not the method argument.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userId", "YOUR_OCR_USER_ID");
        // The file is declared image/jpeg whatever its real format; OkHttp reads it only when the
        // body is written, so a missing path surfaces as an error during the request rather than
        // here.
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("image/jpeg"), file);
        builder.addFormDataPart("file", file.getName(), requestBody);
        // Only the parts list is passed on, so the service builds its own multipart body from
        // these two parts.
        List<MultipartBody.Part> parts = builder.build().parts();
        return orderService.ocrAnalysisAddress(parts).compose(ResultTransformer.handleResult());
    }

    @Override
    public Observable<AdressBean> searchAddress(SearchAdressRequest request) {
        return orderService.searchAddress(request).compose(ResultTransformer.handleResult());
    }

    @Override
    public Observable<OrderDetailsResp> searchOrderDetail(OrderBillReq req) {
        return orderService.searchOrderDetail(req).compose(ResultTransformer.handleResult());
    }
    @Override
    public Observable<String> updateAddress(AdressBean adressBean) {
        return orderService.updateAddress(adressBean).compose(ResultTransformer.handleResult());
    }
}
