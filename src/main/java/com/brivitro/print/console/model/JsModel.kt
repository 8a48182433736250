/*
 * Pairs a template string with optional source code, kept from shrinking.
 */
package com.brivitro.print.console.model

import androidx.annotation.Keep

@Keep
data class JsModel(
    val templateString: String,
    val sourceCode: String?
)
