/*
 * Pairs a total price with a list of per-item two-hour quote responses, and is serializable as one
 * object.
 */
package cn.obvatra.zhongtong.module.send.model.resp

import java.io.Serializable
import java.util.ArrayList

data class BatchGetTwoHoursQuotedPriceResponse(val totalPrice: Double, val item: ArrayList<GetTwoHoursQuotedPriceResponse>) :
    Serializable
