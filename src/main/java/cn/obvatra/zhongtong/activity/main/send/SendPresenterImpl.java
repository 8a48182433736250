/*
 * Keeps the state of one send order and drives the send screen through SendContract.SendView. The
 * constructor reads the launch extras, start shows the initial state, and later actions and picker
 * results change sender, receiver, weight, remark or goods type and redraw the view. Once both
 * ends are set, onAddressChanged fetches the fees, and showPrice recomputes the price whenever the
 * weight changes. Submitting needs both ends and a login; it creates the order and, unless turned
 * off, also saves the pair as a route.
 */
package cn.obvatra.zhongtong.activity.main.send;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.bean.AddressesSearchResponse.DataBean.ItemsBean;
import cn.obvatra.zhongtong.bean.MyRoutesResponse;
import cn.obvatra.zhongtong.bean.OrderCreateInfoBean;
import cn.obvatra.zhongtong.bean.PriceSearchRequest;
import cn.obvatra.zhongtong.bean.PriceSearchResponse;
import cn.obvatra.zhongtong.bean.RouteAddRequest;
import cn.obvatra.zhongtong.bean.RouteUpdateRequest;
import cn.obvatra.zhongtong.bean.SenderInfo;
import cn.obvatra.zhongtong.util.ApiClient;
import cn.obvatra.zhongtong.util.http.ResponseCallback;
import cn.obvatra.zhongtong.util.http.api.OrderApi;
import cn.obvatra.zhongtong.util.net.api.ResponseHandler;

/**
 * Holds the order being filled in on the send screen: sender, receiver, goods type, weight (whole
 * kilos, at least 1) and remark. Action 1 edits a saved route, action 2 starts from one; the
 * extras "send_info" and "send_mark" (a re-order) give the sender and the remark.
 */
public class SendPresenterImpl implements SendContract.SendPresenter {
    /**
     * Any other action value, including the default 0, is treated as a plain send.
     */
    private static final int ACTION_EDIT_ROUTE = 1;

    private final SendContract.SendView view;
    /**
     * Not final because it is read again after the login screen returns. An empty or null value
     * means logged out.
     */
    private String openId;
    private final int action;
    /**
     * The route being edited or applied. It is replaced when a route is picked from the routes
     * list.
     */
    private MyRoutesResponse.DataBean.ItemsBean route;
    private final SenderInfo reorderSender;

    private ItemsBean sender;
    private ItemsBean receiver;
    private String goodsType = "";
    private String remark = "";
    private double weight = 1;
    /**
     * A route is saved after a successful order unless onSaveRouteOff has turned this off. Nothing
     * turns it back on.
     */
    private boolean saveRoute = true;
    /**
     * Fee table for the current sender and receiver cities. It is null until fetched and after a
     * failed fetch, and while null no price is computed.
     */
    private PriceSearchResponse.DataBean price;

    public SendPresenterImpl(SendContract.SendView view, String openId, Intent intent) {
        this.view = view;
        this.openId = openId;
        this.action = intent.getIntExtra("action", 0);
        this.route = (MyRoutesResponse.DataBean.ItemsBean) intent.getSerializableExtra("route");
        this.reorderSender = (SenderInfo) intent.getSerializableExtra("send_info");
        // The remark extra is used only when present, so otherwise the empty default stays.
        if (intent.getStringExtra("send_mark") != null) this.remark = intent.getStringExtra("send_mark");
    }

    @Override
    public void start() {
        // The route fills both ends first, and a re-order then replaces only the sender. When both
        // extras are given, the sender comes from the re-order.
        if (route != null) fillFromRoute(route);
        // A re-order (from an order's info screen) starts with that order's sender and remark.
        if (reorderSender != null) {
            sender = new ItemsBean();
            sender.setContactName(reorderSender.getName());
            sender.setMobile(reorderSender.getMobile());
            sender.setProvince(reorderSender.getProv());
            sender.setCity(reorderSender.getCity());
            sender.setDistrict(reorderSender.getCounty());
            sender.setAddress(reorderSender.getAddress());
            view.showSender(sender);
        }
        view.showRemark(remark);
        if (action == ACTION_EDIT_ROUTE) view.showRouteEditMode();
        view.showWeight(weight);
        // The minus button is enabled only above the floor of 1 kilo.
        view.setMinusEnabled(weight > 1);
        view.setSaveRouteVisible(isLogined() && action != ACTION_EDIT_ROUTE);
        // Placeholder until fees are fetched for both ends.
        view.showPrice("~");
    }

    @Override
    public void submit() {
        // The checks run in this order, so a missing sender is reported before a missing receiver,
        // and both before the login check.
        if (sender == null) {
            view.showMessage("请填写寄件人信息");
        } else if (receiver == null) {
            view.showMessage("请填写收件人信息");
        } else if (!isLogined()) {
            view.toLogin();
        } else {
            OrderCreateInfoBean info = new OrderCreateInfoBean()
                    .setSenderName(sender.getContactName()).setSenderPhone(sender.getMobile())
                    .setSenderProvince(sender.getProvince()).setSenderCity(sender.getCity())
                    .setSenderDistrict(sender.getDistrict()).setSenderAddress(sender.getAddress())
                    .setReceiverName(receiver.getContactName()).setReceiverPhone(receiver.getMobile())
                    .setReceiverProvince(receiver.getProvince()).setReceiverCity(receiver.getCity())
                    .setReceiverDistrict(receiver.getDistrict()).setReceiverAddress(receiver.getAddress())
                    .setWeight(String.valueOf((int) weight)).setGoodsType(goodsType).setRemark(remark);
            OrderApi.createOrder(view.getViewContext(), openId, info, new ResponseCallback<String>() {
                @Override
                public void success(String message, String orderCode) {
                    // The route is saved only after the order succeeds, and the save's own result
                    // is ignored.
                    if (saveRoute) saveRoute();
                    view.toSendSuccess(orderCode, sender, receiver);
                }

                @Override
                public void failure(String message) {
                    view.showMessage(message);
                }
            });
        }
    }

    /**
     * Saves the edited route (edit mode) and goes back.
     */
    @Override
    public void onRouteEditClick() {
        // The update needs both ends. It reuses the edited route's id, so the saved route is
        // overwritten rather than added.
        if (sender == null || receiver == null) {
            view.showMessage("请填写完整路线");
            return;
        }
        RouteUpdateRequest request = new RouteUpdateRequest();
        request.setOpenId(openId);
        request.setID(route.getCID());
        request.setOutContactName(sender.getContactName());
        request.setOutMobile(sender.getMobile());
        request.setOutProvince(sender.getProvince());
        request.setOutCity(sender.getCity());
        request.setOutDistrict(sender.getDistrict());
        request.setOutAddress(sender.getAddress());
        request.setGetContactName(receiver.getContactName());
        request.setGetMobile(receiver.getMobile());
        request.setGetProvince(receiver.getProvince());
        request.setGetCity(receiver.getCity());
        request.setGetDistrict(receiver.getDistrict());
        request.setGetAddress(receiver.getAddress());
        ApiClient.UserApi.RouteApi.send(view.getViewContext(), request, new ResponseHandler<Object>() {
            @Override
            public void onSuccess(Object response) {
                view.showMessage("保存成功");
                view.goBack();
            }

            @Override
            public void onFailure(String errMsg) {
                view.showMessage(errMsg);
            }
        });
    }

    @Override
    public void onSenderInfoClick() {
        // Passes the current sender, which may still be null.
        view.editSender(sender);
    }

    @Override
    public void onSenderAddressSelectClick() {
        // Picking from the address book needs a login; otherwise the login screen opens.
        if (isLogined()) view.selectSenderAddress();
        else view.toLogin();
    }

    @Override
    public void onReceiverInfoClick() {
        view.editReceiver(receiver);
    }

    @Override
    public void onReceiverAddressSelectClick() {
        if (isLogined()) view.selectReceiverAddress();
        else view.toLogin();
    }

    @Override
    public void decreaseWeight() {
        // The weight never drops below 1; at 1 this call does nothing.
        if (weight > 1) {
            weight--;
            view.showWeight(weight);
            view.setMinusEnabled(weight > 1);
            showPrice();
        }
    }

    @Override
    public void increaseWeight() {
        // There is no upper limit. Each step redraws the weight and, if fees are known, the price.
        weight++;
        view.showWeight(weight);
        view.setMinusEnabled(weight > 1);
        showPrice();
    }

    /**
     * Typed weight, rounded up to whole kilos; text that is no number above 0 keeps the old weight.
     */
    @Override
    public void setWeight(String text) {
        double typed;
        try {
            // Rounds up: "2.3" gives 3 and "0.4" gives 1, while "0" gives 0 and is rejected below.
            typed = Math.ceil(Double.parseDouble(text));
        } catch (NumberFormatException e) {
            return;
        }
        // An unchanged weight skips the price recalculation.
        if (typed < 1 || typed == weight) return;
        weight = typed;
        view.setMinusEnabled(weight > 1);
        showPrice();
    }

    @Override
    public void setRemark(String remark) {
        this.remark = remark;
        view.showRemark(remark);
    }

    @Override
    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
        view.showGoodsType(goodsType);
    }

    /**
     * The screen lays itself out again when the keyboard opens; the order is not affected.
     */
    @Override
    public void onKeyboardChanged(boolean translate) {
    }

    @Override
    public void onSaveRouteOff() {
        saveRoute = false;
    }

    /**
     * Leaving with addresses filled in asks first.
     */
    @Override
    public void onBack() {
        if (sender != null || receiver != null) view.showLeaveDialog();
        else view.goBack();
    }

    @Override
    public void onRoutesMenuClick() {
        if (isLogined()) view.selectRoute();
        else view.toLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or login changes nothing.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case SendActivity.REQUEST_SENDER:
                // The picker returns the chosen address under the "data" extra, and it replaces
                // the sender outright.
                sender = (ItemsBean) data.getSerializableExtra("data");
                view.showSender(sender);
                break;
            case SendActivity.REQUEST_RECEIVER:
                receiver = (ItemsBean) data.getSerializableExtra("data");
                view.showReceiver(receiver);
                break;
            case SendActivity.REQUEST_ROUTE:
                // A picked route overwrites both ends and becomes the route used for later edits.
                route = (MyRoutesResponse.DataBean.ItemsBean) data.getSerializableExtra("data");
                fillFromRoute(route);
                break;
            case SendActivity.REQUEST_LOGIN:
                // The host context must be a BaseActivity. The new open id can switch the
                // presenter to logged in and so reveal the save-route switch.
                openId = ((BaseActivity) view.getViewContext()).getOpenId();
                view.setSaveRouteVisible(isLogined() && action != ACTION_EDIT_ROUTE);
                break;
        }
    }

    /**
     * With both ends known, the fees between their cities are fetched and the price shown.
     */
    @Override
    public void onAddressChanged() {
        if (sender == null || receiver == null) return;
        PriceSearchRequest.DataBean info = new PriceSearchRequest.DataBean();
        info.setSendProv(sender.getProvince());
        info.setSendCity(sender.getCity());
        info.setDispProv(receiver.getProvince());
        info.setDispCity(receiver.getCity());
        OrderApi.searchPrice(view.getViewContext(), info, new ResponseHandler<PriceSearchResponse.DataBean>() {
            @Override
            public void onSuccess(PriceSearchResponse.DataBean response) {
                price = response;
                showPrice();
            }

            @Override
            public void onFailure(String errMsg) {
                // Clearing the fees stops later weight changes from being priced with stale
                // figures.
                price = null;
                view.showPrice("~");
            }
        });
    }

    /**
     * First kilo at the first fee, every further kilo at the added fee.
     */
    private void showPrice() {
        if (price == null) return;
        try {
            // For example, first fee "12", added fee "2" and weight 3 give 12 + 2 × 2 = 16, shown
            // as "16元".
            int fee = Integer.parseInt(price.getFirstMoney()) + ((int) weight - 1) * Integer.parseInt(price.getAddMoney());
            view.showPrice(fee + "元");
            // Hours are cut to whole numbers, so 24.5 shows "24小时"; zero or less shows "暂无".
            view.showTime(price.getHour() > 0 ? (int) price.getHour() + "小时" : "暂无");
        } catch (NumberFormatException e) {
            view.showPrice("~");
        }
    }

    private void fillFromRoute(MyRoutesResponse.DataBean.ItemsBean route) {
        // New beans are built from the route's Out fields for the sender and its Get fields for
        // the receiver, replacing both ends.
        sender = new ItemsBean();
        sender.setContactName(route.getOutContactName());
        sender.setMobile(route.getOutMobile());
        sender.setProvince(route.getOutProvince());
        sender.setCity(route.getOutCity());
        sender.setDistrict(route.getOutDistrict());
        sender.setAddress(route.getOutAddress());
        receiver = new ItemsBean();
        receiver.setContactName(route.getGetContactName());
        receiver.setMobile(route.getGetMobile());
        receiver.setProvince(route.getGetProvince());
        receiver.setCity(route.getGetCity());
        receiver.setDistrict(route.getGetDistrict());
        receiver.setAddress(route.getGetAddress());
        view.showSender(sender);
        view.showReceiver(receiver);
    }

    /**
     * Adds the current pair as a new route. It is only called after a successful order, so both
     * ends are set, and its outcome is not reported to the user.
     */
    private void saveRoute() {
        RouteAddRequest request = new RouteAddRequest();
        request.setOpenId(openId);
        request.setOutContactName(sender.getContactName());
        request.setOutMobile(sender.getMobile());
        request.setOutProvince(sender.getProvince());
        request.setOutCity(sender.getCity());
        request.setOutDistrict(sender.getDistrict());
        request.setOutAddress(sender.getAddress());
        request.setGetContactName(receiver.getContactName());
        request.setGetMobile(receiver.getMobile());
        request.setGetProvince(receiver.getProvince());
        request.setGetCity(receiver.getCity());
        request.setGetDistrict(receiver.getDistrict());
        request.setGetAddress(receiver.getAddress());
        ApiClient.UserApi.RouteApi.send(view.getViewContext(), request, new ResponseHandler<Object>() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });
    }

    private boolean isLogined() {
        return !TextUtils.isEmpty(openId);
    }
}
