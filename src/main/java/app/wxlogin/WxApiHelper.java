/*
 * Singleton around the WeChat open SDK that registers the app, starts an authorization login and
 * launches a mini program. login stores the caller's listener before sending its request and
 * registers the shared api lazily on first use.
 */
package app.wxlogin;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;

public class WxApiHelper {

    private static WxApiHelper instance;

    private static Context appContext;

    public IWXAPI api;

    private String appId = "YOUR_WECHAT_APP_ID";

    public WxLoginListener listener;

    private WxApiHelper() {
    }

    /**
     * Only the first call captures the application context; later calls return the same instance
     * and ignore their argument.
     */
    public static WxApiHelper getInstance(Context context) {
        if (instance == null) {
            appContext = context.getApplicationContext();
            instance = new WxApiHelper();
        }

        return instance;
    }

    public void register() {
        api = WXAPIFactory.createWXAPI(appContext, appId);
        api.registerApp(appId);
    }

    /**
     * Uses a fresh SDK handle instead of the shared api, so it works without register(); when the
     * client is absent it shows a toast and sends nothing.
     */
    public void launchMiniProgram(String path) {

        IWXAPI miniApi = WXAPIFactory.createWXAPI(appContext, appId);
        if (!miniApi.isWXAppInstalled()) {
            Toast.makeText(appContext, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

        req.userName = "YOUR_MINI_PROGRAM_USER_NAME";
        req.path = path;

        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版

        miniApi.sendReq(req);
    }

    public void login(WxLoginListener wxAuthListener) {

        // The installed check runs only once api exists; on the first login it is skipped, and
        // register() creates api just before sending.
        if (api != null && !api.isWXAppInstalled()) {
            Toast.makeText(appContext, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        listener = wxAuthListener;

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The millisecond timestamp suffix makes each request's state differ from earlier ones.
        req.state = "zto_wx_login" + new Date().getTime();

        if (api == null) {
            register();
        }
        api.sendReq(req);
    }
}
