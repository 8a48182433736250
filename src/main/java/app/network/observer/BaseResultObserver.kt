/*
 * Base RxJava observer that turns a request's outcome into LiveData updates: a load status, a
 * toast message and, optionally, the result value. onNext sends an empty List to
 * onSuccessNullOrEmpty and anything else to onSuccess. onError maps the exception type to a
 * message and a short state code, then hands both to onFail, which sets the status to UNDO and
 * routes the message through onToast. onFinish runs after onComplete and after every onError
 * branch, but not after onNext. Every write uses LiveData's value setter, which must run on the
 * main thread.
 */
package app.network.observer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import com.brivitro.base.model.HttpResult
import com.brivitro.base.net.HttpResultException
import com.brivitro.base.net.HttpSuccessException
import com.brivitro.loadview.LoadStatus
import io.reactivex.observers.DisposableObserver
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * All four arguments are optional, and each hook skips the write for a null one.
 */
abstract class BaseResultObserver<T>(
    private val toastMessage: MutableLiveData<String>? = null,
    private val loadStatus: MutableLiveData<LoadStatus>? = null,
    private val data: LiveData<T>? = null,
    private val toast: ((msg: String, stateCode: String) -> Boolean)? = null,
) : DisposableObserver<T>() {

    private val tag: String = javaClass.simpleName

    override fun onComplete() {
        onFinish()
    }

    override fun onError(e: Throwable) {
        // Branches are tried in order, and the network, JSON and timeout exceptions caught earlier
        // are all IOExceptions, so the IOException branch only sees the rest;
        // SocketTimeoutException must stay above it to keep its own message.
        when (e) {
            is UnknownHostException,
            is ConnectException -> {
                onFail("网络未连接，请检查网络是否异常", "net")
            }
            is MalformedJsonException,
            is JsonSyntaxException -> {
                onFail("json转换异常", "gson")
            }
            is HttpException -> {
                // This stays null unless an error body was actually read, and the check below uses
                // that to choose the fallback.
                var responseString: String? = null
                val response = e.response()
                if (response != null) {
                    val body = response.errorBody()
                    if (body != null) {
                        // string() consumes the OkHttp body, so it can be read only this once.
                        responseString = body.string()
                        if (responseString != null)
                            try {
                                // The error body is parsed as HttpResult, and its message is
                                // shown, or the fixed server-error text when message is null.
                                val httpResult = Gson().fromJson<HttpResult<*>>(
                                    responseString,
                                    HttpResult::class.java
                                )
                                onFail(httpResult.message ?: "服务器异常，请稍后重试", "http")
                            } catch (ex: Exception) {
                                // When the body is not a parsable HttpResult, the parser's own
                                // exception message is shown instead.
                                when {
                                    ex.message != null ->
                                        onFail(ex.message ?: "", "http")
                                    else -> {
                                        onFail("服务器异常，请稍后重试", "http")
                                    }
                                }
                            }

                    }
                }
                // This runs only when no error body was read, so the HttpException's own message
                // is used.
                if (responseString == null) {
                    when {
                        e.message != null -> onFail(e.message ?: "", "http")
                        else -> onFail("服务器异常，请稍后重试", "http")
                    }
                }
            }
            is SocketTimeoutException -> {
                onFail("网络连接超时", "socket")
            }
            is IOException -> {
                onFail("服务器异常，请稍后重试", "io")
            }
            is NumberFormatException -> {
                onFail("数据格式转换错误", "number")
            }
            is HttpSuccessException -> {
                // A success exception is handled as a successful call with no data, not as a
                // failure, so it reaches onSuccessNullOrEmpty with its message or "".
                when {
                    e.message != null -> onSuccessNullOrEmpty(e.message ?: "")
                    else -> onSuccessNullOrEmpty("")
                }
            }
            is HttpResultException -> {
                // Here the state code is taken from the exception's localized message rather than
                // from a fixed label.
                onFail(e.message ?: "", e.localizedMessage ?: "")
            }
            else -> {
                when {
                    e.message != null -> onFail(e.message ?: "", "unknow")
                    else -> onFail("服务器异常，请稍后重试", "unknow")
                }
            }
        }
        onFinish()
    }

    open fun onFinish() {
    }

    override fun onNext(o: T) {
        // For example, emitting emptyList() calls onSuccessNullOrEmpty(""), so data keeps its
        // previous value, while listOf(1) reaches onSuccess.
        if (o is List<*>) {
            if (o.isEmpty()) {
                onSuccessNullOrEmpty("")
                return
            }
        }

        onSuccess(o)
    }

    open fun onSuccess(o: T) {
        // setValue dispatches synchronously, so status observers are notified before the data
        // value changes.
        loadStatus?.value = LoadStatus.SUCCESS

        if (data != null) {
            // Only a mutable LiveData can be written, so a plain LiveData passed in is left
            // untouched.
            when (data) {
                is MutableLiveData<T> -> {
                    data.value = o
                }
                is MediatorLiveData<T> -> {
                    data.value = o
                }
            }
        }
    }

    open fun onSuccessNullOrEmpty(msg: String) {
        loadStatus?.value = LoadStatus.SUCCESS
    }

    open fun onFail(msg: String, stateCode: String) {
        loadStatus?.value = LoadStatus.UNDO
        // Only the exact text "Unauthorized" is swapped for the fixed login-expired message, and
        // the state code passes through unchanged.
        if (msg != "Unauthorized") {
            onToast(msg, stateCode)
        } else {
            onToast("登录已过期，请重新登录", stateCode)
        }
    }

    open fun onToast(msg: String, stateCode: String) {
        // The toast lambda acts as a filter: true also posts the message to toastMessage, and
        // false means the caller handled it. With no lambda, the message is always posted.
        if (toast == null) {
            toastMessage?.value = msg
        } else {
            if (toast.invoke(msg, stateCode)) {
                toastMessage?.value = msg
            }
        }
    }
}
