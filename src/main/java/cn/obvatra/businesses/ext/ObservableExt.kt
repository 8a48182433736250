/*
 * Runs an Observable on the IO scheduler, delivers results on the Android main thread, and hands
 * them to a BaseResultObserver, which is also returned. When a LifecycleProvider is given, the
 * stream is bound to it through RxLifecycle; otherwise it runs unbound. executeResult first
 * unwraps BHttpResult through the default transformer, so failed responses arrive as errors.
 */
package cn.obvatra.businesses.ext

import app.network.observer.BaseResultObserver
import com.trello.rxlifecycle3.LifecycleProvider
import com.brivitro.net.BHttpResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Observable<BHttpResult<out T>>.composeResultMerge() = compose(BHttpResultTransformer.defaultTransformer<T>())

fun <T> Observable<T>.execute(lifecycleProvider: LifecycleProvider<*>?, baseResultObserver: BaseResultObserver<T>): BaseResultObserver<T> {
    // A null provider skips run, and the elvis falls back to the unbound subscription.
    return lifecycleProvider?.run {
        // The binding ends the stream at the matching lifecycle event, so no result reaches the
        // observer of a destroyed screen.
        compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(baseResultObserver)
    } ?: subscribeOnIo(baseResultObserver)
}

fun <T> Observable<T>.subscribeOnIo(baseResultObserver: BaseResultObserver<T>): BaseResultObserver<T> {
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(baseResultObserver)
}

/**
 * Same scheduling and binding as execute; only the fallback helper it calls differs.
 */
fun <T> Observable<T>.executeOrNull(lifecycleProvider: LifecycleProvider<*>?, baseResultObserver: BaseResultObserver<T>): BaseResultObserver<T> {
    return lifecycleProvider?.run {
        compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(baseResultObserver)
    } ?: subscribeOnIoMain(baseResultObserver)
}

fun <T> Observable<T>.subscribeOnIoMain(observer: BaseResultObserver<T>): BaseResultObserver<T> {
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(observer)
}

fun <T> Observable<BHttpResult<T>>.executeResult(
    lifecycleProvider: LifecycleProvider<*>?,
    baseResultObserver: BaseResultObserver<T>,
): BaseResultObserver<T> {
    return compose(BHttpResultTransformer.defaultTransformer<T>()).executeOrNull(lifecycleProvider, baseResultObserver)
}
