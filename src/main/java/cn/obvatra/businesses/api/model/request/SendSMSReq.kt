package cn.obvatra.businesses.api.model.request

import androidx.annotation.Keep

/**
 * @Description:  发送短信接口入参
 */
@Keep
data class SendSMSReq(
    var verify_id: String,
    var action: String = "login",
    var phone: String,
    var country_code: String = "+86"
)
