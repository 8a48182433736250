/*
 * Carries one supplier code together with a list of template codes.
 */
package com.brivitro.print.console.model.req

import androidx.annotation.Keep

@Keep
data class ConsoleContentReq(
    /* 供应商code */
    val isvCode: String,
    val templateCodes: List<String>
)
