/*
 * Pairs an isvCode with its template responses; @Keep protects it from shrinking.
 */
package com.brivitro.print.console.model

import androidx.annotation.Keep
import com.brivitro.print.console.model.resp.ConsoleContentResp

@Keep
data class ConsolePresetTemplates(
    val isvCode: String,
    val templates: List<ConsoleContentResp>
)
