/*
 * Carries a single mutable flag saying whether a real name is on record.
 */
package cn.obvatra.zhongtong.common.model.resp

data class CheckRealNameResp(
    var hasRealName:Boolean
)
