/*
 * Retrofit service with one POST call that sends an OutletsReq body and emits the wrapped
 * OutletsResp as an RxJava Observable.
 */
package app.outlets

import cn.obvatra.zhongtong.module.outlets.model.req.OutletsReq
import cn.obvatra.zhongtong.module.outlets.model.resp.OutletsResp
import com.brivitro.base.model.HttpResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface OutletsApi {

    @POST("Site_SearchGroupList")
    fun searchOutletGroups(@Body req: OutletsReq): Observable<HttpResult<OutletsResp>>
}
