/*
 * Drives the merchant SMS login for a LoginView. sendVerifyCode keeps the graphic-verification id
 * and posts a sendSMS message; login then posts businessLogin with that id plus the phone number
 * and code. Both requests run on the io scheduler and report back on the main thread, with errors
 * shown as toasts. A reply that carries both tokens marks the app logged in, stores the pair for
 * the HTTP interceptors, resets push and opens the main page.
 */
package cn.obvatra.businesses.login

import cn.obvatra.businesses.api.bbus.entity.BTokenInfo
import cn.obvatra.businesses.api.bbus.repository.BTokenManager
import cn.obvatra.businesses.api.bbus.repository.HttpRequests
import cn.obvatra.businesses.api.model.request.BusinessLoginReq
import cn.obvatra.businesses.api.model.request.SendSMSReq
import cn.obvatra.zhongtong.push.PushManager
import com.brivitro.net.TypedResultObserver
import com.brivitro.net.util.JsonUtils
import com.brivitro.utils.common.AppCache
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * 商家短信登录：短信验证码凭图形验证结果发出，登录以手机号与验证码经商家网关换取 B 端 token
 */
class LoginPresenterImpl(private val view: LoginView) : LoginPresenter {

    companion object {
        /** 商家网关的报文类型：发短信验证码、短信验证码登录 */
        const val MSG_TYPE_SEND_SMS = "sendSMS"
        const val MSG_TYPE_LOGIN = "businessLogin"
    }

    /** 最近一次图形验证的结果：短信凭它发出，登录时作为 authorization 交给网关 */
    private var verifyId = ""

    override fun sendVerifyCode(phone: String, verifyId: String) {
        // The id is stored before the request is sent, so it is kept even if sending fails. login
        // uses the most recent value, and an empty string if sendVerifyCode never ran.
        this.verifyId = verifyId
        val req = SendSMSReq(verify_id = verifyId, phone = phone)
        HttpRequests.postMessageWithHeaders(MSG_TYPE_SEND_SMS, JsonUtils.toJson(req), null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : TypedResultObserver<Any>(String::class.java) {
                override fun showError(msg: String?, errTag: String?) {
                    view.showToast(msg ?: "")
                }

                override fun onNextResult(t: Any?) {
                    view.showVerifyCode()
                }
            })
    }

    override fun login(phone: String, verifyCode: String) {
        // The login body starts as BusinessLoginReq serialized to JSON. phone and verify_code are
        // then added with put, which would overwrite keys of the same name.
        val body = JSONObject(JsonUtils.toJson(BusinessLoginReq(verifyId)))
            .put("phone", phone)
            .put("verify_code", verifyCode)
        HttpRequests.postMessageWithHeaders(MSG_TYPE_LOGIN, body.toString(), null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : TypedResultObserver<Any>(BTokenInfo::class.java) {
                override fun showError(msg: String?, errTag: String?) {
                    view.showToast(msg ?: "")
                }

                override fun onNextResult(t: Any?) {
                    val info = t as? BTokenInfo
                    // Both tokens are required, because ResponseInterceptor can renew an access
                    // token only while a refresh token is stored.
                    if (info == null || info.access_token.isNullOrEmpty() || info.refresh_token.isNullOrEmpty()) {
                        // A reply that is not usable goes through the same toast path as a network
                        // error.
                        showError("登录失败", "")
                        return
                    }
                    // 与 C 端换 B 端 token 成功时相同：先置登录标记再存 token，推送按 B 端重置
                    AppCache.getInstance().isLogin = true
                    AppCache.getInstance().isBLogined = true
                    BTokenManager.saveBTokenInfo(info)
                    PushManager.resetPush()
                    view.navigateToMain()
                }
            })
    }
}
