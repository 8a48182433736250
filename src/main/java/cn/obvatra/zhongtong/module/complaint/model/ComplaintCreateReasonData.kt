/*
 * Holds complaint-reason model helpers: empty category and reason values, a mapping from query
 * bill status codes to complaint status codes, and the selected-reason data class.
 */
package cn.obvatra.zhongtong.module.complaint.model

import cn.obvatra.zhongtong.module.query.model.Arrived
import cn.obvatra.zhongtong.module.query.model.Canceled
import cn.obvatra.zhongtong.module.query.model.Collected
import cn.obvatra.zhongtong.module.query.model.Dispatching
import cn.obvatra.zhongtong.module.query.model.Pending
import cn.obvatra.zhongtong.module.query.model.Received
import cn.obvatra.zhongtong.module.query.model.Signed
import cn.obvatra.zhongtong.module.query.model.Transiting

/**
 * A shared blank value with empty codes and an empty reason list.
 */
val emptyCategory = Category(categoryCode = "", categoryName = "", reasonList = listOf())

/**
 * A shared blank reason with empty code and name.
 */
val emptyReason = Reason(reasonCode = "", reasonName = "")

/**
 * Maps a query-module status code to the matching CreateReasonBillStatusCode. For example,
 * Signed.code becomes CreateReasonBillStatusCode.Signed.code, and any code not listed becomes the
 * Default code.
 */
fun Int.toCreateBillStatusCode() = when (this) {
    Canceled.code -> {
        CreateReasonBillStatusCode.Canceled.code
    }
    Pending.code -> {
        CreateReasonBillStatusCode.Pending.code
    }
    Collected.code -> {
        CreateReasonBillStatusCode.Collected.code
    }
    Received.code -> {
        CreateReasonBillStatusCode.Received.code
    }
    Transiting.code -> {
        CreateReasonBillStatusCode.Transiting.code
    }
    Dispatching.code -> {
        CreateReasonBillStatusCode.Dispatching.code
    }
    Arrived.code -> {
        CreateReasonBillStatusCode.Arrived.code
    }
    Signed.code -> {
        CreateReasonBillStatusCode.Signed.code
    }
    else -> {
        CreateReasonBillStatusCode.Default.code
    }
}

/**
 * Holds the user's chosen complaint type, reason and free-text description.
 */
data class ComplaintCreateReasonData constructor(
    val complaintType:String,
    val complaintReason:String,
    val reasonDesc:String
) {
    /**
     * Spells out the same fields in the same format that a data class would generate.
     */
    override fun toString(): String {
        return "ComplaintCreateReasonData(complaintType=$complaintType, complaintReason=$complaintReason, reasonDesc=$reasonDesc)"
    }
}
