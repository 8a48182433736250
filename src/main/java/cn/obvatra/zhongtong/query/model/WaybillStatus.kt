/*
 * Turns an integer waybill status code into its display text by matching it against each status
 * object's code; a code that matches none gives an empty string.
 */
package cn.obvatra.zhongtong.query.model

/**
 * Branches are tried top to bottom, so if two status objects ever shared a code, the earlier one's
 * text would win.
 */
fun Int.getBillDes() = when (this) {
    Empty.code -> Empty.msg
    Canceled.code -> Canceled.msg
    Undefined.code -> Undefined.msg
    Pending.code -> Pending.msg
    Collected.code -> Collected.msg
    Received.code -> Received.msg
    Transiting.code -> Transiting.msg
    Dispatching.code -> Dispatching.msg
    Arrived.code -> Arrived.msg
    Signed.code -> Signed.msg
    Problem.code -> Problem.msg
    Return.code -> Return.msg
    Agent.code -> Agent.msg
    else -> ""
}
