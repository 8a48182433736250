package http

import com.brivitro.print.console.exception.HttpEmptyException
import com.brivitro.print.console.exception.HttpResultException
import com.brivitro.print.console.model.resp.HttpResult

/**
 * HTTP响应结果统一拆包处理
 *
 * @param R 业务数据类型
 * @return R 提取的业务数据
 * @throws HttpResultException HTTP请求失败
 * @throws HttpEmptyException 返回数据为空或空列表
 */
fun <R> HttpResult<R?>.unwrap(): R {
    return when {
        // Status is checked first, so a failed request throws HttpResultException even when result
        // holds data.
        !status -> throw HttpResultException(message = message, code = statusCode)
        result == null -> throw HttpEmptyException(message = message, code = statusCode)
        // An empty list is treated the same as a null result.
        result is List<*> && result.isEmpty() -> throw HttpEmptyException(message = message, code = statusCode)
        else -> result
    }
}
