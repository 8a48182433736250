/*
 * Loads the merchant home screen's data and publishes each result through its own LiveData, which
 * the screen reads through the getters. Each load method posts one request and subscribes with a
 * TypedResultObserver. On a usable result it sets its LiveData; on failure most of them put a
 * message into errorMessageLiveData. The loads are independent and need no order. loadUserInfo
 * needs a B token to be stored first, and it also updates login flags, the saved user info and
 * push tags.
 */
package cn.obvatra.businesses.main.home

import androidx.lifecycle.MutableLiveData

import cn.obvatra.businesses.api.bbus.entity.BUserInfo
import cn.obvatra.businesses.api.bbus.repository.BTokenManager
import cn.obvatra.businesses.api.bbus.repository.HttpRequests
import cn.obvatra.businesses.api.bbus.repository.UserInfoStore
import cn.obvatra.zhongtong.api.entity.request.GetBUserInfoRequest
import cn.obvatra.zhongtong.mvp.model.LoginModelImpl
import cn.obvatra.zhongtong.push.PushManager

import com.apkfuns.logutils.LogUtils
import com.google.gson.Gson
import com.brivitro.base.viewmodel.BaseViewModel
import com.brivitro.net.BHttpResult
import com.brivitro.net.TypedResultObserver
import com.brivitro.net.util.JsonUtils
import com.brivitro.utils.common.AppCache

class BHomeViewModel : BaseViewModel() {
    private val sheetCountLiveData: MutableLiveData<SheetCountBean> = MutableLiveData()
    private val balanceLiveData: MutableLiveData<Double> = MutableLiveData()
    private val bindStatusLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val applyStatusLiveData: MutableLiveData<Unit> = MutableLiveData()
    /**
     * Shared by every load, so the latest failure's message replaces any earlier one.
     */
    private val errorMessageLiveData: MutableLiveData<String> = MutableLiveData()

    fun getBalanceLiveData(): MutableLiveData<Double> {
        return balanceLiveData
    }

    fun getApplyStatusLiveData(): MutableLiveData<Unit> {
        return applyStatusLiveData
    }

    fun getBindStatusLiveData(): MutableLiveData<Boolean> {
        return bindStatusLiveData
    }

    fun getSheetCountLiveData(): MutableLiveData<SheetCountBean> {
        return sheetCountLiveData
    }

    /**
     * 今日电子面单数据
     */
    fun loadSheetData() {
        // Sends a fixed JSON body, and the observer is given SheetDataBean so the result is typed
        // before onNextResult sees it.
        HttpRequests.postMessageWithHeaders("getSheetDetail", """{"type": "0"}""", null)
                .subscribe(object : TypedResultObserver<Any>(SheetDataBean::class.java) {
                    override fun onNextResult(t: Any?) {
                        LogUtils.d("home-onNextObjectResult------$t")
                        (t as? SheetDataBean)?.let {
                            // Only the first entry of the returned list is published; an empty or
                            // null list publishes nothing.
                            it.data?.firstOrNull()?.let { first -> sheetCountLiveData.value = first }
                        }
                    }

                    // Only a fixed message reaches the UI; the exception itself is just logged.
                    override fun onError(e: Throwable) {
                        errorMessageLiveData.value = "获取今日数据失败"
                        LogUtils.d("home-error--$e")
                    }
                })
    }

    /**
     * 用户信息及电子面单绑定状态
     */
    fun loadUserInfo() {
        val bUserInfoRequest = GetBUserInfoRequest()
        // The token is read at call time, so the request carries whichever access token
        // BTokenManager holds now.
        bUserInfoRequest.token = BTokenManager.getBTokenInfo().access_token
        LoginModelImpl.getInstance().getBUserInfo(bUserInfoRequest)
                .subscribe(object : TypedResultObserver<Any>(BUserInfo::class.java) {
                    override fun onNextResult(t: Any?) {
                        // A result of another type is stored as null user info and publishes no
                        // bind status.
                        val userInfo = if (t is BUserInfo) t else null
                        UserInfoStore.saveUserInfo(userInfo)
                        LogUtils.d("getBUserInfo---------" + userInfo?.isBindElcSheet)
                        // Both login flags are set for any successful response, even when the
                        // result was not a BUserInfo.
                        AppCache.getInstance().isLogin = true
                        AppCache.getInstance().isBLogined = true
                        // The bind status is published only when the flag is non-null; a null
                        // leaves observers with their previous value.
                        userInfo?.isBindElcSheet?.let { bindStatusLiveData.value = it }
                        // Runs after the user info is saved, on every successful response.
                        PushManager.registerUserTag()
                    }

                    override fun onError(e: Throwable) {
                        // Calls the base handling first, then publishes the screen's own message.
                        super.onError(e)
                        errorMessageLiveData.value = "获取用户信息失败"
                    }
                })
    }

    /**
     * 申请状态
     */
    fun loadMerchantSheetApplyStatus() {
        HttpRequests.postMessageAsync("getMerchantSheetApplyStatus", "{}", null)
                .subscribe(object : TypedResultObserver<Any>() {
                    override fun onNext(t: Any) {
                        // Overrides onNext rather than onNextResult, so the raw value is converted
                        // back to JSON and parsed again. The TypeToken subclass keeps the String
                        // type argument for Gson.
                        val type = BHttpStringResultType().type
                        val result = Gson().fromJson<BHttpResult<String>>(JsonUtils.toJson(t), type)
                        // Success carries no payload; Unit only tells observers to react. On
                        // failure the server's errMessage is shown as it is.
                        if (result.isSuccess) {
                            applyStatusLiveData.value = Unit
                        } else {
                            errorMessageLiveData.value = result.errMessage
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Unlike the other loads, a failure here is only logged and publishes no
                        // error message.
                        LogUtils.d("home-error--$e")
                    }
                })
    }

    fun getErrorMessage(): MutableLiveData<String> {
        return errorMessageLiveData
    }

    /**
     * 电子面单的余额
     */
    fun loadTotalBalance() {
        HttpRequests.postMessageWithHeaders("totalBalances", "{}", null)
                .subscribe(object : TypedResultObserver<Any>(Int::class.java) {
                    override fun onNext(t: Any) {
                        (t as? Double)?.let {
                            balanceLiveData.value = it
                        }
                    }

                    override fun onError(e: Throwable) {
                        errorMessageLiveData.value = "获取电子面单余额失败"
                        LogUtils.d("home-error--$e")
                    }
                })
    }
}
