/*
 * Formats the current time as strings in the English locale, returns the clock in milliseconds,
 * and schedules a delayed error toast on a Handler.
 */
package com.lanmerix.soft.route_new.utils;

import android.app.Activity;
import android.os.Handler;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static String formatTime() {
        // Digits only, yyyyMMddHHmmss followed by an RFC 822 offset such as +0800.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssZ", Locale.ENGLISH);
        return dateFormat.format(new Date());
    }

    public static String formatTime(String timeFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat, Locale.ENGLISH);
        return dateFormat.format(new Date());
    }

    //获取系统时间戳
    public static Long getTimeMillis() {
        Long currentTime = System.currentTimeMillis();
        return currentTime;
    }

    public static void checkUnknownEerror(final Activity context, int time, final String msg) {
        // new Handler() binds to the calling thread's Looper, so this must be called from such a
        // thread. time is in seconds, so 3 gives a 3000 ms delay.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // With the flag set, the generic error is shown and loading is dismissed, which
                // requires the activity to be a BaseActivity; otherwise msg is shown when it is
                // not null.
                if (Prefs.with(context).readBoolean("checkUnknownEerror", false)) {
                    ToastUtil.showLong(context, context.getResources().getString(R.string.unknown_error), false);
                    ((BaseActivity) context).dismissLoading();
                } else if (msg != null)
                    ToastUtil.showLong(context, msg, false);
            }
        }, time * 1000);
    }

    public static String standardTime() {
        // Same fields as formatTime() but separated by dashes, with the offset at the end.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-Z", Locale.ENGLISH);
        return dateFormat.format(new Date());
    }
}
