package cn.obvatra.businesses.api.model.request

import androidx.annotation.Keep

/**
 * @Description:  B端登陆接口入参
 */
@Keep
data class BusinessLoginReq(val authorization: String, val platform_name: String = "app")
