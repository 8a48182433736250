/*
 * Forwards each address-page request to the shared OrderModel and hands the result to the matching
 * View callback. Every method subscribes at once and returns; the result or failure arrives later
 * through a LiveDataObserver. Most methods use the inner Observer, which sends failures to
 * showMessage. getAdressList overrides the failure path itself, so the list page receives a null
 * info and the message in one callback.
 */
package cn.obvatra.zhongtong.mvp.presenter;

import cn.obvatra.zhongtong.api.entity.request.AddAddressRequest;
import cn.obvatra.zhongtong.api.entity.request.AdressBean;
import cn.obvatra.zhongtong.api.entity.request.AdressInfoRequest;
import cn.obvatra.zhongtong.api.entity.request.AnalysisRequest;
import cn.obvatra.zhongtong.api.entity.request.CheckRealNameRequest;
import cn.obvatra.zhongtong.api.entity.request.CreateNewOrderRequest;
import cn.obvatra.zhongtong.api.entity.request.DeleteAdressRequest;
import cn.obvatra.zhongtong.api.entity.response.AdressInfoResponse;
import cn.obvatra.zhongtong.api.entity.response.AnalysisResponse;
import cn.obvatra.zhongtong.api.entity.response.CheckRealNameResponse;
import cn.obvatra.zhongtong.api.entity.response.CreateNewOrderResponse;
import cn.obvatra.zhongtong.api.entity.response.OcrAnalysisAddressResponse;
import cn.obvatra.zhongtong.module.contract.OrderContract;
import cn.obvatra.zhongtong.mvp.contract.AdressContract;
import cn.obvatra.zhongtong.mvp.model.OrderModel;

import com.brivitro.net.LiveDataObserver;

/**
 * 地址簿、地址编辑与寄件页的 presenter；请求失败的原因交给 showMessage。
 */
public class AddressPresenterImpl implements AdressContract.Presenter {
    private AdressContract.View view;
    private OrderContract.Model model;

    public AddressPresenterImpl(AdressContract.View view) {
        this.view = view;
        // OrderModel is obtained through getInstance, so every presenter shares one model.
        model = OrderModel.getInstance();
    }

    /**
     * 失败时把原因交给 showMessage 的观察者
     */
    private abstract class Observer<T> extends LiveDataObserver<T> {
        @Override
        protected void showError(String msg, String errTag) {
            view.showMessage(msg);
        }
    }

    @Override
    public void addAddress(final AddAddressRequest request) {
        model.addAddress(request).subscribe(new Observer<String>() {
            @Override
            public void onNext(String data) {
                // Reports the saved fields from the request, not from the server reply, which is
                // ignored. Only the first bean is used, so the list must hold at least one entry
                // or get(0) throws.
                AdressBean saved = request.getList().get(0);
                view.onAddressDetected(saved.getContactName(), saved.getPhoneNumber(), saved.getAddress());
            }
        });
    }

    @Override
    public void analysisAddress(AnalysisRequest request) {
        model.addressAnalysis(request).subscribe(new Observer<AnalysisResponse>() {
            @Override
            public void onNext(AnalysisResponse data) {
                view.onAnalysisSuccess(data);
            }
        });
    }

    @Override
    public void ocrAnalysisAddress(String path) {
        model.ocrAnalysisAddress(path).subscribe(new Observer<OcrAnalysisAddressResponse>() {
            @Override
            public void onNext(OcrAnalysisAddressResponse data) {
                view.onOcrSuccess(data);
            }
        });
    }

    @Override
    public void createOrder(CreateNewOrderRequest request) {
        model.createNewOrder(request).subscribe(new Observer<CreateNewOrderResponse>() {
            @Override
            public void onNext(CreateNewOrderResponse data) {
                view.onOrderCreated(data);
            }
        });
    }

    @Override
    public void deleteAddress(DeleteAdressRequest request) {
        model.deleteAddress(request).subscribe(new Observer<String>() {
            @Override
            public void onNext(String data) {
                // Delete and update share onUpdateSuccess and pass the server's reply string as
                // the message.
                view.onUpdateSuccess(data);
            }
        });
    }

    @Override
    public void getAdressList(AdressInfoRequest request) {
        // Uses a plain LiveDataObserver instead of the inner Observer, because a failure must
        // reach onAdressInfoLoaded with a null info rather than go to showMessage.
        model.getAddressList(request).subscribe(new LiveDataObserver<AdressInfoResponse>() {
            @Override
            public void onNext(AdressInfoResponse data) {
                view.onAdressInfoLoaded(data, null);
            }

            @Override
            protected void showError(String msg, String errTag) {
                view.onAdressInfoLoaded(null, msg);
            }
        });
    }

    @Override
    public void loadDefaultSender() {
        model.getDefaultAddress().subscribe(new Observer<AdressBean>() {
            @Override
            public void onNext(AdressBean data) {
                view.onAdressLoaded(data);
            }
        });
    }

    @Override
    public void queryRealNameStatus(String mobile) {
        // Wraps the bare mobile number in the request type the model expects.
        CheckRealNameRequest request = new CheckRealNameRequest();
        request.setMobile(mobile);
        model.checkRealNameByMobile(request).subscribe(new Observer<CheckRealNameResponse>() {
            @Override
            public void onNext(CheckRealNameResponse data) {
                // Only the boolean is forwarded; the rest of the response is dropped.
                view.setRealNameState(data.isHasRealName());
            }
        });
    }

    @Override
    public void updateAdress(AdressBean adressBean) {
        model.updateAddress(adressBean).subscribe(new Observer<String>() {
            @Override
            public void onNext(String data) {
                view.onUpdateSuccess(data);
            }
        });
    }
}
