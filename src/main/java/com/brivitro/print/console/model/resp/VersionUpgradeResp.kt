/*
 * Version upgrade entry; isvCode is a var, so only it can be reassigned after construction.
 */
package com.brivitro.print.console.model.resp

import androidx.annotation.Keep

@Keep
data class VersionUpgradeResp(
    val status: Int,
    val templateCode: String,
    val title: String,
    val version: Int,
    var isvCode: String
)
