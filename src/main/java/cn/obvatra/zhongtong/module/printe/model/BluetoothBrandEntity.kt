package cn.obvatra.zhongtong.module.printe.model

import androidx.annotation.Keep

/**
 * @desc 蓝牙品牌
 **/
@Keep
data class BluetoothBrandEntity(
    val name: String,
    val iconId: Int
)
