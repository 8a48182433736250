/*
 * Pairs one sender area with a mutable list of receiver areas, both as BusinessAreaInfo.
 */
package cn.obvatra.zhongtong.module.send.model.req

import java.io.Serializable

data class CheckSpringFestivalBusinessAreaReq(
        var sender: BusinessAreaInfo,
        var receivers: MutableList<BusinessAreaInfo>,
) : Serializable
