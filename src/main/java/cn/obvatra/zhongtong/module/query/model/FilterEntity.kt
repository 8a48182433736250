/*
 * Serializable holder of an optional keyword and start and end times as strings, all defaulting to
 * null.
 */
package cn.obvatra.zhongtong.module.query.model

import java.io.Serializable

data class FilterEntity(
        var keyword: String? = null,
        var startTime: String? = null,
        var endTime: String? = null
): Serializable
