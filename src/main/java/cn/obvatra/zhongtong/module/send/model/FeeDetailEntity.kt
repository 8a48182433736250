package cn.obvatra.zhongtong.module.send.model

import java.io.Serializable

/**
 * 费用明细实体
 */
data class FeeDetailEntity(var feeLabel: String = "",
        var fee: String = "",var receiveName:String = "",var sendCity:String = "",var reiceiveCity:String = "") : Serializable
