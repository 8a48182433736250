/*
 * Request body with a single wayBillAccount, used for unbind and set-default.
 */
package cn.obvatra.zhongtong.module.user.model

data class ValsaRaReq(
        var wayBillAccount: String
)
