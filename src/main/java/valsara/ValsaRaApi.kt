package valsara

import cn.obvatra.zhongtong.module.user.model.BindValsaRaReq
import cn.obvatra.zhongtong.module.user.model.ValsaRaListResp
import cn.obvatra.zhongtong.module.user.model.ValsaRaReq
import com.brivitro.base.model.HttpResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 *
 * 描述: 电子面单账号api
 */
interface ValsaRaApi {
    /**
     * 账号列表
     */
    @POST("eWayBill_getList")
    fun getAccountList(): Observable<HttpResult<ValsaRaListResp>>

    /**
     * 绑定账号
     */
    @POST("eWayBill_appBind")
    fun bindAccount(@Body req: BindValsaRaReq): Observable<HttpResult<Any>>

    /**
     * 解绑账号
     */
    @POST("eWayBill_unbindByAccount")
    fun unbindAccount(@Body req: ValsaRaReq): Observable<HttpResult<Any>>

    /**
     * 设为默认账号
     */
    @POST("eWayBill_default")
    fun setDefaultAccount(@Body req: ValsaRaReq): Observable<HttpResult<Any>>
}
