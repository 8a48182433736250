/*
 * Retrofit endpoints for the freight price and transit-time query and for the Spring Festival
 * business-area check. Each one posts its request object as the body and returns an Observable of
 * HttpResult that the caller subscribes to.
 */
package api

import cn.obvatra.zhongtong.common.model.req.PriceAndHourReq
import cn.obvatra.zhongtong.common.model.req.SpringFestivalBusinessAreaReq
import cn.obvatra.zhongtong.common.model.resp.PriceAndHourResp
import cn.obvatra.zhongtong.common.model.resp.SpringFestivalBusinessAreaResp

import com.brivitro.base.model.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 运费时效
 */
interface FeeApi {

    /**
     * A leading slash makes Retrofit resolve the path from the host root of the base URL, so any
     * path segment in the base URL is dropped.
     */
    @POST("/queryPriceAndHour")
    fun queryPriceAndHour(@Body req: PriceAndHourReq): Observable<HttpResult<PriceAndHourResp>>

    /**
     * The server path says check while the method says query, so search by the path when tracing
     * the call.
     */
    @POST("/checkSpringFestivalBusinessArea")
    fun querySpringFestivalBusinessArea(@Body req: SpringFestivalBusinessAreaReq): Observable<HttpResult<SpringFestivalBusinessAreaResp>>
}
