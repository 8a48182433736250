/*
 * Holds the courier rating screen's state, namely tag choices, free comment and score, and turns
 * it into a CourierCommentReq in submitComment.
 */
package cn.obvatra.zhongtong.module.query.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.obvatra.zhongtong.module.query.model.req.CourierCommentReq

class EvaluationPostmanViewModel : BaseQueryViewModel() {
    val negativeTags = listOf("投递不及时", "未电话预约", "未经同意投递他处", "态度差", "电话不通", "虚假签收")
    val positiveTags = listOf("投递及时", "电话预约", "热情友好", "文明用语", "着工装", "短信告知")
    val tagsLiveData = MutableLiveData<List<String>>(mutableListOf())
    val selectedTags = mutableSetOf<String>()
    var comment: String = ""
    var scoreLiveData = MutableLiveData(0)

    /**
     * Output follows list order, negatives first, not selection order; selecting 投递及时 then 态度差
     * gives "态度差,投递及时", and tags in neither list are dropped.
     */
    fun joinSelectedTags(): String {
        val originTags = mutableListOf<String>()
        originTags.addAll(negativeTags)
        originTags.addAll(positiveTags)
        return originTags.filter {
            selectedTags.contains(it)
        }.joinToString(",")
    }

    fun submitComment(billCode: String, success: () -> Unit) {
        val req =
            CourierCommentReq(
                billCode,
                "androidApp",
                scoreLiveData.value ?: 0,
                comment,
                joinSelectedTags()
            )
        // success runs from the onSuccessEmpty callback only.
        mService.addCourierComment(req).executeResult(onSuccessEmpty = { success() })
    }
}
