/*
 * Gives each waybill status one fixed integer code; being sealed, a when expression over it needs
 * no else branch.
 */
package cn.obvatra.zhongtong.module.complaint.model

sealed class CreateReasonBillStatusCode(val code: Int) {
    object Canceled: CreateReasonBillStatusCode(0)

    /**
     * Pending and Default use negative codes, so they sit below Canceled at 0.
     */
    object Pending: CreateReasonBillStatusCode(-1)

    object Collected: CreateReasonBillStatusCode(1)

    object Received: CreateReasonBillStatusCode(2)

    object Transiting: CreateReasonBillStatusCode(3)

    object Dispatching: CreateReasonBillStatusCode(4)

    object Arrived: CreateReasonBillStatusCode(5)

    object Signed: CreateReasonBillStatusCode(6)

    object Default: CreateReasonBillStatusCode(-2)
}
