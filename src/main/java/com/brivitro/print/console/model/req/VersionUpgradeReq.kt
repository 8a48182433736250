/*
 * Lists template codes with integer versions for one supplier, and codeList defaults to empty, so
 * a request may carry only isvCode.
 */
package com.brivitro.print.console.model.req

import androidx.annotation.Keep

@Keep
data class VersionUpgradeReq(
    /* 供应商code */
    val isvCode: String,
    /* 模版编码list */
    val codeList: List<Code> = emptyList(),
) {

    @Keep
    data class Code(
        /* 模板code */
        val templateCode: String,
        /* 版本号 */
        val version: Int
    )
}
