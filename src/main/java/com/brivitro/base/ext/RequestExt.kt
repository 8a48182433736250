/*
 * Helpers that run an RxJava Observable's work on the io scheduler and deliver its results on the
 * main thread. They can also bind the stream to a lifecycle and unwrap HttpResult through
 * HttpResultTransformer. Every subscribe helper ends in subscribeWith and returns the observer it
 * was given or built, so callers can dispose it. The lambda variants wrap their callback in
 * successObserver. The Http variants unwrap first, then hand off to the lifecycle or plain
 * subscribe helpers.
 */
package com.brivitro.base.ext

import app.network.observer.BaseResultObserver
import com.trello.rxlifecycle3.LifecycleProvider
import com.brivitro.base.model.HttpResult
import com.brivitro.base.net.HttpResultTransformer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Lifecycle binding comes first, so the stream ends when the provider's lifecycle reaches its
 * matching end event. Upstream work then runs on io and results arrive on the main thread.
 */
fun <T> Observable<T>.applyLifecycleSchedulers(lifecycleProvider: LifecycleProvider<*>): Observable<T> = compose(lifecycleProvider.bindToLifecycle())
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())

/**
 * A failed or empty HttpResult reaches downstream as onError, never as a value.
 */
fun <T> Observable<HttpResult<out T>>.transformHttpResult(): Observable<T> = compose(HttpResultTransformer.transformer())

/**
 * 生命周期绑定并切线程的订阅；无可感知生命周期时直接切线程订阅。
 */
fun <T> Observable<T>.subscribeWithLifecycleOrDirect(
    lifecycleProvider: LifecycleProvider<*>?,
    observer: BaseResultObserver<T>,
): BaseResultObserver<T> {
    // With a null provider nothing is bound, so the subscription lasts until the stream
    // terminates.
    return lifecycleProvider?.let {
        // With a provider, this chain matches applyLifecycleSchedulers followed by subscribeWith,
        // and the observer comes back either way so it can be disposed.
        compose(it.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
    } ?: subscribeIoToMain(observer)
}

/**
 * 直接切线程并使用基于数据回调的 BaseResultObserver。
 */
fun <T> Observable<T>.subscribeSuccess(success: (T?) -> Unit): BaseResultObserver<T> =
    this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(successObserver(success))

/**
 * 切线程后直接订阅传入的 BaseResultObserver（例如自定义处理）。
 */
fun <T> Observable<T>.subscribeIoToMain(observer: BaseResultObserver<T>): BaseResultObserver<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer)

/**
 * 生命周期绑定 + 默认主线程订阅；无 LifecycleProvider 时仅保证切线程并走主线程回调。
 */
fun <T> Observable<T>.subscribeWithLifecycleOrMain(
    lifecycleProvider: LifecycleProvider<*>?,
    observer: BaseResultObserver<T>,
): BaseResultObserver<T> {
    // Same as subscribeWithLifecycleOrDirect. The null-provider fallback has the same schedulers
    // as subscribeIoToMain.
    return lifecycleProvider?.let {
        compose(it.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
    } ?: subscribeObserverIoToMain(observer)
}

/**
 * 使用默认 io/main 调度器，基于数据回调的订阅。
 */
fun <T> Observable<T>.subscribeSuccessDefault(success: (T?) -> Unit): BaseResultObserver<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(successObserver(success))

/**
 * 使用默认 io/main 调度器，直接订阅传入的 BaseResultObserver。
 */
fun <T> Observable<T>.subscribeObserverIoToMain(observer: BaseResultObserver<T>): BaseResultObserver<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer)

/**
 * HttpResult 解包后，绑定生命周期或默认主线程，使用给定的 BaseResultObserver。
 */
fun <T> Observable<HttpResult<T>>.subscribeHttpWithLifecycle(
    lifecycleProvider: LifecycleProvider<*>?,
    observer: BaseResultObserver<T>,
): BaseResultObserver<T> =
    compose(HttpResultTransformer.transformer<T>())
        .subscribeWithLifecycleOrMain(lifecycleProvider, observer)

/**
 * HttpResult 解包后使用默认 io/main 调度器并回调成功数据。
 */
fun <T> Observable<HttpResult<T>>.subscribeHttpSuccess(success: (T?) -> Unit): BaseResultObserver<T> =
    compose(HttpResultTransformer.transformer<T>())
        .subscribeObserverIoToMain(successObserver(success))

/**
 * HttpResult 解包后直接订阅传入的 BaseResultObserver（默认 io/main）。
 */
fun <T> Observable<HttpResult<T>>.subscribeHttpObserver(observer: BaseResultObserver<T>): BaseResultObserver<T> =
    compose(HttpResultTransformer.transformer<T>())
        .subscribeObserverIoToMain(observer)

/**
 * 将成功数据转交给 [success] 的 BaseResultObserver。
 */
private fun <T> successObserver(success: (T?) -> Unit): BaseResultObserver<T> =
    object : BaseResultObserver<T>() {
        // Base handling runs before the caller's callback.
        override fun onSuccess(t: T) {
            super.onSuccess(t)
            // The callback is typed to take T?, so callers must handle null even though onSuccess
            // here receives a T.
            success.invoke(t)
        }
    }

/**
 * Unlike the subscribe helpers, this returns the Observable, so callers can add operators before
 * subscribing.
 */
fun <T> Observable<T>.applyIoToMain(): Observable<T> = subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
