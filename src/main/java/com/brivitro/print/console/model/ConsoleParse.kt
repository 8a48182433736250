/*
 * Print request data; templateVersion lives outside the constructor, so data-class equals, copy
 * and toString ignore it.
 */
package com.brivitro.print.console.model

import androidx.annotation.Keep

@Keep
data class ConsoleParse(
    val isvCode: String,
    var templateCode: String,
    val businessData: String,
    val businessOrder: String,
    val isvUser: String? = null,
    val customData: String? = null
) {
    internal var templateVersion: String? = null
}
