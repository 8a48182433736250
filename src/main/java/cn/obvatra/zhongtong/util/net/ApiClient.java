/*
 * Builds user-centre requests and posts them as JSON through HttpManager. The nested classes group
 * the calls by area. Most calls fill a request bean and pass it to send, which takes the URL from
 * the bean. Others build a JsonObject by hand and post it to a fixed path under
 * BaseRequest.IP_SERVER. Every call ends in the private int post, which serialises the body and
 * returns HttpManager's request id. Methods taking HttpRequestManager.HttpCallback drop that id;
 * those taking HttpManager.NetResultCallback return it. The SMS-code methods post nothing here and
 * only forward to SMSCodeGet with an Entry.
 */
package cn.obvatra.zhongtong.util.net;

import android.content.Context;
import android.text.TextUtils;

import cn.obvatra.zhongtong.bean.AddressAddRequest;
import cn.obvatra.zhongtong.bean.AddressUpdateRequest;
import cn.obvatra.zhongtong.bean.BaseRequest;
import cn.obvatra.zhongtong.bean.ChangeMobileRequest;
import cn.obvatra.zhongtong.bean.ChangePswRequest;
import cn.obvatra.zhongtong.bean.ExperienceLevelSearchByValueRequest;
import cn.obvatra.zhongtong.bean.FindPasswordRequest;
import cn.obvatra.zhongtong.bean.IntegralDetailSearchRequest;
import cn.obvatra.zhongtong.bean.LikeRequest;
import cn.obvatra.zhongtong.bean.LoginAccountRequest;
import cn.obvatra.zhongtong.bean.LoginMobileRequest;
import cn.obvatra.zhongtong.bean.RegisterRequest;
import cn.obvatra.zhongtong.bean.SearchRealNameRequest;
import cn.obvatra.zhongtong.bean.ThirdBindQueryRequest;
import cn.obvatra.zhongtong.bean.ThirdBindRequest;
import cn.obvatra.zhongtong.bean.UpdatePersonInfoRequest;
import cn.obvatra.zhongtong.bean.UserInfoGetRequest;
import cn.obvatra.zhongtong.util.JsonUtil;
import cn.obvatra.zhongtong.util.HttpRequestManager;
import cn.obvatra.zhongtong.util.SMSCodeGet;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Calls of the user centre: each posts a request bean's JSON to its URL; the answer text (null
 * when the request failed) goes to the callback on the main thread.
 */
public class ApiClient {

    /**
     * All AccountApi methods are static, so calls through this instance reach the same code as
     * calls on the class.
     */
    public static final AccountApi accountApi = new AccountApi();

    /**
     * 账号：登录、注册、找回密码、绑定、资料
     */
    public static class AccountApi {

        /**
         * Posts a LoginAccountRequest holding the name and password to the bean's own URL. The
         * callback receives the raw answer text, or null if the request failed.
         */
        public static void login(Context context, String user, String password, String loginType, HttpRequestManager.HttpCallback callback) {
            LoginAccountRequest request = new LoginAccountRequest();
            request.setUserName(user);
            request.setPassword(password);
            send(context, request, callback);
        }

        /**
         * Forwards to SMSCodeGet with the LOGIN entry; nothing is posted from here.
         */
        public static void sendLoginCode(Context context, String mobile, SMSCodeGet.SmsCodeCallback callback) {
            SMSCodeGet.showWithCallback(context, mobile, SMSCodeGet.Entry.LOGIN, callback);
        }

        public static void loginBySms(Context context, String mobile, String code, HttpRequestManager.HttpCallback callback) {
            // The code entered for the mobile is sent as the request's check code.
            LoginMobileRequest request = new LoginMobileRequest();
            request.setMobile(mobile);
            request.setCheckCode(code);
            send(context, request, callback);
        }

        /**
         * Asks whether a third-party account (platform, uid) is bound to a user.
         */
        public static void thirdPartyLogin(Context context, String platform, String uid, HttpRequestManager.HttpCallback callback) {
            // The platform name becomes ThirdFrom and the platform's uid becomes OpenId in the
            // request.
            ThirdBindQueryRequest request = new ThirdBindQueryRequest();
            request.setThirdFrom(platform);
            request.setOpenId(uid);
            send(context, request, callback);
        }

        public static void sendBindCode(Context context, String mobile, SMSCodeGet.SmsCodeCallback callback) {
            SMSCodeGet.showWithCallback(context, mobile, SMSCodeGet.Entry.CHANGE_PHONE, callback);
        }

        public static void bindPhone(Context context, String mobile, String code, String platform, String uid, HttpRequestManager.HttpCallback callback) {
            // The third-party pair (platform, uid), the mobile and the SMS check code all go out
            // in one request.
            ThirdBindRequest request = new ThirdBindRequest();
            request.setMobile(mobile);
            request.setCheckCode(code);
            request.setThirdFrom(platform);
            request.setOpenId(uid);
            send(context, request, callback);
        }

        public static void sendRegisterCode(Context context, String mobile, SMSCodeGet.SmsCodeCallback callback) {
            SMSCodeGet.showWithCallback(context, mobile, SMSCodeGet.Entry.REGISTER, callback);
        }

        /**
         * Returns the HttpManager request id, so the caller can match the answer by its
         * requestCode.
         */
        public static int register(Context context, String mobile, String code, HttpManager.NetResultCallback callback) {
            RegisterRequest request = new RegisterRequest();
            request.setMobile(mobile);
            request.setCheckCode(code);
            return post(context, request.getUrl(), request, callback);
        }

        public static void sendResetCode(Context context, String mobile) {
            // Unlike the other code senders, this passes no callback to SMSCodeGet.
            SMSCodeGet.show(context, mobile, SMSCodeGet.Entry.FORGET);
        }

        public static int resetPassword(Context context, String mobile, String newPassword, String code, HttpManager.NetResultCallback callback) {
            // Mobile, new password and SMS code are sent together, and the request id is returned.
            FindPasswordRequest request = new FindPasswordRequest();
            request.setMobile(mobile);
            request.setPassword(newPassword);
            request.setCheckCode(code);
            request.setEntry(BaseRequest.ENTRY_FIND_PASSWORD);
            return post(context, request.getUrl(), request, callback);
        }

        public static void sendVerifyCode(Context context, String mobile) {
            SMSCodeGet.show(context, mobile, SMSCodeGet.Entry.CHANGE_PHONE);
        }

        public static void changePhone(Context context, String openId, String mobile, String code, HttpRequestManager.HttpCallback callback) {
            ChangeMobileRequest request = new ChangeMobileRequest();
            request.setOpenId(openId);
            request.setMobile(mobile);
            request.setCheckCode(code);
            send(context, request, callback);
        }

        public static void changePassword(Context context, String openId, String oldPsw, String newPsw, HttpRequestManager.HttpCallback callback) {
            ChangePswRequest request = new ChangePswRequest();
            request.setOpenId(openId);
            request.setOldPassword(oldPsw);
            request.setPassword(newPsw);
            // The new password is sent as both the password and the confirmation, so the two
            // always match.
            request.setConfirmPassword(newPsw);
            send(context, request, callback);
        }

        public static void getUserInfo(Context context, String openId, HttpRequestManager.HttpCallback callback) {
            // UserApi.OpenIdRequest.send forwards to this method.
            UserInfoGetRequest request = new UserInfoGetRequest();
            request.setOpenID(openId);
            send(context, request, callback);
        }

        public static void updatePersonInfo(Context context, UpdatePersonInfoRequest request, HttpRequestManager.HttpCallback callback) {
            // The caller fills the whole bean, and it is posted unchanged to its own URL.
            send(context, request, callback);
        }

        /**
         * 实名认证信息查询
         */
        public static void searchRealName(Context context, String openId, HttpRequestManager.HttpCallback callback) {
            SearchRealNameRequest request = new SearchRealNameRequest();
            request.setOpenId(openId);
            // Posted to a fixed path under IP_SERVER rather than to the bean's URL.
            post(context, BaseRequest.IP_SERVER + "/Accout/SearchRealNameApi", request, callback);
        }
    }

    /**
     * 积分：签到、签到明细、积分明细
     */
    public static class IntegralApi {

        public static void signIn(Context context, String openId, HttpRequestManager.HttpCallback callback) {
            // The body is {"OpenId":…,"ThirdPartySign":FROM}. Every hand-built body in this class
            // carries ThirdPartySign from BaseRequest.FROM.
            JsonObject body = new JsonObject();
            body.addProperty("OpenId", openId);
            body.addProperty("ThirdPartySign", BaseRequest.FROM);
            post(context, BaseRequest.IP_SERVER + "/IntegralManager/SignInApi", body, callback);
        }

        public static void querySignDetail(Context context, String openId, int page, int pageSize, HttpRequestManager.HttpCallback callback) {
            JsonObject body = new JsonObject();
            body.addProperty("OpenId", openId);
            // Page values go as JSON numbers here: page 1 with size 20 gives
            // "PageIndex":1,"PageSize":20.
            body.addProperty("PageIndex", page);
            body.addProperty("PageSize", pageSize);
            body.addProperty("ThirdPartySign", BaseRequest.FROM);
            post(context, BaseRequest.IP_SERVER + "/IntegralManager/SearchSignDetailApi", body, callback);
        }

        /**
         * The grade (gradId) the user's experience reached.
         */
        public static void querySignSummary(Context context, String openId, String gradId, HttpRequestManager.HttpCallback callback) {
            JsonObject body = new JsonObject();
            body.addProperty("OpenId", openId);
            // The grade id is sent exactly as given, as a string.
            body.addProperty("GradId", gradId);
            body.addProperty("ThirdPartySign", BaseRequest.FROM);
            post(context, BaseRequest.IP_SERVER + "/IntegralManager/SearchGradApi", body, callback);
        }

        /**
         * The grade whose range holds the experience value.
         */
        public static void searchExperienceLevel(Context context, String experience, HttpRequestManager.HttpCallback callback) {
            ExperienceLevelSearchByValueRequest request = new ExperienceLevelSearchByValueRequest();
            // The experience value stays a string in the bean.
            request.setExpreience(experience);
            send(context, request, callback);
        }

        public static void loadIntegralDetail(Context context, String openId, String platform, int page, int pageSize, HttpRequestManager.HttpCallback callback) {
            IntegralDetailSearchRequest request = new IntegralDetailSearchRequest();
            request.setOpenId(openId);
            // The platform argument goes into the bean's FromType.
            request.setFromType(platform);
            request.setPageIndex(page);
            request.setPageSize(pageSize);
            send(context, request, callback);
        }
    }

    /**
     * 地址簿
     */
    public static class AddressApi {

        public static void search(Context context, String openId, int page, int pageSize, HttpRequestManager.HttpCallback callback) {
            JsonObject body = new JsonObject();
            body.addProperty("OpenId", openId);
            // Unlike querySignDetail, the page values go as strings: page 2 with size 10 gives
            // "PageIndex":"2","PageSize":"10".
            body.addProperty("PageIndex", String.valueOf(page));
            body.addProperty("PageSize", String.valueOf(pageSize));
            body.addProperty("ThirdPartySign", BaseRequest.FROM);
            post(context, BaseRequest.IP_SERVER + "/Address/SeachAddressBookApi", body, callback);
        }

        public static void addAddress(Context context, AddressAddRequest request, HttpRequestManager.HttpCallback callback) {
            // Add and update both post caller-built beans to their own URLs without changing them.
            send(context, request, callback);
        }

        public static void updateAddress(Context context, AddressUpdateRequest request, HttpRequestManager.HttpCallback callback) {
            send(context, request, callback);
        }
    }

    /**
     * 网点：点赞、收藏、收藏的网点
     */
    public static class SiteActionApi {

        public static int likeSite(Context context, String openId, String siteCode, HttpManager.NetResultCallback callback) {
            // likeSite and collectSite send the same siteRequest body and differ only in URL. Each
            // returns the request id.
            return post(context, new LikeRequest().getUrl(), siteRequest(openId, siteCode), callback);
        }

        public static int collectSite(Context context, String openId, String siteCode, HttpManager.NetResultCallback callback) {
            return post(context, BaseRequest.IP_SERVER + "/Site/CollectSite", siteRequest(openId, siteCode), callback);
        }

        public static void getCollectedSites(Context context, String openId, HttpRequestManager.HttpCallback callback) {
            // Lists collected outlets with a hand-built body holding only OpenId and
            // ThirdPartySign.
            JsonObject body = new JsonObject();
            body.addProperty("OpenId", openId);
            body.addProperty("ThirdPartySign", BaseRequest.FROM);
            post(context, BaseRequest.IP_SERVER + "/Site/SearchCollectSite", body, callback);
        }

        /**
         * Removes collected outlets: their codes go comma-joined as the site code.
         */
        public static void cancelCollect(Context context, String openId, List<String> siteCodes, HttpRequestManager.HttpCallback callback) {
            // Codes ["S1","S2"] become the site code "S1,S2"; an empty list gives an empty string.
            post(context, BaseRequest.IP_SERVER + "/Site/CancelCollectSite", siteRequest(openId, TextUtils.join(",", siteCodes)), callback);
        }

        private static LikeRequest siteRequest(String openId, String siteCode) {
            // Puts the site code in the bean's data part and the openId at the top level.
            LikeRequest request = new LikeRequest();
            LikeRequest.DataBean data = new LikeRequest.DataBean();
            data.setSite_code(siteCode);
            request.setData(data);
            request.setOpenId(openId);
            return request;
        }
    }

    private static void send(Context context, BaseRequest request, HttpRequestManager.HttpCallback callback) {
        // For beans that carry their own URL. The answer reaches the callback through the
        // HttpCallback post below.
        post(context, request.getUrl(), request, callback);
    }

    private static void post(Context context, String url, Object request, final HttpRequestManager.HttpCallback callback) {
        // Adapts HttpRequestManager.HttpCallback to HttpManager's callback by handing each answer
        // and its request code to netNoDialogResult. The cast selects the int overload rather than
        // this one.
        post(context, url, request, (HttpManager.NetResultCallback) (requestCode, result) -> callback.netNoDialogResult(requestCode, result));
    }

    private static int post(Context context, String url, Object request, HttpManager.NetResultCallback callback) {
        // A JsonObject is already JSON, so its toString is sent; any other object, such as a
        // request bean, goes through JsonUtil.toJson.
        String json = request instanceof JsonObject ? request.toString() : JsonUtil.toJson(request);
        // The id HttpManager assigns here later comes back to the callback as requestCode.
        return HttpManager.getInstance().postJson(context, url, json, callback);
    }
}
