/*
 * Pairs a mutable load status with an optional result of any type.
 */
package cn.obvatra.businesses.api.bbus.entity

import androidx.annotation.Keep
import com.brivitro.loadview.LoadStatus

@Keep
data class BPrintResult(var status: LoadStatus, var result: Any? = null)
