/*
 * Receives one asynchronous result: either onSuccess with data, or onError with text.
 */
package com.lanmerix.soft.route_new.check;

public interface DataCallBack<T> {

    void onSuccess(T data);

    void onError(String errMsg);
}
