/*
 * Declares Retrofit POST calls for app configuration, token checks, region lists and waybill
 * rules, each wrapped in HttpResult. Depending on the method, the caller gets an RxJava
 * Observable, a suspend call or a Retrofit Call.
 */
package app.api

import cn.obvatra.zhongtong.api.entity.response.ApolloConfigResp
import cn.obvatra.zhongtong.api.entity.response.ConfigResp
import cn.obvatra.zhongtong.api.entity.response.RefreshTokenResponse
import cn.obvatra.zhongtong.common.model.resp.BillRegexResp
import cn.obvatra.zhongtong.ext.Province

import com.brivitro.base.model.HttpResult

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.POST

interface ConfigService {

    /**
     * Without a leading slash this path resolves relative to the base URL's path, while the paths
     * starting with "/" replace that path from the host root.
     */
    @POST("getApolloConfig")
    fun getApolloConfig(): Observable<HttpResult<ApolloConfigResp>>

    /**
     * Same endpoint as checkToken, exposed as a coroutine instead of a Call.
     */
    @POST("/auth_token_checkToken")
    suspend fun checkTokenCoroutine(): HttpResult<RefreshTokenResponse>

    @POST("/checkSpringFestivalBusinessDate")
    fun checkSpringFestivalDate(): Observable<HttpResult<Boolean>>

    @POST("get_basearea")
    fun getBaseAreas(): Observable<HttpResult<List<Province>>>

    @POST("/auth_token_checkToken")
    fun checkToken(): Call<HttpResult<RefreshTokenResponse>>

    @POST("queryAppConfigInfo")
    fun getConfig(): Observable<HttpResult<ConfigResp>>

    @POST("/waybillConfig_getWaybillAllRule")
    fun getWaybillRules(): Observable<HttpResult<BillRegexResp>>
}
