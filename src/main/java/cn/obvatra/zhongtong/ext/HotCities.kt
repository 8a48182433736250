package cn.obvatra.zhongtong.ext

import java.io.Serializable

/**
 * A hot city of the remote config: its name and its area path, whose last node is the city.
 */
data class HotCities(
    var text: String,
    var children: List<Province> = emptyList()
) : Serializable
