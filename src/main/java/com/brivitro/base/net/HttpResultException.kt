/*
 * Exception for an unsuccessful HttpResult; it keeps the whole result.
 */
package com.brivitro.base.net

import com.brivitro.base.model.HttpResult

/**
 * 请求返回异常
 */
class HttpResultException(private val result: HttpResult<*>) : Exception(result.message) {

    /**
     * Returns the status code, while message holds result.message as it was when the exception was
     * built.
     */
    override fun getLocalizedMessage(): String? = result.statusCode
}
