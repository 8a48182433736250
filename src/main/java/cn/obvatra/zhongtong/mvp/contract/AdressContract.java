/*
 * Defines the callbacks an address-book, address-edit or send page receives and the requests its
 * presenter accepts. The page calls a Presenter method, and the presenter answers later through
 * the matching View callback. Failures arrive through showMessage. The one exception is the
 * address list, whose failure comes back through onAdressInfoLoaded with a null info and the
 * reason beside it.
 */
package cn.obvatra.zhongtong.mvp.contract;

import cn.obvatra.zhongtong.api.entity.request.AddAddressRequest;
import cn.obvatra.zhongtong.api.entity.request.AdressBean;
import cn.obvatra.zhongtong.api.entity.request.AdressInfoRequest;
import cn.obvatra.zhongtong.api.entity.request.AnalysisRequest;
import cn.obvatra.zhongtong.api.entity.request.CreateNewOrderRequest;
import cn.obvatra.zhongtong.api.entity.request.DeleteAdressRequest;
import cn.obvatra.zhongtong.api.entity.response.AdressInfoResponse;
import cn.obvatra.zhongtong.api.entity.response.AnalysisResponse;
import cn.obvatra.zhongtong.api.entity.response.CreateNewOrderResponse;
import cn.obvatra.zhongtong.api.entity.response.OcrAnalysisAddressResponse;

/**
 * 地址簿、地址编辑与寄件页的契约
 */
public interface AdressContract {

    interface View {
        /**
         * 地址保存成功，带回保存的姓名、电话与详细地址。
         */
        void onAddressDetected(String name, String phone, String address);

        /**
         * 地址列表；取失败时 info 为 null，第二个参数是失败原因。
         */
        void onAdressInfoLoaded(AdressInfoResponse info, String errorMessage);

        /**
         * 默认寄件地址；没有时为 null。
         */
        void onAdressLoaded(AdressBean adress);

        void onAdressUpdated(AdressBean adress);

        void onAnalysisSuccess(AnalysisResponse response);

        void onOcrSuccess(OcrAnalysisAddressResponse response);

        void onOrderCreated(CreateNewOrderResponse response);

        /**
         * 寄件人是否已实名
         */
        void setRealNameState(boolean realNameState);

        /**
         * In AddressPresenterImpl this receives the failure text of every request except the
         * address list.
         */
        void showMessage(String message);

        /**
         * 修改或删除成功
         */
        void onUpdateSuccess(String message);
    }

    interface Presenter {
        void addAddress(AddAddressRequest request);

        void analysisAddress(AnalysisRequest request);

        void ocrAnalysisAddress(String path);

        void createOrder(CreateNewOrderRequest request);

        void deleteAddress(DeleteAdressRequest request);

        void getAdressList(AdressInfoRequest request);

        /**
         * Takes no arguments because the model decides which address is the default; the answer
         * comes back through onAdressLoaded.
         */
        void loadDefaultSender();

        /**
         * Answers through setRealNameState with whether this mobile number has a real-name record.
         */
        void queryRealNameStatus(String mobile);

        void updateAdress(AdressBean adressBean);
    }
}
