package com.lanmerix.soft.common.subscribers;

/**
 * Receives each item that ProgressSubscriber gets.
 */
public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
