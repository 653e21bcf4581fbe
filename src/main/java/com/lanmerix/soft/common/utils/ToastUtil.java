package com.lanmerix.soft.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * isThread is true when the caller may be on a worker thread (for example an SMS SDK callback);
 * the toast is then posted to the main thread.
 */
public class ToastUtil {

    public static void showShort(Context context, int resId, boolean isThread) {
        show(context, context.getResources().getString(resId), Toast.LENGTH_SHORT, isThread);
    }

    public static void showShort(Context context, String msg, boolean isThread) {
        show(context, msg, Toast.LENGTH_SHORT, isThread);
    }

    public static void showLong(Context context, int resId, boolean isThread) {
        show(context, context.getResources().getString(resId), Toast.LENGTH_LONG, isThread);
    }

    public static void showLong(Context context, String msg, boolean isThread) {
        show(context, msg, Toast.LENGTH_LONG, isThread);
    }

    /**
     * Sends the text to the handler as message what, for it to toast on its own thread. A
     * resource id travels as its number; the handler reads digits as an id. tag names the caller
     * in the log.
     */
    public static void handToast(Handler handler, int what, String tag, int resId) {
        LogUtil.i("handToast", tag + ":" + resId);
        Message message = handler.obtainMessage(what, resId);
        handler.sendMessage(message);
    }

    public static void handToast(Handler handler, int what, String tag, String msg) {
        LogUtil.i("handToast", tag + ":" + msg);
        Message message = handler.obtainMessage(what, msg);
        handler.sendMessage(message);
    }

    private static void show(final Context context, final String msg, final int duration, boolean isThread) {
        if (isThread) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        } else {
            Toast.makeText(context, msg, duration).show();
        }
    }
}
