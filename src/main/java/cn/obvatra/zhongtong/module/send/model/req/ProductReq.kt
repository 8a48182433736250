/*
 * Bundles a channel number, defaulting to 180, with a nullable sender and a mutable list of
 * receivers.
 */
package cn.obvatra.zhongtong.module.send.model.req

import java.io.Serializable

data class ProductReq(
        // 寄件通道
        val channel: Int = 180,
        val sender: SenderInfo?,
        val receivers: MutableList<ReceiverInfo>
) : Serializable
