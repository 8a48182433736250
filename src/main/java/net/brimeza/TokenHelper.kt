/*
 * Shared login helpers for the network layer: processResponse rewrites expired-login replies,
 * refreshToken asks the checkToken endpoint for a new token, and logout clears the stored tokens,
 * login flag, push state and cached send data.
 */
package net.brimeza

import app.api.ConfigService
import cn.obvatra.zhongtong.api.entity.response.RefreshTokenResponse
import cn.obvatra.zhongtong.common.constants.SpConstants
import cn.obvatra.zhongtong.module.send.constants.SendPreferences
import cn.obvatra.zhongtong.push.PushManager
import com.google.gson.Gson
import com.brivitro.base.model.HttpResult
import com.brivitro.utils.common.AppCache
import com.brivitro.ztohttp.ext.createService
import okhttp3.Response
import okhttp3.ResponseBody

fun processResponse(response: Response): Response {
    return parseResponse(response)
}

fun refreshToken(): RefreshTokenResponse? = fetchRefreshToken()

fun logout() {
    clearLoginState()
}

/**
 * For statusCode S208 or S209 the message is replaced, login state is cleared and the result is
 * re-serialised with Gson, which drops JSON fields HttpResult does not declare. Other codes or
 * unparsable bodies keep the content unchanged.
 */
private fun parseResponse(response: Response): Response {
    val responseBody: ResponseBody? = response.body
    val content = responseBody?.string() ?: ""
    val json = try {
        val gson = Gson()
        val serviceResponse = gson.fromJson(content, HttpResult::class.java)
        when (serviceResponse.statusCode) {
            "S208",
            "S209" -> {
                serviceResponse.message = "登录已过期，请重新登录"
                val json = gson.toJson(serviceResponse)
                clearLoginState()
                json
            }
            else -> content
        }
    } catch (e: Exception) {
        content
    }

    return response.newBuilder()
        .body(ResponseBody.create(responseBody?.contentType(), json))
        .build()
}

/**
 * Runs the call synchronously on the calling thread. A null body gives null, and anything the call
 * throws propagates to the caller.
 */
private fun fetchRefreshToken(): RefreshTokenResponse? {
    return createService(ConfigService::class.java)
        .checkToken()
        .execute().body()?.result
}

private fun clearLoginState() {
    SpConstants.token = ""
    SpConstants.tokenStatic = ""
    AppCache.getInstance().isLogin = false
    PushManager.resetPush()
    SpConstants.myExpressManList = ""
    SendPreferences.clearCache()
}
