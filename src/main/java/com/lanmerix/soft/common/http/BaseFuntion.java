/*
 * Unwraps a CategoryResult inside an RxJava chain: when the error flag is set it emits an error
 * built from the results' text, otherwise it emits each result item in order.
 */
package com.lanmerix.soft.common.http;

import com.lanmerix.soft.common.model.CategoryResult;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class BaseFuntion<T> implements Function<CategoryResult<T>, Observable<T>> {
    @Override
    public Observable<T> apply(CategoryResult<T> categoryResult) throws Exception {
        if (categoryResult.error) {
            return Observable.error(new Throwable(categoryResult.results.toString()));
        }
        return Observable.fromIterable(categoryResult.results);
    }
}
