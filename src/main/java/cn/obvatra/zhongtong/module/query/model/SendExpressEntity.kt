/*
 * Groups sender and receiver details, both typed MultiSendEntity, with a waybill code; all three
 * fields default to null.
 */
package cn.obvatra.zhongtong.module.query.model

import cn.obvatra.zhongtong.module.send.model.MultiSendEntity
import java.io.Serializable

data class SendExpressEntity(
        var sendInfoBean: MultiSendEntity? = null,
        var receiveInfoBean: MultiSendEntity? = null,
        var waybillCode: String? = null

) : Serializable
