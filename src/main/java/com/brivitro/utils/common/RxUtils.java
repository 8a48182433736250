/*
 * Runs three kinds of RxJava work and reports to Callback: a string transform computed off the
 * main thread with the result delivered on it, a repeating tick every given number of minutes, and
 * a single delayed tick on the main thread. Every subscription is stored in the one static
 * disposable, so dispose() cancels only the most recently started task, and an earlier periodic
 * timer keeps firing. Errors reach empty onError handlers and are dropped without any callback.
 */
package com.brivitro.utils.common;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 简单的RXJAVA封装类
 */

public class RxUtils {

    private static Disposable disposable;

    public static void dispose() {
        // Does nothing before any task has started or when the latest one is already disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    // 处理文本内容的异步方法
    public static void processStringAsync(String str, Callback callback) {
        // subscribeOn moves just and map onto the computation scheduler, so transform runs there,
        // while observeOn delivers the resulting String to accept on the main thread. An exception
        // from transform skips accept.
        Observable.just(str)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String input) throws Exception {
                        // 运行在后台线程的逻辑
                        return callback.transform(input);
                    }
                })
                .subscribeOn(Schedulers.computation()) // 指定在计算调度器中执行上面的操作
                .observeOn(AndroidSchedulers.mainThread()) // 指定在主线程中观察结果
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String value) {
                        if (callback != null) callback.accept(value);
                    }

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    // 每固定时间执行一个操作
    public static void startPeriodicTimer(int minute, Callback callback) {
        // interval waits one full period before the first tick: with minute 5, accept gets 0, 1, 2
        // at 5, 10 and 15 minutes. Delivery stays on the computation scheduler, so accept must not
        // touch views directly.
        Observable.interval(minute, minute, TimeUnit.MINUTES)
                .observeOn(Schedulers.computation())  // 在计算调度器中执行循环任务
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Long aLong) {
                        if (callback != null) callback.accept(aLong);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    // 延迟执行一个操作
    public static void startDelayedTask(long millisecond, Callback callback) {
        // timer emits the single value 0L after the delay and then completes, which lets
        // onComplete release the subscription.
        Observable.timer(millisecond, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())  // 在主线程中执行延迟任务
                .subscribe(new Observer<Long>() {
                    private Disposable own;

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        own = d;
                        disposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Long aLong) {
                        if (callback != null) callback.accept(aLong);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // Only this task's own subscription is released; the shared slot may by now
                        // belong to a later task.
                        if (own != null) own.dispose();
                    }

                    @Override
                    public void onComplete() {
                        if (own != null) own.dispose();// 定时任务结束
                    }

                });
    }

    /**
     * 异步任务回调
     */
    public interface Callback {

        /**
         * Used only by processStringAsync; the timer methods call accept alone.
         */
        String transform(String str);

        /**
         * Receives either the transformed String or a Long tick count, depending on which method
         * started the task.
         */
        void accept(Object value);
    }
}
