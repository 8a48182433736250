/*
 * Immutable data holder whose only field is a non-null bill code.
 */
package cn.obvatra.zhongtong.module.query.model.req

data class ShowCourierCommentReq(
    val billCode: String
)
