/*
 * Immutable province, city and district triple that Java serialization can write out.
 */
package cn.obvatra.zhongtong.common.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AddressEntity(
    val province: String,
    val city: String,
    val district: String,
) : Serializable
