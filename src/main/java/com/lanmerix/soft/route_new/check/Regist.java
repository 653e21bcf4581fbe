/*
 * Base for registration steps: subclasses implement regist, and error() turns a failed call's
 * message into a toast.
 */
package com.lanmerix.soft.route_new.check;

import android.app.Activity;

import com.lanmerix.soft.common.utils.ToastUtil;

public abstract class Regist {
    public abstract void regist(DataCallBack dataCallBack);

    public interface ShowDialogListener {
        void showDialog();
        void hideDialog();
    }

    // 根据错误信息中的状态码提示注册失败原因
    public void error(Activity activity, Throwable e) {

        String message = e.getMessage();
        if (message == null) {
            return;
        }
        // The codes are tested in this order, so a message containing both "201" and "400" shows
        // the first text. A message with none of the codes shows nothing.
        if (message.contains("201")) {
            ToastUtil.showShort(activity, "User Already exists", false);
        }else if (message.contains("400")) {
            ToastUtil.showShort(activity, "Invalid Message Format or Service Code", false);
        }else if (message.contains("403")) {
            ToastUtil.showShort(activity, "User Locked ID", false);
        }else if (message.contains("500")) {
            ToastUtil.showShort(activity, "Internal System error", false);
        }
    }
}
