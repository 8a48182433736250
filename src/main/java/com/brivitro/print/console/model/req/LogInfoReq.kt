package com.brivitro.print.console.model.req

import android.os.Build
import androidx.annotation.Keep
import com.brivitro.print.console.ext.getUniqueId
import com.brivitro.print.console.model.LogInfo
import com.brivitro.print.core.ext.appContext

/**
 * 推送日志信息請求
 */
@Keep
data class LogInfoReq(
    /* 日志訊息清單 */
    val list: List<LogInfo>
) {
    /** 送出渠道  */
    private val channel: String = "Android"

    /** 設備輸出型號 */
    private val terminalModel: String = "${Build.BRAND} ${Build.MODEL}"

    /** 系統版本 */
    private val terminalOS: String = "Android ${Build.VERSION.RELEASE}"

    /** 设备唯一码 */
    private val terminalUniqueCode: String = getUniqueId(appContext)

}
