/*
 * Names the address to delete by its string id.
 */
package cn.obvatra.zhongtong.module.address.model.req

import java.io.Serializable

data class DeleteAddressReq(
    var id: String
) : Serializable
