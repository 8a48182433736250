/*
 * Serializable named item with a show flag defaulting to true and an untyped, nullable info
 * payload.
 */
package cn.obvatra.zhongtong.module.query.model

import java.io.Serializable

data class FunEntity(
        var name: String,
        var show: Boolean = true,
        var info: Any? = null
): Serializable
