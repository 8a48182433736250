/*
 * Serializable holder where score alone is a non-null Int and every other comment detail may be
 * null.
 */
package cn.obvatra.zhongtong.module.query.model.resp

import java.io.Serializable

data class CourierCommentResult(
    val score: Int,
    val employeeid: String?,
    val employeeName: String?,
    val content: String?,
    val labels: String?,
    val isComment: Boolean?
) : Serializable
