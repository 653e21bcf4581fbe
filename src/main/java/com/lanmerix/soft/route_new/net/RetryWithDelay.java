/*
 * Supplies the retryWhen handler for an RxJava chain. Each error from the source is paired with an
 * attempt number from 1 to maxRetries + 1 and logged with the user tag; it is then answered with a
 * timer of retryDelaySeconds, after which retryWhen resubscribes. With maxRetries 3 and a delay of
 * 2, the first three errors each wait 2 seconds and retry, and the fourth is rethrown and ends the
 * chain.
 */
package com.lanmerix.soft.route_new.net;

import com.lanmerix.soft.common.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final int retryDelaySeconds;
    private int retryCount;
    private String user;
    public RetryWithDelay(String user,int maxRetries, int retryDelaySeconds) {
        this.maxRetries = maxRetries;
        this.retryDelaySeconds = retryDelaySeconds;
        this.retryCount = 0;
        this.user=user;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
        return throwableObservable
                .zipWith(Observable.range(1, maxRetries + 1), new BiFunction<Throwable, Integer, Integer>() {
                    @Override
                    public Integer apply(Throwable throwable, Integer integer) throws Exception {
                        LogUtil.e("RetryWithDelay",user+"="+integer);
                        // A failure after the last retry ends the request with its own error.
                        if (integer > maxRetries) {
                            // A Throwable that is not an Exception is wrapped because apply may
                            // only throw Exception; with maxRetries 0 the first error lands here
                            // and no retry happens.
                            throw throwable instanceof Exception ? (Exception) throwable : new Exception(throwable);
                        }
                        return integer;
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Integer integer) throws Exception {
                        // Math.pow(d, 1) equals d, so every retry waits the same fixed delay
                        // rather than a growing one.
                        retryCount++;
                        //在以下情况下，观察者遇到异常时会执行重试
                        //当retryCount小于maxRetries，即当前的重试次数小于最大的重试次数
                        return Observable.timer((long) Math.pow(retryDelaySeconds, 1), TimeUnit.SECONDS);
                    }
                });
    }
}
