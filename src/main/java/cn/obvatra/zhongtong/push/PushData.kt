/*
 * Push payload holding one data String; @Keep guards it from code shrinking.
 */
package cn.obvatra.zhongtong.push

import androidx.annotation.Keep

@Keep
data class PushData (
        val data: String
)
