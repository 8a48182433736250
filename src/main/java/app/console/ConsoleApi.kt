package app.console

import com.brivitro.print.console.model.req.ConsoleContentReq
import com.brivitro.print.console.model.req.ConsoleInitReq
import com.brivitro.print.console.model.req.LogInfoEncryptReq
import com.brivitro.print.console.model.req.LogInfoReq
import com.brivitro.print.console.model.req.VersionUpgradeReq
import com.brivitro.print.console.model.resp.ConsoleContentResp
import com.brivitro.print.console.model.resp.ConsoleInitResp
import com.brivitro.print.console.model.resp.HttpResult
import com.brivitro.print.console.model.resp.LogInfoResp
import com.brivitro.print.console.model.resp.VersionUpgradeResp

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 港湾静默打印终端接口
 */
interface ConsoleApi {

    /**
     * 初始化终端设备
     */
    @POST("initData")
    suspend fun initConsole(@Body req: ConsoleInitReq): HttpResult<ConsoleInitResp?>

    /**
     * 获取模板版本信息
     */
    @POST("template/versionUpgrade")
    suspend fun getVersionUpgrade(@Body req: VersionUpgradeReq): HttpResult<List<VersionUpgradeResp>?>

    /**
     * 下载流异步任务
     */
    @Streaming
    @GET
    suspend fun downloadStream(@Url req: String): ResponseBody?

    /**
     * 获取模板内容
     */
    @POST("template/getContent")
    suspend fun getConsoleContent(@Body req: ConsoleContentReq): HttpResult<List<ConsoleContentResp>?>

    /**
     * v2 加密上传日志
     */
    @POST("idxPrintLog/v2")
    suspend fun uploadEncryptedLog(@Body req: LogInfoEncryptReq): LogInfoResp

    /**
     * 上传日志
     */
    @POST("idxPrintLog")
    suspend fun uploadLog(@Body req: LogInfoReq): LogInfoResp

}
