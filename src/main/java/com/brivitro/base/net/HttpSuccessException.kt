/*
 * Thrown when a result reports success but its result field is null.
 */
package com.brivitro.base.net

import com.brivitro.base.model.HttpResult

/**
 * 请求返回成功，但是data为null
 */
class HttpSuccessException(private val result: HttpResult<*>) : Exception(result.message) {

    /**
     * Returns the status code, while message keeps result.message from construction.
     */
    override fun getLocalizedMessage(): String? = result.statusCode
}
