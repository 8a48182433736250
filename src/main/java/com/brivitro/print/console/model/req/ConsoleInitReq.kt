/*
 * Only the nullable supplier code is passed in, while channel and deviceId are set in the class
 * body, so equals and copy ignore them.
 */
package com.brivitro.print.console.model.req

import androidx.annotation.Keep
import com.brivitro.print.console.ext.getUniqueId
import com.brivitro.print.core.ext.appContext

@Keep
data class ConsoleInitReq(
    /* 供应商code */
    val isvCode: String?,
) {
    /* 送出渠道 */
    val channel: String = "Android"

    /* 设备id */
    val deviceId: String = getUniqueId(appContext)
}
