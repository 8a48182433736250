package com.brivitro.print.console.exception

/**
 * 控制台异常的基类，code/msg 取自 [ErrorCode]
 */
open class PrintConsoleException(
    val msg: String,
    val code: String = ErrorCode.UNKNOWN.code,
    cause: Throwable? = null
) : Exception(msg, cause)

/** ISV Code 或其模板来源异常 */
class IsvException(msg: String, code: String, cause: Throwable? = null) : PrintConsoleException(msg, code, cause)

/** 模板下载异常 */
class TemplateException(msg: String, code: String, cause: Throwable? = null) : PrintConsoleException(msg, code, cause)

/** 本地缓存模板异常 */
class LocalTemplateException(msg: String, code: String, cause: Throwable? = null) : PrintConsoleException(msg, code, cause)

/** JS 脚本解析异常 */
class JsParseException(msg: String, code: String, cause: Throwable? = null) : PrintConsoleException(msg, code, cause)

/** 使用原始异常信息时的包装 */
class OriginalException(msg: String, code: String, cause: Throwable? = null) : PrintConsoleException(msg, code, cause)

/** 接口返回失败 */
class HttpResultException(message: String?, code: String?) : PrintConsoleException(message ?: "", code ?: "")

/** 接口返回数据为空 */
class HttpEmptyException(message: String?, code: String?) : PrintConsoleException(message ?: "", code ?: "")
