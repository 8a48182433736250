/*
 * Nested area nodes. toString returns text, so anything that prints a node shows its name.
 */
package cn.obvatra.zhongtong.ext

import java.io.Serializable

/**
 * One node of the area tree: a province, a city or a district, with its id in value. The picker
 * wheels show text.
 */
data class Province(
    var text: String,
    var value: Int,
    var children: List<Province>? = null,
    var largeArea: String? = null
) : Serializable {
    override fun toString() = text
}
