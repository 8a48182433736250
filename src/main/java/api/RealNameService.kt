/*
 * Retrofit endpoints for real-name status: look up one mobile number, register a real name, or
 * check several at once. createRealName answers with a bare Boolean inside HttpResult, while the
 * two checks return response objects.
 */
package api

import cn.obvatra.zhongtong.api.entity.request.CheckRealNameRequest
import cn.obvatra.zhongtong.api.entity.request.CreateRealNameRequest
import cn.obvatra.zhongtong.common.model.req.BatchCheckIsRealNameReq
import cn.obvatra.zhongtong.common.model.resp.BatchCheckIsRealNameResp
import cn.obvatra.zhongtong.common.model.resp.CheckRealNameResp

import com.brivitro.base.model.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 实名
 */
interface RealNameService {

    /**
     * Like every path in these interfaces, it starts with a slash, so Retrofit resolves it from
     * the host root of the base URL.
     */
    @POST("/checkRealNameByMobile")
    fun checkRealNameByMobile(@Body req: CheckRealNameRequest): Observable<HttpResult<CheckRealNameResp>>

    /**
     * The token is the one of the SMS login that verified the mobile.
     */
    @POST("/createRealName")
    fun createRealName(@Body req: CreateRealNameRequest): Observable<HttpResult<Boolean>>

    /**
     * This is the batch form of checkRealNameByMobile, and it is answered by a single
     * BatchCheckIsRealNameResp.
     */
    @POST("/batchCheckIsRealName")
    fun batchCheckIsRealName(@Body req: BatchCheckIsRealNameReq): Observable<HttpResult<BatchCheckIsRealNameResp>>
}
