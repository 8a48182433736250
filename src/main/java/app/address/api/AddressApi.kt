/*
 * Retrofit service for the default address, address creation, geocoding a location and parsing an
 * address from text or uploaded files. It inherits update, delete and list from AddressManageApi,
 * so one proxy serves both.
 */
package app.address.api

import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.address.model.AddressPCD
import cn.obvatra.zhongtong.module.address.model.req.AddressAnalysisReq
import cn.obvatra.zhongtong.module.address.model.req.LocationToAddressReq
import cn.obvatra.zhongtong.module.address.model.resp.AddressAnalysisResp
import com.brivitro.base.model.HttpResult
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface AddressApi : AddressManageApi {

    // 获取默认地址
    @POST("Address_GetDefault")
    fun getDefaultAddress(): Observable<HttpResult<AddressInfo>>

    // 新建地址
    @POST("/Address_Create")
    fun createAddress(@Body address: AddressInfo): Observable<HttpResult<AddressInfo>>

    // 上传文件进行地址解析
    @Multipart
    @POST("https://mapi.example/orc/analysis")
    fun uploadAddressAnalysis(@Part fileList: List<MultipartBody.Part>): Observable<HttpResult<AddressAnalysisResp>>

    // 根据位置获取地址
    @POST("geocoderAnalysisAddress")
    fun geocodeAddress(@Body request: LocationToAddressReq): Observable<HttpResult<AddressPCD>>

    // 文本地址解析
    @POST("/Word_AnalysisAddress")
    fun analyzeAddress(@Body request: AddressAnalysisReq): Observable<HttpResult<AddressAnalysisResp>>
}
