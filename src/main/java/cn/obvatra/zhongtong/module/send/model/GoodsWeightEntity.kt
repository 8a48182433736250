/*
 * Serializable goods choice: a type, a weight that defaults to 1.0, and a position index.
 */
package cn.obvatra.zhongtong.module.send.model

import java.io.Serializable

data class GoodsWeightEntity(
    var type: String = "", var weight: Double = 1.0, var position: Int = 0
) : Serializable
