/*
 * Wraps one nullable regex string, with @Keep stopping code shrinking from removing the class.
 */
package cn.obvatra.zhongtong.common.model.resp

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class BillRegexResp(
    var regexp: String?
) : Serializable
