/*
 * Serializable, nullable holder for a goods type's name, insurance tip, insurance limit and
 * default tip.
 */
package cn.obvatra.zhongtong.api.entity.response

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class GoodsTypeTips(
    var name: String?,
    var insureTip: String?,
    var insureLimit: Int?,
    var defaultTip: String?
): Serializable
