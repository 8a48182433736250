/*
 * Joins a sender and a receivers AddressEntity into one request value.
 */
package cn.obvatra.zhongtong.common.model.req

import cn.obvatra.zhongtong.common.model.AddressEntity

data class SpringFestivalBusinessAreaReq(
        val sender: AddressEntity,
        val receivers: AddressEntity
)
