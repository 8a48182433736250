/*
 * Real-name flows over two services. checkRealName asks whether a mobile is registered, and
 * sendVerifyCode asks the login service for an SMS code. createRealName trades that code for a
 * token through loginByVerify, then registers under that token. Results reach the screens only
 * through the LiveData fields.
 */
package cn.obvatra.zhongtong.common.viewmodel

import androidx.lifecycle.MutableLiveData
import api.LoginApi
import api.RealNameService
import cn.obvatra.zhongtong.api.entity.request.CheckRealNameRequest
import cn.obvatra.zhongtong.api.entity.request.CreateRealNameRequest
import cn.obvatra.zhongtong.api.entity.request.LoginByVerifyRequest
import cn.obvatra.zhongtong.api.entity.request.SendSmsForTokenRequest
import cn.obvatra.zhongtong.common.model.RealNameResult
import cn.obvatra.zhongtong.common.model.req.CreateRealNameReq
import cn.obvatra.zhongtong.common.model.resp.CheckRealNameResp
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.ztohttp.ext.createService

/**
 * 实名：查询手机号是否已实名，发送验证码，实名登记
 */
class RealNameViewModel : HttpViewModel() {

    private val loginService: LoginApi by lazy { LoginApi::class.java.createService() }
    private val realNameService: RealNameService by lazy { RealNameService::class.java.createService() }

    /**
     * 实名登记结果，1 为成功
     */
    val realNameResult = MutableLiveData<RealNameResult>()

    /**
     * 验证码发送结果，2 为发送失败
     */
    val verifyCodeResult = MutableLiveData<RealNameResult>()

    /**
     * Set only on success, right after realNameVerifiedResult turns true, so observers of the flag
     * see that change before this value.
     */
    val checkRealNameResult = MutableLiveData<CheckRealNameResp>()

    /**
     * True once a lookup has answered, false when it failed.
     */
    val realNameVerifiedResult = MutableLiveData<Boolean>()

    fun checkRealName(mobile: String) {
        realNameService.checkRealNameByMobile(CheckRealNameRequest().apply { this.mobile = mobile }).executeResult(
            showLoading = false,
            onFail = { realNameVerifiedResult.value = false },
            onSuccess = {
                realNameVerifiedResult.value = true
                checkRealNameResult.value = it
            })
    }

    fun sendVerifyCode(mobile: String) {
        // The two nulls fill the call's remaining parameters. Only failure posts to
        // verifyCodeResult; a code that is sent changes no LiveData.
        loginService.sendLoginSms(SendSmsForTokenRequest().apply { this.mobile = mobile }, null, null).executeResult(
            showLoading = false,
            onFail = { verifyCodeResult.value = RealNameResult(2, 0) })
    }

    /**
     * The SMS code proves the mobile; the registration is made under the token that code gives.
     * Without a code yet, the result is 2: RealNameActivity then opens the code screen, whose
     * confirm comes back here with the code.
     */
    fun createRealName(req: CreateRealNameReq) {
        // An empty code counts as missing, the same as null.
        if (req.verifyCode.isNullOrEmpty()) {
            realNameResult.value = RealNameResult(2, 0)
            return
        }
        // Only mobile and verifyCode go to the login call. realNameResult changes only when both
        // this call and the registration succeed.
        val login = LoginByVerifyRequest().apply {
            mobile = req.mobile
            verifyCode = req.verifyCode
        }
        // The registration call sits inside the login success callback because it needs the token
        // from that answer. The request copies every personal field from req unchanged.
        loginService.loginByVerify(login).executeResult(onSuccess = { resp ->
            val request = CreateRealNameRequest().apply {
                token = resp.token
                realName = req.realName
                certificateType = req.certificateType
                certificateNumber = req.certificateNumber
                provinceName = req.provinceName
                cityName = req.cityName
                districtName = req.districtName
                address = req.address
            }
            realNameService.createRealName(request).executeResult(onSuccess = {
                realNameResult.value = RealNameResult(1, 0)
            })
        })
    }
}
