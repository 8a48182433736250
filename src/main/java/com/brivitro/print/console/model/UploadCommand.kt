package com.brivitro.print.console.model

import com.brivitro.print.console.model.req.UploadCommandReq

/**
 * 打印号与其上传指令请求
 */
data class UploadCommand(
    val printNo: String,
    val uploadCommandReq: UploadCommandReq
)
