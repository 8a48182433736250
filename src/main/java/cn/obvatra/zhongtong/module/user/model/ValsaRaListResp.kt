/*
 * Response wrapper holding the mutable list of ValsaRaListBean items.
 */
package cn.obvatra.zhongtong.module.user.model

data class ValsaRaListResp (
        val items : MutableList<ValsaRaListBean>
)
