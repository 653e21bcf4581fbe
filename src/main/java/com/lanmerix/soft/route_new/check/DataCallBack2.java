/*
 * A generic callback with a typed success result, an error string and an init hook.
 */
package com.lanmerix.soft.route_new.check;

public interface DataCallBack2<T> {

    void onError(String err);

    void onSuccess(T result);

    void init();
}
