/*
 * Retrofit calls that update, delete and list saved addresses, each posting a request object as
 * the body and returning an Observable of HttpResult. The leading slashes make every path resolve
 * from the base URL's host root, not its path.
 */
package app.address.api

import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.address.model.req.AddressInfoReq
import cn.obvatra.zhongtong.module.address.model.req.DeleteAddressReq
import cn.obvatra.zhongtong.module.address.model.resp.AddressInfoResp
import com.brivitro.base.model.HttpResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface AddressManageApi {

    // 更新地址
    @POST("/Address_Update")
    fun updateAddress(@Body addressInfo: AddressInfo): Observable<HttpResult<AddressInfo>>

    // 地址删除
    @POST("/Address_Delete")
    fun deleteAddress(@Body request: DeleteAddressReq): Observable<HttpResult<String>>

    // 获取地址列表
    @POST("/Address_GetList")
    fun listAddresses(@Body request: AddressInfoReq): Observable<HttpResult<AddressInfoResp>>
}
