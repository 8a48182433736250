package com.brivitro.base.model

/**
 * 接口返回的统一结构：status 为请求是否成功，result 为业务数据
 */
data class HttpResult<T>(
    @get:JvmName("isStatus")
    val status: Boolean = false,
    val statusCode: String? = null,
    var message: String? = null,
    val result: T? = null
)
