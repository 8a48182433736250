/*
 * Per-second countdown on RxJava's interval: the counted values pass through the caller's
 * transformer, and observeOn delivers each one to the observer on the Android main thread.
 */
package countdown

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 按秒倒计时
 */
object RxCountDown {

    /**
     * Emits time, time - 1 … 0, one a second starting a second after the call, then completes.
     */
    fun countDown(time: Int, transformer: ObservableTransformer<Long, Long>, observer: Observer<Long>) {
        Observable.interval(1, TimeUnit.SECONDS)
            .map { time - it }
            .take(time + 1L)
            .compose(transformer)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
