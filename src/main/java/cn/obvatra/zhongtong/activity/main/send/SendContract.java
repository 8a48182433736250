/*
 * Splits the send screen into a passive view and a presenter. The presenter keeps the order state
 * and makes every decision; the view only shows values, opens pickers and navigates when asked.
 * User actions and activity results flow into the presenter, which answers through the view's show
 * and navigation calls.
 */
package cn.obvatra.zhongtong.activity.main.send;

import android.content.Context;
import android.content.Intent;

import cn.obvatra.zhongtong.bean.AddressesSearchResponse;

/**
 * The send screen and the presenter that holds the order being filled in.
 */
public interface SendContract {

    /**
     * Calls the presenter makes back into the screen. getViewContext also serves as the context
     * for network requests.
     */
    interface SendView {
        void showSender(AddressesSearchResponse.DataBean.ItemsBean sender);

        void showReceiver(AddressesSearchResponse.DataBean.ItemsBean receiver);

        void editSender(AddressesSearchResponse.DataBean.ItemsBean bean);

        void editReceiver(AddressesSearchResponse.DataBean.ItemsBean bean);

        void showGoodsType(String goodsType);

        void showRemark(String remark);

        void showWeight(double weight);

        void setMinusEnabled(boolean enable);

        void showMessage(String msg);

        void toLogin();

        void selectSenderAddress();

        void selectReceiverAddress();

        void showLeaveDialog();

        void goBack();

        Context getViewContext();

        void selectRoute();

        void toSendSuccess(String orderNumber, AddressesSearchResponse.DataBean.ItemsBean sender,
                           AddressesSearchResponse.DataBean.ItemsBean receiver);

        void showPrice(String price);

        void showTime(String time);

        void showRouteEditMode();

        void showSmsDialog(String mobile);

        void setSaveRouteVisible(boolean visibile);
    }

    /**
     * Entry points the screen calls on user actions and on activity results. start shows the
     * initial state once the view is ready.
     */
    interface SendPresenter {
        void start();

        void submit();

        void onRouteEditClick();

        void onSenderInfoClick();

        void onSenderAddressSelectClick();

        void onReceiverInfoClick();

        void onReceiverAddressSelectClick();

        void decreaseWeight();

        void increaseWeight();

        void setWeight(String weight);

        void setRemark(String remark);

        void setGoodsType(String goodsType);

        void onKeyboardChanged(boolean translate);

        void onSaveRouteOff();

        void onBack();

        void onRoutesMenuClick();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onAddressChanged();
    }
}
