/*
 * Shared contract and constants for request beans. Each request supplies its endpoint through
 * getUrl by appending a path to IP_SERVER, and can preset its fields from FROM and the ENTRY_*
 * values. Two builders turn an OrderCreateInfoBean into order requests: both assemble the same
 * nested DataBean with one item, a sender and a receiver, and serialize it with JsonUtil into the
 * request's Data string. The logged-in builder then adds the open id; the no-login builder adds
 * the mobile number and check code.
 */
package cn.obvatra.zhongtong.bean;

import android.text.TextUtils;

import cn.obvatra.zhongtong.util.JsonUtil;
import cn.obvatra.zhongtong.util.NetworkHelper.RequestDigest;

import java.util.ArrayList;
import java.util.List;

public interface BaseRequest {

    /**Server路径信息*/
    String IP_SERVER = "https://usercenter.example";

	/**返回数据是否需要base64解密*/
    boolean IS_BASE64 = false;
    /**
     * Interface fields are implicitly public static final; request beans copy FROM into their From
     * field.
     */
    String FROM = "APP";
    String COMPANY_ID ="APP";
    /**登陆*/
    String ENTRY_LOGIN_MOBILE = "Login";
    String ENTRY_LOGIN_ACCOUNT = "LoginByUser";
    /**注册*/
    String ENTRY_REGISTER = "Register";
    /**找回密码*/
    String ENTRY_FIND_PASSWORD = "FindPassword";
    /**绑定手机号码*/
    String ENTRY_CHANGE_MOBILE = "Bind";
    /**未登录下单*/
    String ENTRY_NO_LOGIN_ORDER = "NoLoginOrder";
    /**用户实名认证*/
    String ENTRY_REAL_NAME = "IdCard";

    /**
     * Unlike the literal constants, this value is computed by RequestDigest.digest() once, when
     * the interface is initialized, and is then shared rather than recomputed for each request.
     */
    String DATA_DIGEST = RequestDigest.digest();

    String getUrl();

    /**
     * Open id and info bean are collected through chained setters and are read only when build()
     * runs.
     */
    class OrderCreateRequestBuilder{
        OrderCreateInfoBean infoBean;
        String openId;

        public OrderCreateRequestBuilder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public OrderCreateRequestBuilder setInfoBean(OrderCreateInfoBean infoBean) {
            this.infoBean = infoBean;
            return this;
        }

        /**
         * With no info bean this returns a blank request, and the open id is left unset as well.
         */
        public OrderCreateRequest build(){
            OrderCreateRequest request = new OrderCreateRequest();
            if(infoBean==null)
                return request;
            OrderCreateRequest.DataBean data = new OrderCreateRequest.DataBean();
            data.setStarttime(infoBean.getStartTime());
            data.setRemark(infoBean.getRemark());

            OrderCreateRequest.DataBean.ItemsBean item = new OrderCreateRequest.DataBean.ItemsBean();
            String weightStr = infoBean.getWeight();
            // Converts a decimal weight to thousandths and truncates: "1.5" becomes 1500.0 and
            // then "1500", while "0.0005" becomes about 0.5 and then "0". A null or empty weight
            // becomes an empty string, and a non-numeric one throws NumberFormatException out of
            // build().
            weightStr = TextUtils.isEmpty(weightStr) ? "" : ((int)(1000 * (Float.parseFloat(weightStr)))+"");
            item.setWeight(weightStr);
            item.setCategory(infoBean.getGoodsType());

            List<OrderCreateRequest.DataBean.ItemsBean> items = new ArrayList<>();
            items.add(item);
            data.setItems(items);

            OrderCreateRequest.DataBean.SenderBean sender = new OrderCreateRequest.DataBean.SenderBean();
            // The sender's id comes from the info bean's user id; the receiver gets no id.
            sender.setId(infoBean.getUserId());
            sender.setName(infoBean.getSenderName());
            sender.setMobile(infoBean.getSenderPhone());
            sender.setProv(infoBean.getSenderProvince());
            sender.setCity(infoBean.getSenderCity());
            sender.setCounty(infoBean.getSenderDistrict());
            sender.setAddress(infoBean.getSenderAddress());

            data.setSender(sender);

            OrderCreateRequest.DataBean.ReceiverBean receiver = new OrderCreateRequest.DataBean.ReceiverBean();
            receiver.setName(infoBean.getReceiverName());
            receiver.setMobile(infoBean.getReceiverPhone());
            receiver.setProv(infoBean.getReceiverProvince());
            receiver.setCity(infoBean.getReceiverCity());
            receiver.setCounty(infoBean.getReceiverDistrict());
            receiver.setAddress(infoBean.getReceiverAddress());

            data.setReceiver(receiver);
            request.setOpenID(openId);
            // Data holds the JSON text of the nested bean at this moment, so later changes to data
            // do not reach the request.
            request.setData(JsonUtil.toJson(data));
            return request;
        }
    }

    /**
     * Assembles the same OrderCreateRequest.DataBean as OrderCreateRequestBuilder, but carries a
     * mobile number and check code instead of an open id.
     */
    class OrderCreateNoLoginRequestBuilder{
        OrderCreateInfoBean infoBean;
        String mobile;
        String checkCode;

        public OrderCreateNoLoginRequestBuilder setInfoBean(OrderCreateInfoBean infoBean) {
            this.infoBean = infoBean;
            return this;
        }

        public OrderCreateNoLoginRequestBuilder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public OrderCreateNoLoginRequestBuilder setCheckCode(String checkCode) {
            this.checkCode = checkCode;
            return this;
        }

        public OrderCreateNoLoginRequest build(){
            OrderCreateNoLoginRequest request = new OrderCreateNoLoginRequest();
            // Returning early here also skips copying mobile and check code, so those stay unset
            // too.
            if(infoBean==null)
                return request;
            OrderCreateRequest.DataBean data = new OrderCreateRequest.DataBean();
            data.setStarttime(infoBean.getStartTime());
            data.setRemark(infoBean.getRemark());

            OrderCreateRequest.DataBean.ItemsBean item = new OrderCreateRequest.DataBean.ItemsBean();
            String weightStr = infoBean.getWeight();
            weightStr = TextUtils.isEmpty(weightStr) ? "" : ((int)(1000 * (Float.parseFloat(weightStr)))+"");
            item.setWeight(weightStr);
            item.setCategory(infoBean.getGoodsType());

            List<OrderCreateRequest.DataBean.ItemsBean> items = new ArrayList<>();
            items.add(item);
            data.setItems(items);

            OrderCreateRequest.DataBean.SenderBean sender = new OrderCreateRequest.DataBean.SenderBean();
            sender.setId(infoBean.getUserId());
            sender.setName(infoBean.getSenderName());
            sender.setMobile(infoBean.getSenderPhone());
            sender.setProv(infoBean.getSenderProvince());
            sender.setCity(infoBean.getSenderCity());
            sender.setCounty(infoBean.getSenderDistrict());
            sender.setAddress(infoBean.getSenderAddress());

            data.setSender(sender);

            OrderCreateRequest.DataBean.ReceiverBean receiver = new OrderCreateRequest.DataBean.ReceiverBean();
            receiver.setName(infoBean.getReceiverName());
            receiver.setMobile(infoBean.getReceiverPhone());
            receiver.setProv(infoBean.getReceiverProvince());
            receiver.setCity(infoBean.getReceiverCity());
            receiver.setCounty(infoBean.getReceiverDistrict());
            receiver.setAddress(infoBean.getReceiverAddress());

            data.setReceiver(receiver);
            request.setData(JsonUtil.toJson(data));

            request.setMobile(mobile);
            request.setCheckCode(checkCode);
            return request;
        }
    }
}
