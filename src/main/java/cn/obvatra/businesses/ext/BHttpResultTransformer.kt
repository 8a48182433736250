/*
 * Turns a stream of BHttpResult wrappers into a stream of their payloads: a success emits its
 * data, and anything else throws so subscribers get onError. Every public factory builds the same
 * transformer from an optional error-code map and a flag deciding whether mapped messages replace
 * the server's.
 */
package cn.obvatra.businesses.ext

import androidx.collection.ArrayMap
import com.brivitro.net.BHttpResult
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

object BHttpResultTransformer {

    private fun <T> mapUpstream(
        customStatusCodeMap: ArrayMap<String, String>?,
        egVersionFlag: Boolean,
        upstream: Observable<out BHttpResult<out T>>,
    ): ObservableSource<T & Any> {
        return upstream.map { httpResult -> extractData(customStatusCodeMap, egVersionFlag, httpResult) as (T & Any) }
    }

    private fun <T> extractData(customStatusCodeMap: ArrayMap<String, String>?, egVersionFlag: Boolean, httpResult: BHttpResult<out T>): T {
        if (httpResult.isSuccess)
            // A success whose data is null still fails, carrying the server's message.
            return httpResult.data
                ?: throw Exception(httpResult.errMessage)
        var errMsg = httpResult.errMessage
        // A message mapped to the error code may replace the server's message
        customStatusCodeMap?.forEach { (code, msg) ->
            if (httpResult.errCode == code) {
                // With the flag off only an empty mapped message is taken, which then falls back
                // to the default text below; e.g. code "500" mapped to "Busy" replaces the message
                // only when egVersionFlag is true.
                if (msg.isEmpty() || egVersionFlag)
                    errMsg = msg
                // This only skips to the next entry, but map keys are unique, so at most one entry
                // matches.
                return@forEach
            }
        }
        // A null or blank message falls back to a fixed generic text.
        httpResult.errMessage = if (errMsg.isNullOrBlank()) "服务器异常，请稍后重试" else errMsg
        // The message is written back onto the result first, so the result and the exception carry
        // the same text.
        throw Exception(httpResult.errMessage)
    }

    fun <T> defaultTransformer(): ObservableTransformer<in BHttpResult<out T>, T & Any> {
        return transformer(null, true)
    }

    fun <T> transformerWithStatusMap(statusCodeMap: ArrayMap<String, String>): ObservableTransformer<in BHttpResult<out T>, T & Any> {
        return transformer(statusCodeMap, true)
    }

    fun <T> transformer(customStatusCodeMap: ArrayMap<String, String>?, egVersionFlag: Boolean): ObservableTransformer<in BHttpResult<out T>, T & Any> {
        return ObservableTransformer { upstream ->
            mapUpstream(customStatusCodeMap, egVersionFlag, upstream)
        }
    }

    fun <T> transformerWithFlag(flag: Boolean): ObservableTransformer<in BHttpResult<out T>, T & Any> {
        return transformer(null, flag)
    }

}
