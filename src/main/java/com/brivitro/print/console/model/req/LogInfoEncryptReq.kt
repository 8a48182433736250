/*
 * Pairs an encrypted data string with its signature, and both are required.
 */
package com.brivitro.print.console.model.req

import androidx.annotation.Keep

@Keep
data class LogInfoEncryptReq(

    /* 签名 */
    val encryptSign: String,

    /* 数据加密串 */
    val encryptData: String
)
