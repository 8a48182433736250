package cn.obvatra.zhongtong.module.query.model

/**
 * Sealed so every status is one of the singleton objects in this package; code and msg are var, so
 * they can change at runtime.
 */
sealed class WaybillStatus(var code: Int, var msg: String)

/**
 * Maps a status code to its display text; any code not listed gives an empty string.
 */
fun getBillDes(code: Int) = when (code) {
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
