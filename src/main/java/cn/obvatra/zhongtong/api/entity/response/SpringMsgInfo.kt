/*
 * Serializable response with a nullable code, message and description.
 */
package cn.obvatra.zhongtong.api.entity.response

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SpringMsgInfo(
    var code: String?,
    var msg: String?,
    var desc: String?
):Serializable
