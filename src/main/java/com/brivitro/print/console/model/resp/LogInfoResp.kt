/*
 * Record of a message id, queue offset, send status and transaction id.
 */
package com.brivitro.print.console.model.resp

import androidx.annotation.Keep

@Keep
data class LogInfoResp(
    val msgId: String,
    val queueOffset: Int,
    val sendStatus: String,
    val transactionId: String
)
