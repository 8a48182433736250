package com.brivitro.base.net

import androidx.collection.ArrayMap
import com.brivitro.base.model.HttpResult
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * http 请求结果封装类，对请求结果做判断，是否正确返回数据
 */
object HttpResultTransformer {

    /**
     * @param statusCodeMap Http错误码和抛出错误信息的映射表
     * @param isForceThrowError 是否强制使用映射表中对应的错误信息
     */
    private fun <T> mapUpstream(
        statusCodeMap: ArrayMap<String, String>?,
        isForceThrowError: Boolean,
        upstream: Observable<HttpResult<out T>>,
    ): ObservableSource<T> = upstream.map { httpResult -> handleHttpResult(statusCodeMap, isForceThrowError, httpResult) as T }

    /**
     * Returns only when status is true and result is non-null. Every other path throws, so the
     * stream ends through onError.
     */
    private fun handleHttpResult(statusCodeMap: ArrayMap<String, String>?, isForceThrowError: Boolean, httpResult: HttpResult<*>): Any? {
        if (httpResult.status) {
            // RxJava 2 map may not emit null, so a successful reply with no result becomes
            // HttpSuccessException.
            if (httpResult.result == null) {
                throw HttpSuccessException(httpResult)
            }
            return httpResult.result
        }
        var msg: String? = httpResult.message
        if (statusCodeMap != null) {
            // Only the first entry whose key equals the status code is used; the break skips the
            // rest.
            for ((statusCode, statusCodeTips) in statusCodeMap) {
                if (httpResult.statusCode == statusCode) {
                    if (statusCodeTips.isEmpty() || isForceThrowError) {
                        msg = statusCodeTips
                    }
                    break
                }
            }
        }
        // The message is written back into httpResult before the exception is built, so
        // Exception.message carries the chosen text or a fixed generic server-error prompt.
        httpResult.message = if (msg.isNullOrBlank()) "服务器异常，请稍后重试" else msg
        throw HttpResultException(httpResult)
    }

    /**
     * 提供给外界使用的变换方法，将服务器返回的数据拆解，根据返回数据而决定是否需要回调上游
     *
     * @param <T> 范型，具体的业务参数实体类，即 [HttpResult.result] 的具体类型
     *
     * @see HttpResultTransformer
     */
    fun <T> transformer(): ObservableTransformer<in HttpResult<out T>, T> = createTransformer(null, true)

    /**
     * 提供给外界使用的变换方法，将服务器返回的数据拆解，根据返回数据而决定是否需要回调上游
     *
     *
     * 被此处定义的 http 错误码，抛出的错误信息以此处的 [statusCodeMap] 为主
     *
     * @param statusCodeMap 定义特定错误码的对应提示语
     * @param <T> 范型，具体的业务参数实体类，即 [HttpResult.result] 的具体类型
     *
     * @see HttpResultTransformer
     */
    fun <T> transformer(statusCodeMap: ArrayMap<String, String>): ObservableTransformer<in HttpResult<out T>, T> =
        createTransformer(statusCodeMap, true)

    /**
     * 生产者变更方法，对于返回结果 [HttpResult] 进行拆解，拆解出 [result] 内部数据进行下发
     *
     * @param shouldThrow 为 true 时，匹配到的错误码总是使用映射表中的提示语作为错误信息
     * @param statusCodeMap 定义特定错误码的对应提示语
     * @param <T> 范型，具体的业务参数实体类，即 [HttpResult.result] 的具体类型
     *
     * @see HttpResultTransformer
     * @see BaseResultObserver
     */
    fun <T> createTransformer(statusCodeMap: ArrayMap<String, String>?, shouldThrow: Boolean): ObservableTransformer<in HttpResult<out T>, T> =
        ObservableTransformer { httpData -> mapUpstream(statusCodeMap, shouldThrow, httpData) }

    /**
     * @param shouldThrow 见 [createTransformer]
     */
    fun <T> transformer(shouldThrow: Boolean): ObservableTransformer<in HttpResult<out T>, T> = createTransformer(null, shouldThrow)
}
