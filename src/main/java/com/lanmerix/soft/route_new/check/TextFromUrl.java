/*
 * Downloads a text file from a URL and hands its whole body to the callback as a String. Only URL
 * type 2 starts a request; any other type returns without a request and without a callback. The
 * URL is split at its last slash into a base URL for the Retrofit client and a file name for the
 * call. A stream that completes without a body is reported as "not next".
 */
package com.lanmerix.soft.route_new.check;

import com.lanmerix.soft.route_new.net.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class TextFromUrl implements CheckData {

    private String url;
    /**
     * check() acts only on the value 2 and ignores all others.
     */
    int Url_type = 0;
    Disposable disposable;
    private DataCallBack dataCallBack;
    boolean isNext=false;

    public TextFromUrl(DataCallBack dataCallBack, String url, int URL_type) {
        this.dataCallBack = dataCallBack;
        this.url = url;
        this.Url_type = URL_type;
    }

    @Override
    public void check() {
        // url must be non-null here, or the substring calls throw.
        if (Url_type == 2) {
            // split into base URL (up to the last '/') and file name
            String baseUrl = url.substring(0, url.lastIndexOf("/") + 1);
            // For "x/y/z.txt" the base is "x/y/" and the file is "z.txt". With no slash,
            // lastIndexOf gives -1, so the base is "" and the file is the whole url.
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            checkText(baseUrl, fileName);
        }
    }

    private void checkText(String baseUrl, String file) {
        // getRouteApi is built with this base URL, and the file name is resolved against it.
        RetrofitUtils.getInstance().getRouteApi(true, baseUrl).getTextFromUrl(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // This is set before reading, so if string() fails the exception is
                            // only printed. The callback then gets nothing, and onComplete does
                            // not report "not next" either.
                            isNext=true;
                            // string() reads the entire body into memory.
                            String result = responseBody.string();
                            dataCallBack.onSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The callback is not null-checked; disposable was assigned in
                        // onSubscribe, which runs before any other callback.
                        dataCallBack.onError(e.getMessage());
                        if (!disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!isNext){
                            dataCallBack.onError("not next");
                        }
                        if (!disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }
}
