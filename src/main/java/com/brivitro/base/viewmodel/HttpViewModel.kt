/*
 * Lets a view model subscribe Rx request streams in one call each. When showLoading is true, each
 * extension sets loadStatus to LOADING. It then bundles the view model's message and loadStatus
 * with the caller's LiveData and callbacks into a CallbackResultObserver, and subscribes it
 * through a helper bound to lifecycleProvider. The variants differ only in that helper: execute
 * uses subscribeWithLifecycleOrMain, executeOrNull subscribeWithLifecycleOrDirect, and
 * executeResult subscribeHttpWithLifecycle on an HttpResult stream. executeResultMerge first
 * unwraps with transformHttpResult, then delegates to executeOrNull. The observer is returned to
 * the caller.
 */
package com.brivitro.base.viewmodel

import androidx.lifecycle.LiveData
import app.network.observer.BaseResultObserver
import app.network.observer.CallbackResultObserver
import com.brivitro.base.ext.subscribeHttpWithLifecycle
import com.brivitro.base.ext.subscribeWithLifecycleOrDirect
import com.brivitro.base.ext.subscribeWithLifecycleOrMain
import com.brivitro.base.ext.transformHttpResult
import com.brivitro.base.model.HttpResult
import com.brivitro.loadview.LoadStatus
import io.reactivex.Observable

/**
 * Open so feature view models can extend it. The extensions are members, so they can only be
 * called where an instance is the dispatch receiver, such as inside a subclass.
 */
open class HttpViewModel : BaseViewModel() {

    /**
     *
     * @param data LiveData<T>? 对应的数据解析ViewModel
     * @param loadingLiveData LiveData<Boolean>? 对应的网路请求框开关
     * @param showLoading Boolean
     * @param checkFail Function2<@[ParameterName(name = "code")] String, @[ParameterName(name = "msg")] String, Boolean>?
     * @param onFinish Function0<Unit>?
     * @param onFail Function1<@[ParameterName(name = "error")] String, Unit>?
     * @param onSuccessEmpty Function1<String, Unit>?
     * @param onSuccess Function1<T, Unit>?
     * @return BaseResultObserver<T>
     */
    fun <T> Observable<T>.execute(
        data: LiveData<T>? = null,
        loadingLiveData: LiveData<Boolean>? = null,
        showLoading: Boolean = true,
        checkFail: ((code: String, msg: String) -> Boolean)? = null,
        onFinish: (() -> Unit)? = null,
        onFail: ((msg: String) -> Unit)? = null,
        onSuccessEmpty: ((msg:String) -> Unit)? = null,
        onSuccess: ((data: T) -> Unit)? = null
    ): BaseResultObserver<T> {
        // Set before subscribing so LOADING is already in place if the stream reports
        // synchronously; the same showLoading also goes to the observer.
        if (showLoading) {
            loadStatus.value = LoadStatus.LOADING
        }
        return subscribeWithLifecycleOrMain(
            lifecycleProvider, CallbackResultObserver(
                message, loadStatus, data, checkFail, showLoading,
                loadingLiveData, onFinish, onFail, onSuccessEmpty, onSuccess
            )
        )
    }

    fun <T> Observable<T>.executeOrNull(
        data: LiveData<T>? = null,
        loadingLiveData: LiveData<Boolean>? = null,
        showLoading: Boolean = true,
        checkFail: ((code: String, msg: String) -> Boolean)? = null,
        onFinish: (() -> Unit)? = null,
        onFail: ((msg: String) -> Unit)? = null,
        onSuccessEmpty: ((msg:String) -> Unit)? = null,
        onSuccess: ((data: T) -> Unit)? = null
    ): BaseResultObserver<T> {
        if (showLoading) {
            loadStatus.value = LoadStatus.LOADING
        }
        return subscribeWithLifecycleOrDirect(
            lifecycleProvider, CallbackResultObserver(
                message, loadStatus, data, checkFail, showLoading,
                loadingLiveData, onFinish, onFail, onSuccessEmpty, onSuccess
            )
        )
    }

    /**
     * Takes a stream of HttpResult wrappers, yet the data LiveData and onSuccess are typed on the
     * payload T.
     */
    fun <T> Observable<HttpResult<T>>.executeResult(
        data: LiveData<T>? = null,
        loadingLiveData: LiveData<Boolean>? = null,
        showLoading: Boolean = true,
        checkFail: ((code: String, msg: String) -> Boolean)? = null,
        onFinish: (() -> Unit)? = null,
        onFail: ((msg: String) -> Unit)? = null,
        onSuccessEmpty: ((msg:String) -> Unit)? = null,
        onSuccess: ((data: T) -> Unit)? = null
    ): BaseResultObserver<T> {
        if (showLoading) {
            loadStatus.value = LoadStatus.LOADING
        }
        return subscribeHttpWithLifecycle(
            lifecycleProvider, CallbackResultObserver(
                message, loadStatus, data, checkFail, showLoading,
                loadingLiveData, onFinish, onFail, onSuccessEmpty, onSuccess
            )
        )
    }


     /**
      * The out projection accepts a stream whose HttpResult carries a subtype of T.
      */
     fun <T> Observable<HttpResult<out T>>.executeResultMerge(
        data: LiveData<T>? = null,
        loadingLiveData: LiveData<Boolean>? = null,
        showLoading: Boolean = true,
        checkFail: ((code: String, msg: String) -> Boolean)? = null,
        onFinish: (() -> Unit)? = null,
        onFail: ((msg: String) -> Unit)? = null,
        onSuccessEmpty: ((msg:String) -> Unit)? = null,
        onSuccess: ((data: T) -> Unit)? = null
    ): BaseResultObserver<T> {
        // executeOrNull is given the same showLoading, so when it is true LOADING is assigned here
        // and once more there.
        if (showLoading) {
            loadStatus.value = LoadStatus.LOADING
        }
        return transformHttpResult()
            .executeOrNull(data, loadingLiveData,showLoading, checkFail, onFinish, onFail,onSuccessEmpty, onSuccess)
    }

}
