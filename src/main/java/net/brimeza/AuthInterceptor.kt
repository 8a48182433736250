/*
 * Stamps every outgoing request with a fixed User-Agent, device identifier headers and, when one
 * is stored, an X-Token, then checks the reply for an expired login. When a token was sent, an
 * expired reply triggers a synchronous refreshToken call. A usable new token is saved and the
 * request is resent with it; otherwise logout clears the login state and the expired reply is
 * returned. When no token was sent, the reply goes through processResponse instead.
 */
package net.brimeza

import cn.obvatra.zhongtong.common.constants.SpConstants
import com.google.gson.Gson
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.model.HttpResult
import com.brivitro.utils.common.DeviceUtils
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * token 管理类
 */
class AuthInterceptor : Interceptor {

    /**
     * These values are read once at construction, so BaseApplication.context must already be set,
     * and the same values go on every request.
     */
    private val macAddress = DeviceUtils.getMacAddress(BaseApplication.context)
    private val imei = DeviceUtils.getImei(BaseApplication.context)
    private val imsi = DeviceUtils.getSubscriberId(BaseApplication.context)
    private val hardwareString = DeviceUtils.getSerialNumber(BaseApplication.context)

    /**
     * Reading the body consumes it, so both branches return a copy rebuilt from the read string.
     * Login is needed on statusCode S209 or HTTP 401, but only if the body parses, so a 401 with a
     * non-JSON body yields false.
     */
    private fun checkResponse(originalResponse: Response): Pair<Boolean, Response> {
        val responseBody = originalResponse.body
        val content = responseBody?.string() ?: ""
        return try {
            val serviceResponse = Gson().fromJson(content, HttpResult::class.java)
            val needLogin = serviceResponse.statusCode == "S209"
                    || originalResponse.code == 401
            if (needLogin) {
                serviceResponse.message = ""
            }
            Pair(
                first = needLogin,
                second = originalResponse.newBuilder()
                    .body(ResponseBody.create(responseBody?.contentType(), content))
                    .build()
            )
        } catch (e: Exception) {
            // 解析失败时原样返回内容
            Pair(
                false,
                originalResponse.newBuilder()
                    .body(ResponseBody.create(responseBody?.contentType(), content))
                    .build()
            )
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
            .addHeader("User-Agent", "ZtoAndroid")
            .addHeader("x-mac", macAddress)
            .addHeader("x-imei", imei)
            .addHeader("x-imsi", imsi)
            .addHeader("x-hardwarestring", hardwareString)

        // The stored token wins and the static one is only a fallback. With both blank, login
        // state is cleared and the request is still sent without X-Token.
        var token = SpConstants.token
        if (token.isBlank()) {
            token = SpConstants.tokenStatic
        }
        if (token.isNotBlank()) {
            builder.addHeader("X-Token", token)
        } else {
            logout()
        }
        val originalResponse = chain.proceed(builder.build())

        //不对checkToken接口进行处理
        if (!request.url.toString().contains("auth_token_checkToken")) {
            val (loginExpired, response) = checkResponse(originalResponse)
            if (loginExpired) {
                //已登录过期，去换取新token
                if (token.isNotBlank()) {
                    val refreshTokenResponse = try {
                        refreshToken()
                    } catch (e: Exception) {
                        null
                    }
                    // Retries only for a non-null result with isAvailable false, isRefresh true
                    // and a non-empty newToken. A refresh that threw became null above and falls
                    // through to logout.
                    if (refreshTokenResponse?.isAvailable == false && refreshTokenResponse.isRefresh) {
                        if (!refreshTokenResponse.newToken.isNullOrEmpty()) {
                            SpConstants.token = refreshTokenResponse.newToken!!
                            return chain.proceed(
                                request.newBuilder()
                                    .removeHeader("X-Token")
                                    .addHeader("X-Token", refreshTokenResponse.newToken!!)
                                    .build()
                            )
                        }
                    }
                    logout()
                } else {
                    return processResponse(response)
                }
            }
            return response
        }
        // checkToken replies still pass through processResponse, so an S208 or S209 there also
        // clears login state.
        return processResponse(originalResponse)
    }

}
