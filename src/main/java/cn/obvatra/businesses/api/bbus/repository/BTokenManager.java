/*
 * Manages the business-side token pair: it stores the pair as JSON in AppCache, refreshes it with
 * a blocking request, swaps the consumer-side token for a business-side pair, and tears the
 * session down on logout. Every write goes through saveBTokenInfo, which drops any pair missing
 * either token. In convertTokenC2B, a not-registered error can trigger createMember, which on
 * success calls convertTokenC2B again with the flag off, so member creation runs at most once per
 * chain. Outcomes reach callers through a Consumer, and exceptions it throws are printed, not
 * propagated.
 */
package cn.obvatra.businesses.api.bbus.repository;

import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.obvatra.businesses.api.bbus.entity.BTokenInfo;
import cn.obvatra.businesses.util.ZtoAppStatus;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import cn.obvatra.zhongtong.module.send.constants.SendPreferences;
import cn.obvatra.zhongtong.mvp.model.CreateMember;
import cn.obvatra.zhongtong.push.PushManager;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.brivitro.base.ext.DeviceExt;
import com.brivitro.net.BHttpResult;
import com.brivitro.net.LiveDataObserver;
import com.brivitro.net.TypedResultObserver;
import com.brivitro.net.util.JsonUtils;
import com.brivitro.oldbase.AppUrls;
import com.brivitro.utils.common.AppCache;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class BTokenManager {

    /**
     * Cache key for the JSON token pair; clearBTokenInfo overwrites it with an empty string rather
     * than removing it.
     */
    public static final String B_TOKEN_INFO = "B_TOKEN_INFO";
    /**
     * Message type posted by refreshToken.
     */
    public static final String msgTypeGetTokenByLogig = "getTokenByLogin";
    /**
     * Message type shared by convertTokenC2B and getBTokenAfterCLogin.
     */
    public static final String switchtokenbylogin = "switchTokenByLogin";

    /**
     * Never returns null: when the cached string parses to null, a fresh empty BTokenInfo comes
     * back, so callers must check its tokens, not the reference.
     */
    public static BTokenInfo getBTokenInfo() {
        String string = AppCache.getInstance().getString(B_TOKEN_INFO);
        BTokenInfo bTokenInfo = JsonUtils.fromJsonString(string, BTokenInfo.class);
        if (bTokenInfo == null) {
            bTokenInfo = new BTokenInfo();
        }
        return bTokenInfo;
    }

    /**
     * Null input or an empty access or refresh token makes this a no-op, so a partial pair never
     * replaces a stored one.
     */
    public static void saveBTokenInfo(BTokenInfo bTokenInfo) {
        if (bTokenInfo == null
                || TextUtils.isEmpty(bTokenInfo.getAccess_token())
                || TextUtils.isEmpty(bTokenInfo.getRefresh_token())) {
            return;
        }
        AppCache.getInstance().put(B_TOKEN_INFO, JsonUtils.toJson(bTokenInfo));
    }

    public static void clearBTokenInfo() {
        AppCache.getInstance().put( B_TOKEN_INFO,"");
    }


    /**
     * Switches the session to the consumer side: login stays true, the business flag goes false,
     * and push is reset and the user tag registered before nextTask receives true; this path never
     * reports false.
     */
    public void bTransToC(Consumer<Boolean> nextTask) {
        AppCache.getInstance().setLogin(true);
        AppCache.getInstance().setBLogined(false);
        PushManager.resetPush();
        PushManager.registerUserTag();
        if (null!=nextTask){
            try {
                nextTask.accept(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
    /**
     * Blocks the calling thread, because postMessageSync runs the request synchronously. On a
     * successful envelope with data, both new tokens are copied into the stored info and saved.
     * The server data is returned; an empty reply, a failed envelope or missing data gives null.
     */
    public static BTokenInfo refreshToken(String refresh_token){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("refresh_token",refresh_token);
            jsonObject.put("request_id", DeviceExt.getUniqueId(AppUrls.appContext));
            jsonObject.put("ip", DeviceExt.getLocalIpAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String resultStr = HttpRequests.postMessageSync(msgTypeGetTokenByLogig, jsonObject.toString(), null);
        LogUtils.d("-------refreshToken------resultStr--"+resultStr);
        BHttpResult<BTokenInfo> bTokenInfoBHttpResult = JsonUtils.fromJsonType(resultStr, new TypeToken<BHttpResult<BTokenInfo>>() {
        }.getType());
        BTokenInfo result=null;
        // All three checks are needed: an empty or unparsable reply yields null, and a failed
        // envelope may carry no data.
        if (bTokenInfoBHttpResult!=null&&bTokenInfoBHttpResult.isSuccess()&&bTokenInfoBHttpResult.getData()!=null){
            BTokenInfo bTokenInfo = getBTokenInfo();
            if (bTokenInfo!=null){
                bTokenInfo.setRefresh_token(bTokenInfoBHttpResult.getData().getRefresh_token());
                bTokenInfo.setAccess_token(bTokenInfoBHttpResult.getData().getAccess_token());
                // The write is skipped if the server left either token empty, yet the server data
                // is still returned as result.
                saveBTokenInfo(bTokenInfo);
            }else {
                saveBTokenInfo(bTokenInfoBHttpResult.getData());
            }
            result=bTokenInfoBHttpResult.getData();
        }
        return result;
    }

    /**
     * Creates a member, then converts tokens again with isNeedIsUserInfo false, so a second
     * not-registered reply gives false instead of looping. Any non-true value goes through
     * showError with a fixed failure message and code -1, which gives nextTask false.
     */
    private  void createMember(Consumer<Boolean> nextTask) {
        new CreateMember().createMember().subscribe(new LiveDataObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                if (Boolean.TRUE.equals(aBoolean)){
                    convertTokenC2B(nextTask,false);
                }else {
                    showError("请求失败", "-1");
                }
            }

            @Override
            protected void showError(String msg, String stateCode) {
                LogUtils.d("--createMember---msg--" + msg + "----stateCode--" + stateCode);
                if (null!=nextTask){
                    try {
                        nextTask.accept(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Posts the stored consumer token as {"token": …} and reports true only when a complete pair
     * comes back and is saved.
     */
    public  void convertTokenC2B(Consumer<Boolean> nextTask, boolean isNeedIsUserInfo) {
        Map map=new HashMap();
        map.put("token", SpConstants.getToken());
        HttpRequests.postMessage(switchtokenbylogin, JsonUtils.toJson(map)).subscribe(new TypedResultObserver<Object>(BTokenInfo.class) {
            @Override
            protected void showError(String msg, String stateCode) {
                LogUtils.d("--getBTokenAfterCLogin---msg--" + msg + "----stateCode--" + stateCode);
                // Member creation happens only when the caller set isNeedIsUserInfo and the code
                // matches the not-registered tag; every other error reports false.
                if (ZtoAppStatus.INSTANCE.getNotRegisterTag().equals(stateCode) &&isNeedIsUserInfo){
                    createMember(nextTask);
                }else {
                    if (null!=nextTask){
                        try {
                            nextTask.accept(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onNextResult(Object bTokenInfo) {
                LogUtils.d("getBTokenAfterCLogin---BTokenInfo--" + bTokenInfo);
                // Both tokens must be non-empty before any state changes; otherwise neither login
                // flag is touched and nextTask gets false.
                if (bTokenInfo instanceof BTokenInfo
                        &&!TextUtils.isEmpty(((BTokenInfo) bTokenInfo).getAccess_token())
                        &&!TextUtils.isEmpty(((BTokenInfo) bTokenInfo).getRefresh_token())){
                    // Both flags are set before the save and the push reset, so nextTask sees a
                    // business-side session already in place.
                    AppCache.getInstance().setLogin(true);
                    AppCache.getInstance().setBLogined(true);
                    saveBTokenInfo((BTokenInfo) bTokenInfo);
                    PushManager.resetPush();
                    if (null!=nextTask){
                        try {
                            nextTask.accept(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    if (null!=nextTask){
                        try {
                            nextTask.accept(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the same conversion request for a caller-supplied token but saves nothing and changes
     * no flags. The callback gets the server result cast to BTokenInfo, or null on error.
     */
    public static void getBTokenAfterCLogin(String cAccessToken,Consumer<BTokenInfo> callback) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("token", cAccessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequests.postMessage(switchtokenbylogin, jsonObject.toString()).subscribe(new TypedResultObserver<Object>(BTokenInfo.class) {
            @Override
            protected void showError(String msg, String stateCode) {
                LogUtils.d("--getBTokenAfterCLogin---msg--" + msg + "----stateCode--" + stateCode);
                if (null != callback) {
                    try {
                        callback.accept(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNextResult(Object bTokenInfo) {
                LogUtils.d("getBTokenAfterCLogin---BTokenInfo--" + bTokenInfo);
                if (null != callback) {
                    try {
                        callback.accept((BTokenInfo) bTokenInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Clears login state, both token copies, push, cached courier list, send preferences, the
     * token pair and user info, then broadcasts the logout.
     */
    public static void logoutB(){
        /***
         * B端登出逻辑***********************************************
         */
        AppCache.getInstance().setLogin(false);
        // The persisted token and the static copy are both cleared, so neither can be read
        // afterwards.
        SpConstants.setToken("");
        SpConstants.tokenStatic="";
        PushManager.resetPush();

        SpConstants.INSTANCE.setMyExpressManList("");
        SendPreferences.INSTANCE.clearCache();
        clearBTokenInfo();
        UserInfoStore.saveUserInfo(null);

        // Posted last, so String-event subscribers see every piece of state already cleared.
        EventBus.getDefault().post("logout");
    }
}
