/*
 * Request body pairing a wayBillAccount with its wayBillPassword for binding.
 */
package cn.obvatra.zhongtong.module.user.model

data class BindValsaRaReq(
        var wayBillAccount: String,
        var wayBillPassword: String
)
