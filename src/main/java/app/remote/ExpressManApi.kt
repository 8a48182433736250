/*
 * Retrofit declarations for binding, listing, remarking and unbinding the user's couriers. Each
 * call is a POST returning an RxJava Observable of HttpResult, so nothing is sent until it is
 * subscribed.
 */
package app.remote

import cn.obvatra.zhongtong.module.send.model.req.ExpressmanBindRequest
import cn.obvatra.zhongtong.module.send.model.req.UnBindMyExpressManReq
import cn.obvatra.zhongtong.module.send.model.req.remarkMyExpressManReq
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp
import com.brivitro.base.model.HttpResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface ExpressManApi {

    @POST("EXPRESSMAN_BIND")
    fun bindExpressMan(@Body req: ExpressmanBindRequest): Observable<HttpResult<ExpressManResp>>

    /**
     * Takes no arguments, so the POST carries no body.
     */
    @POST("findMyExpressmanAll")
    fun getMyExpressManList(): Observable<HttpResult<List<ExpressManResp>>>

    /**
     * Unlike the other paths here, the leading slash makes Retrofit resolve it from the host root,
     * dropping any path in the base URL.
     */
    @POST("/remarkExpressman")
    fun remarkExpressMan(@Body req: remarkMyExpressManReq): Observable<HttpResult<Any>>

    @POST("EXPRESS_UNBIND")
    fun unbindExpressMan(@Body req: UnBindMyExpressManReq): Observable<HttpResult<Any>>

}
