package cn.obvatra.zhongtong.module.query.model

/**
 * Sealed so every status is one of the singleton objects in this package; code and msg are var, so
 * they can change at runtime.
 */
sealed class WaybillStatus(var code: Int, var msg: String)
