/*
 * Describes one print record by batch and number; fileExt defaults to "txt", and unless deviceId
 * is given it is read through getUniqueId at each construction.
 */
package com.brivitro.print.console.model.req

import androidx.annotation.Keep
import com.brivitro.print.console.ext.getUniqueId
import com.brivitro.print.core.ext.appContext

@Keep
data class UploadCommandReq(
    /*批次码*/
    val groupCode: String,
    /*批次下面的单号*/
    val printNo: String,
    /*打印数据的base64*/
    val documentBase64: String,
    /*文件扩展名*/
    val fileExt: String = "txt",
    /*设备ID*/
    val deviceId: String = getUniqueId(appContext)

)
