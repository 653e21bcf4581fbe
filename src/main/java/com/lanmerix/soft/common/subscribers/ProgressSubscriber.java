/*
 * Acts as an Rx observer that wraps a request in a LoadingDialog: onSubscribe keeps the Disposable
 * and shows the dialog, onNext hands each item to mSubscriberOnNextListener, and onError or
 * onComplete dismiss it. onCancelProgress disposes the kept Disposable, ending the subscription.
 * Although it extends Subject, subscribeActual does nothing and the query methods return fixed
 * values, so it never emits to observers of its own.
 */
package com.lanmerix.soft.common.subscribers;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanmerix.soft.common.progress.ProgressCancelListener;
import com.lanmerix.soft.common.utils.loadingDialog.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class ProgressSubscriber<T> extends Subject<T> implements ProgressCancelListener {
    private SubscriberOnNextListener mSubscriberOnNextListener;
    LoadingDialog mLoadingDialog;
    Disposable disposable;
    private Context context;
    private ActivityManager mAManager;

    public ProgressSubscriber(SubscriberOnNextListener mSubscriberOnNextListener, Context context) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);
        this.context = contextWeakReference.get();

        // The argument is used directly here, so a null context fails in the constructor before
        // showLoading's null check can matter.
        mAManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

    }
    private void showLoading() {
        if(context == null) return;

        // The dialog appears only when the top activity of the most recent running task has the
        // same class as context; at least one running task must be returned.
        String currentActivityName = mAManager.getRunningTasks(1).get(0).topActivity.getClassName();
        if (TextUtils.equals(currentActivityName, context.getClass().getName())) {
            if (mLoadingDialog == null) {
                mLoadingDialog = LoadingDialog.createDialog(context);
            }
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }
    }
    private void dismissLoading(){
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.hide();
            mLoadingDialog.dismiss();
        }
        // Always reset, so the next showLoading creates a new dialog.
        mLoadingDialog = null;
    }

    //错误
    @Override
    public void onError(Throwable e) {
        // Timeouts and connection failures show the same fixed network message; other errors show
        // "error:" followed by the exception's message.
        if (e instanceof SocketTimeoutException) {
            Toast.makeText(context, "网络中断，请检查您的网络状态", Toast.LENGTH_SHORT).show();

        } else if (e instanceof ConnectException) {
            Toast.makeText(context, "网络中断，请检查您的网络状态", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        dismissLoading();
    }

    //完成
    @Override
    public void onComplete() {
        dismissLoading();
    }
    @Override
    public void onSubscribe(Disposable d) {
        this.disposable=d;
        showLoading();
    }

    @Override
    public void onNext(T t) {
        if (mSubscriberOnNextListener != null) {
            mSubscriberOnNextListener.onNext(t);
        }
    }
    @Override
    protected void subscribeActual(Observer<? super T> observer) {

    }
    /*
     *取消ProgressDialog的时候，取消对observable的订阅，同时也取消了http请求
     */
    @Override
    public void onCancelProgress() {
        if(disposable!=null){
            // Does nothing if called before onSubscribe has stored a Disposable.
            disposable.dispose();
        }
    }

    @Override
    public boolean hasObservers() {
        return false;
    }
    @Override
    public boolean hasThrowable() {
        return false;
    }
    @Override
    public boolean hasComplete() {
        return false;
    }
    @Override
    public Throwable getThrowable() {
        return null;
    }
}
