/*
 * Static actions, each given a WebView, that open user screens. Each first resolves the WebView's
 * hosting BaseActivity through getActivity and returns without acting if there is none. Credits,
 * MyAccount and SignDetail send a user who is not logged in to LoginActivity. Otherwise they fetch
 * the user's info with AccountApi.getUserInfo and, once BaseResponse.checkValue has parsed it,
 * start the matching screen. GoLogin skips the login check, opens login for a result and raises
 * HotFragment.reloadPending.
 */
package cn.obvatra.zhongtong.bean;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Toast;

import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.activity.msg.HotFragment;
import cn.obvatra.zhongtong.activity.myzto.login.LoginActivity;
import cn.obvatra.zhongtong.activity.myzto.user.IntegralDetailActivity;
import cn.obvatra.zhongtong.activity.myzto.user.MyInfoActivity;
import cn.obvatra.zhongtong.activity.myzto.user.SignInDetailActivity;
import cn.obvatra.zhongtong.util.net.ApiClient.AccountApi;
import cn.obvatra.zhongtong.util.HttpRequestManager;

public class AppHotJsSafety {
    public static void Credits(WebView webView){
        final BaseActivity activity = getActivity(webView);
        if(activity==null)
            return;
        // Of the three login checks here, only this one also shows a short 请先登录 toast before
        // opening the login screen.
        if(!activity.isLogined()){
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }

        AccountApi.getUserInfo(activity, activity.getOpenId(), new HttpRequestManager.HttpCallback() {
            @Override
            public boolean netNoDialogResult(int requestCode, Object result) {
                // When checkValue returns null it has already shown the server-error toast, so
                // this branch only stops.
                UserInfoGetResponse response = BaseResponse.checkValue(activity,result,UserInfoGetResponse.class);
                if (response == null)
                    return false;
                // Concatenating with an empty string turns the score into text, so a score of 120
                // reaches IntegralDetailActivity as "120".
                IntegralDetailActivity.start(activity, response.getData().getScore()+"");
                return false;
            }
        });
    }

    public static void MyAccount(WebView webView){
        final BaseActivity activity = getActivity(webView);
        if (activity == null)
            return;

        if (!activity.isLogined()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }

        AccountApi.getUserInfo(activity, activity.getOpenId(), new HttpRequestManager.HttpCallback() {
            @Override
            public boolean netNoDialogResult(int requestCode, Object result) {
                UserInfoGetResponse response = BaseResponse.checkValue(activity,result,UserInfoGetResponse.class);
                if (response == null)
                    return false;
                // Hands the whole parsed response, not just its data, to the info screen.
                MyInfoActivity.start(activity, response);
                return false;
            }
        });
    }

    public static void SignDetail(WebView webView){
        final BaseActivity activity = getActivity(webView);
        if (activity == null)
            return;

        if (!activity.isLogined()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }

        AccountApi.getUserInfo(activity, activity.getOpenId(), new HttpRequestManager.HttpCallback() {
            @Override
            public boolean netNoDialogResult(int requestCode, Object result) {
                // Built before the parse and dropped without use when the response is null.
                IntergralExperienceBean intergral = new IntergralExperienceBean();
                UserInfoGetResponse response = BaseResponse.checkValue(activity,result,UserInfoGetResponse.class);
                if (response == null)
                    return false;
                intergral.setUserName(response.getData().getUserName());
                intergral.setHeadPath(response.getData().getHeadportraits());
                // Experience and score become text the same way as in Credits; sign days and grade
                // id are passed on as returned.
                intergral.setExperienceValue(response.getData().getExperiencevalue() + "");
                intergral.setIntergralValue(response.getData().getScore() + "");
                intergral.setSignDays(response.getData().getSigndays());
                intergral.setGradId(response.getData().getGid());
                SignInDetailActivity.start(activity, intergral);
                return false;
            }
        });
    }

    public static void GoLogin(WebView webView) {
        final BaseActivity activity = getActivity(webView);
        if (activity == null)
            return;
        // Request code 3 marks this login for the hosting activity's result handling. No login
        // check runs here, so reloadPending is set to true even for a user who is already logged
        // in.
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 3);
        HotFragment.reloadPending = true;
    }

    /**
     * Returns the context only when it is itself a BaseActivity. Any other context gives null, and
     * every caller here then returns without acting.
     */
    public static BaseActivity getActivity(WebView webView) {
        Context context = webView.getContext();
        if (context instanceof BaseActivity)
            return (BaseActivity) context;
        return null;
    }
}
