/*
 * Serializable data holder pairing sender and receiver MultiSendEntity values with an optional
 * order code, a parcel flag and optional start and end Long values.
 */
package cn.obvatra.zhongtong.module.query.model

import cn.obvatra.zhongtong.module.send.model.MultiSendEntity
import java.io.Serializable

data class EditOrderEntity(
        val sendInfoBean: MultiSendEntity,
        var receiveInfoBean: MultiSendEntity,
        val orderCode: String?,
        var hasParacel: Boolean,
        var startDate: Long?,
        var endDate: Long?
) : Serializable
