/*
 * Handler for Observable.retryWhen that resubscribes a failed source after a fixed delay, up to a
 * set number of times, and then passes the last error on.
 */
package com.brivitro.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 失败重连机制
 * 失败重连，可定制请求重连次数，重连间隔时间
 */
public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {

        private final int maxRetries;
        private final int delayMillis;
        /**
         * Counts errors for the life of this instance and is never reset, so one instance shared
         * by several streams also shares one retry budget.
         */
        private int retryCount;
        public RetryWithDelay(final int maxRetries, final int delayMillis) {
            this.maxRetries = maxRetries;
            this.delayMillis = delayMillis;
        }

        @Override
        public ObservableSource<?> apply(@NonNull Observable<Throwable> observable) throws Exception {
            return observable
                    .flatMap(new Function<Throwable, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(@NonNull Throwable throwable) throws Exception {
                            // Example with maxRetries 2: errors one and two each emit a timer that
                            // triggers a retry after delayMillis. The third error makes the count
                            // 3, so it is rethrown.
                            if (++retryCount <= maxRetries) {
                                // When this Observable calls onNext, the original
                                // Observable will be retried (i.e. re-subscribed).
                                return Observable.timer(delayMillis,TimeUnit.MILLISECONDS);
                            }else{
                                return Observable.error(throwable);
                            }
                        }
                    });
        }
}
