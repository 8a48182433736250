/*
 * Extends the base observer with per-request lambdas, a loading flag and app-wide listeners taken
 * from HttpResultInterceptor.instance. Each overridden hook first runs the base behaviour, then
 * posts the loading flag, then calls its own lambda, then every globally registered listener of
 * the matching kind. With showLoadStatus false, the base class gets no load status, so status
 * writes are skipped while toast and data writes still happen.
 */
package app.network.observer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.brivitro.base.net.HttpResultInterceptor
import com.brivitro.loadview.LoadStatus

class CallbackResultObserver<T>(
    toastMessage: MutableLiveData<String>? = null,
    loadStatus: MutableLiveData<LoadStatus>? = null,
    data: LiveData<T>? = null,
    toast: ((msg: String, stateCode: String) -> Boolean)? = null,
    showLoadStatus: Boolean = true,
    private val loadingLiveData: LiveData<Boolean>? = null,
    private val onFinishCallback: (() -> Unit)? = null,
    private val onFailCallback: ((stateCode: String) -> Unit)? = null,
    private val onSuccessEmptyCallback: ((msg: String) -> Unit)? = null,
    private val onSuccessCallback: ((o: T) -> Unit)? = null
) : BaseResultObserver<T>(toastMessage, if (!showLoadStatus) null else loadStatus, data, toast) {

    /**
     * postValue may be called from any thread but delivers later on the main thread, so the flag
     * can change after the base class's synchronous setValue writes have been observed.
     */
    private fun setLoadingValue(data: LiveData<Boolean>?, value: Boolean) {
        if (data != null) {
            when (data) {
                is MutableLiveData<Boolean> -> {
                    data.postValue(value)
                }
                is MediatorLiveData<Boolean> -> {
                    data.postValue(value)
                }
            }
        }
    }

    /**
     * An empty list goes to onSuccessNullOrEmpty for a caller that handles it there; a caller written
     * without an empty-result callback gets the empty list as its result.
     */
    override fun onNext(o: T) {
        if (o is List<*> && o.isEmpty() && onSuccessEmptyCallback == null) onSuccess(o) else super.onNext(o)
    }

    override fun onFinish() {
        super.onFinish()
        // onFinish is reached from both onComplete and onError, so this lambda fires when the
        // stream ends either way.
        onFinishCallback?.invoke()
    }

    override fun onFail(msg: String, stateCode: String) {
        super.onFail(msg, stateCode)
        // A failure posts false, and both success paths post true.
        setLoadingValue(loadingLiveData, false)
        onFailCallback?.invoke(stateCode)
        // Global fail listeners get the original message, for example "Unauthorized", not the
        // replaced login-expired text.
        HttpResultInterceptor.instance.getFailCallbacks().forEach { it.onFail(msg, stateCode) }
    }

    override fun onSuccess(o: T) {
        super.onSuccess(o)
        setLoadingValue(loadingLiveData, true)

        onSuccessCallback?.invoke(o)

        for (mOnSuccessListener in HttpResultInterceptor.instance.getSuccessCallbacks()) {
            // Each global success listener receives the result as Any.
            mOnSuccessListener.onSuccess(o as Any)
        }
    }

    override fun onSuccessNullOrEmpty(msg: String) {
        super.onSuccessNullOrEmpty(msg)

        setLoadingValue(loadingLiveData, true)

        onSuccessEmptyCallback?.invoke(msg)

        for (mOnSuccessNullOrEmptyListener in HttpResultInterceptor.instance.getSuccessNullOrEmptyCallbacks()) {
            // Global empty-result listeners take no argument, so the message reaches only the
            // per-request lambda.
            mOnSuccessNullOrEmptyListener.onSuccessNullOrEmpty()
        }
    }
}
