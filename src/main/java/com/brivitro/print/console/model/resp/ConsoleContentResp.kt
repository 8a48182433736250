/*
 * Immutable holder for titled, versioned template content; joinScript and referenced may be null.
 */
package com.brivitro.print.console.model.resp

import androidx.annotation.Keep

@Keep
data class ConsoleContentResp(
        val templateCode: String,
        val title: String,
        val previewUrl: String,
        val version: Int,
        val content: String,
        val joinScript: String?,
        val referenced: Int?
)
