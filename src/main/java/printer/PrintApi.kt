/*
 * Declares Retrofit POST endpoints for managing printers (add, list, rename, delete, resolve a QR
 * code), issuing cloud prints, fetching order print data, getting an enterprise print QR code and
 * listing print records. Each call takes one request object, which Retrofit's configured converter
 * sends as the body. Every call returns an RxJava Observable, so nothing is sent until it is
 * subscribed. Most results are wrapped in HttpResult, but the print-record list uses BHttpResult
 * around a BPageResult page.
 */
package printer

import cn.obvatra.businesses.api.bbus.entity.BBillPrintReq
import cn.obvatra.businesses.api.bbus.entity.BPageResult
import cn.obvatra.businesses.api.bbus.entity.BillPrintListItem
import cn.obvatra.zhongtong.module.printe.model.PrinterData
import cn.obvatra.zhongtong.module.printe.model.req.CloudPrintReq
import cn.obvatra.zhongtong.module.printe.model.req.EnterprisePrintGetQRCodeReq
import cn.obvatra.zhongtong.module.printe.model.req.GetPrintOrderDataReq
import cn.obvatra.zhongtong.module.printe.model.req.PrinterManageAddReq
import cn.obvatra.zhongtong.module.printe.model.req.PrinterManageDeleteReq
import cn.obvatra.zhongtong.module.printe.model.req.PrinterManageGetListReq
import cn.obvatra.zhongtong.module.printe.model.req.PrinterManageResolveQRcodeReq
import cn.obvatra.zhongtong.module.printe.model.req.PrinterManageSetCustomNameReq
import cn.obvatra.zhongtong.module.printe.model.resp.EnterprisePrintGetQRCodeResp
import cn.obvatra.zhongtong.module.printe.model.resp.PrintResp

import com.brivitro.base.model.HttpResult
import com.brivitro.net.BHttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Paths carry no leading slash, so Retrofit resolves them relative to the base URL's path. Calls
 * typed HttpResult<Any> declare no particular payload type, so any data they carry arrives
 * untyped.
 */
interface PrintApi {

    /**
     * 新增打印机
     */
    @POST("PrinterManage_Add")
    fun addPrinter(@Body request: PrinterManageAddReq): Observable<HttpResult<Any>>

    /**
     * 查询已添加的打印机
     */
    @POST("PrinterManage_GetList")
    fun getPrinterList(@Body request: PrinterManageGetListReq): Observable<HttpResult<MutableList<PrinterData>>>

    /**
     * 用于设置打印机自定义名称
     */
    @POST("PrinterManage_SetCustomName")
    fun setCustomName(@Body request: PrinterManageSetCustomNameReq): Observable<HttpResult<Any>>

    /**
     * 打印机删除
     */
    @POST("PrinterManage_Delete")
    fun deletePrinter(@Body request: PrinterManageDeleteReq): Observable<HttpResult<Any>>

    /**
     * 云打印下发
     */
    @POST("cloud_printApp")
    fun cloudPrint(@Body request:CloudPrintReq): Observable<HttpResult<Any>>

    /**
     * 解析打印机二维码
     */
    @POST("PrinterManage_ResolveQRcode")
    fun resolveQrCode(@Body request:PrinterManageResolveQRcodeReq): Observable<HttpResult<PrinterData>>

    /**
     * 蓝牙打印数据
     */
    @POST("getPrintOrderData")
    fun getPrintOrderData(@Body request: GetPrintOrderDataReq): Observable<HttpResult<PrintResp>>

    /**
     * 企业打印二维码
     */
    @POST("enterprisePrintGetQRCode")
    fun enterprisePrintGetQRCode(@Body request: EnterprisePrintGetQRCodeReq): Observable<HttpResult<EnterprisePrintGetQRCodeResp>>

    /**
     * 打印记录列表
     */
    @POST("queryBillPrintList")
    fun queryBillPrintList(@Body queryBBillPrintReq: BBillPrintReq):Observable<BHttpResult<BPageResult<BillPrintListItem>>>
}
