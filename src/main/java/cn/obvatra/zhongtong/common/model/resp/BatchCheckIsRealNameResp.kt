/*
 * Holds a map from each checked string key to whether it passed the real-name check.
 */
package cn.obvatra.zhongtong.common.model.resp

data class BatchCheckIsRealNameResp(
    val isRealName: Map<String, Boolean>
)
