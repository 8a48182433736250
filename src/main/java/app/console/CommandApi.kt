package app.console

import com.brivitro.print.console.model.req.UploadCommandReq
import com.brivitro.print.console.model.resp.HttpResult

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 上传文件接口
 */
interface CommandApi {

    /**
     * 上传pdf类型的模板数据
     */
    @POST("upload/printPdf")
    suspend fun uploadPrintPdf(@Body req: UploadCommandReq): HttpResult<Any>
}
