/*
 * Wraps a list of Way values in one object, so the whole list travels as a single value.
 */
package cn.obvatra.zhongtong.module.complaint.model

data class CreateReasonJson(
    val wayList: List<Way>
)
