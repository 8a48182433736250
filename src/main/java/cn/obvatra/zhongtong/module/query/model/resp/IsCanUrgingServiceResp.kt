/*
 * Holds a non-null canUrging flag alongside a non-null integer status.
 */
package cn.obvatra.zhongtong.module.query.model.resp

data class IsCanUrgingServiceResp(
    val canUrging: Boolean,
    val status: Int
)
