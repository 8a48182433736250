/*
 * Holds sent and due-pickup order counts plus a textual collection rate.
 */
package cn.obvatra.businesses.main.home

import java.io.Serializable

data class SheetCountBean(
    var sendOrderNum: Int = 0,
    var needRecOrderNum: Int = 0,
    var collectRate: String? = null
): Serializable
