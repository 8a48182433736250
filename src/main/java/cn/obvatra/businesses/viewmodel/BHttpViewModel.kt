/*
 * Wraps RxJava Observable requests for view models. Each extension function first marks the
 * inherited loadStatus as LOADING when showLoading is true. It then hands the stream to the
 * matching helper imported from cn.obvatra.businesses.ext, together with the inherited
 * lifecycleProvider and a CallbackResultObserver built from the inherited message, the loadStatus,
 * and the caller's LiveData and callbacks. executeResultMerge reuses executeOrNull after a
 * composeResultMerge step. Each function returns the BaseResultObserver that its helper returns.
 */
package cn.obvatra.businesses.viewmodel

import androidx.lifecycle.LiveData
import cn.obvatra.businesses.ext.composeResultMerge
import cn.obvatra.businesses.ext.execute
import cn.obvatra.businesses.ext.executeOrNull
import cn.obvatra.businesses.ext.executeResult
import com.brivitro.base.viewmodel.BaseViewModel
import com.brivitro.loadview.LoadStatus
import com.brivitro.net.BHttpResult
import io.reactivex.Observable
import app.network.observer.BaseResultObserver
import app.network.observer.CallbackResultObserver

/**
 * Open so view models can extend it and call these extensions on their own Observables.
 */
open class BHttpViewModel : BaseViewModel() {


    /**
     * Takes streams whose items are already of type T, matching data and onSuccess;
     * failInterceptor receives two strings and returns a Boolean.
     */
    fun <T> Observable<T>.execute(

        data: LiveData<T>? = null,
        loadingLiveData: LiveData<Boolean>? = null,

        showLoading: Boolean = true,
        failInterceptor: ((String, String) -> Boolean)? = null,
        onFinish: (() -> Unit)? = null,
        onFail: ((String) -> Unit)? = null,
        onSuccessEmpty: ((String) -> Unit)? = null,
        onSuccess: ((T?) -> Unit)? = null
    ): BaseResultObserver<T> {

        // Runs before delegation, so LOADING is already set when the request is handed off; with
        // showLoading false this is skipped and showLoadStatus false is passed on too.
        if (showLoading) loadStatus.value = LoadStatus.LOADING

        // This resolves to the imported ext execute, not to this member, because its arguments are
        // lifecycleProvider and an observer; failInterceptor travels as the observer's toast
        // parameter.
        return execute(

            lifecycleProvider, CallbackResultObserver(

                toastMessage = message,
                loadStatus = loadStatus,
                data = data,
                showLoadStatus = showLoading,
                loadingLiveData = loadingLiveData,

                toast = failInterceptor,
                onFinishCallback = onFinish,
                onFailCallback = onFail,
                onSuccessEmptyCallback = onSuccessEmpty,
                onSuccessCallback = onSuccess

            )
        )
    }

    /**
     * @param showLoading 是否显示loading加载
     */
    fun <T> Observable<T>.executeOrNull(

        data: LiveData<T>? = null,
        loadingLiveData: LiveData<Boolean>? = null,

        showLoading: Boolean = true,
        failInterceptor: ((String, String) -> Boolean)? = null,
        onFinish: (() -> Unit)? = null,
        onFail: ((String) -> Unit)? = null,
        onSuccessEmpty: ((String) -> Unit)? = null,
        onSuccess: ((T?) -> Unit)? = null
    ): BaseResultObserver<T> {

        // Same rule as in execute: only showLoading true touches loadStatus here.
        if (showLoading) loadStatus.value = LoadStatus.LOADING

        // The observer is built exactly as in execute, so the two functions differ only in what
        // the imported executeOrNull helper does with the stream.
        return executeOrNull(

            lifecycleProvider, CallbackResultObserver(

                toastMessage = message,
                loadStatus = loadStatus,
                data = data,
                showLoadStatus = showLoading,
                loadingLiveData = loadingLiveData,

                toast = failInterceptor,
                onFinishCallback = onFinish,
                onFailCallback = onFail,
                onSuccessEmptyCallback = onSuccessEmpty,
                onSuccessCallback = onSuccess

            )
        )
    }

    /**
     * 适用于返回[BHttpResult]的接口
     * @param showLoading 是否显示loading加载
     */
    fun <T> Observable<BHttpResult<T>>.executeResult(

        data: LiveData<T>? = null,
        loadingLiveData: LiveData<Boolean>? = null,

        showLoading: Boolean = true,
        failInterceptor: ((String, String) -> Boolean)? = null,
        onFinish: (() -> Unit)? = null,
        onFail: ((String) -> Unit)? = null,
        onSuccessEmpty: ((String) -> Unit)? = null,
        onSuccess: ((T?) -> Unit)? = null
    ): BaseResultObserver<T> {

        // Same rule as above: only showLoading true sets LOADING before delegation.
        if (showLoading) loadStatus.value = LoadStatus.LOADING

        // The stream carries BHttpResult<T>, while data and onSuccess see T, so the imported
        // executeResult helper is what bridges the two types.
        return executeResult(

            lifecycleProvider, CallbackResultObserver(

                toastMessage = message,
                loadStatus = loadStatus,
                data = data,
                showLoadStatus = showLoading,
                loadingLiveData = loadingLiveData,

                toast = failInterceptor,
                onFinishCallback = onFinish,
                onFailCallback = onFail,
                onSuccessEmptyCallback = onSuccessEmpty,
                onSuccessCallback = onSuccess

            )
        )
    }

    /**
     * 先通过[composeResultMerge]转换，再按[executeOrNull]执行
     * @param showLoading 是否显示loading加载
     */
    fun <T> Observable<BHttpResult<out T>>.executeResultMerge(

        data: LiveData<T>? = null,
        loadingLiveData: LiveData<Boolean>? = null,

        showLoading: Boolean = true,
        failInterceptor: ((String, String) -> Boolean)? = null,
        onFinish: (() -> Unit)? = null,
        onFail: ((String) -> Unit)? = null,
        onSuccessEmpty: ((String) -> Unit)? = null,
        onSuccess: ((T?) -> Unit)? = null
    ): BaseResultObserver<T> {

        // The member executeOrNull called next sets LOADING again when showLoading is true, so the
        // state is assigned twice with the same value.
        if (showLoading) loadStatus.value = LoadStatus.LOADING

        // The merged stream is passed positionally as data, loadingLiveData, showLoading, and the
        // callbacks are passed by name so the order cannot slip.
        return composeResultMerge().executeOrNull(

            data, loadingLiveData, showLoading,

            failInterceptor = failInterceptor,
            onFinish = onFinish,
            onFail = onFail,
            onSuccessEmpty = onSuccessEmpty,
            onSuccess = onSuccess
        )
    }
}
