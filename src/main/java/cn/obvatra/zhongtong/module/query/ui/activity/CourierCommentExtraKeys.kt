/*
 * Holds the Intent extra key that ShowPostmanEvaluationActivity reads its CourierCommentResult
 * from.
 */
package cn.obvatra.zhongtong.module.query.ui.activity

object CourierCommentExtraKeys {
    const val EXTRA_COURIER_COMMENT = "COURIER_COMMENT"
}
