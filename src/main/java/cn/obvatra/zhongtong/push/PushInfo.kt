/*
 * Push message with a nullable content and a non-null type, kept intact by @Keep.
 */
package cn.obvatra.zhongtong.push

import androidx.annotation.Keep

@Keep
data class PushInfo (
    /**
     * 推送内容
     */
    val content: String?,
    /**
     * 推送类型
     */
    val type: String
)
