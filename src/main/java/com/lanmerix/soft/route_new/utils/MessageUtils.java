/*
 * Shows messages as long toasts or confirmation dialogs and delivers result codes to Handlers.
 * There is one static instance: newInstance() creates a context-less one only if none exists,
 * while newInstance(Context) always replaces it, so the last context passed wins for later shared
 * use. Dialogs and the string lookup in sendHandler rely on that stored context.
 */
package com.lanmerix.soft.route_new.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;

import org.greenrobot.eventbus.EventBus;

public class MessageUtils {
    Context mContext;
    String logTag = "CloudOperating";
    /**
     * Shared by both factory methods.
     */
    private static MessageUtils instance;

    public MessageUtils() {
    }

    public MessageUtils(Context mContext) {
        this.mContext = mContext;
    }

    public static MessageUtils newInstance() {
        if (instance == null) {
            instance = new MessageUtils();
        }
        return instance;
    }

    public static MessageUtils newInstance(Context mContext) {
        instance = new MessageUtils(mContext);
        return instance;
    }

    public void showMessage(Context context, int msg) {
        ToastUtil.showLong(context, msg, false);
    }

    public void showMessage(Context context, String msg) {
        ToastUtil.showLong(context, msg, false);
        // Only the String overload posts MessageEvent(SHOWMESSAGE).
        EventBus.getDefault().post(new MessageEvent(MessageEvent.SHOWMESSAGE));
    }

    /**
     * what carries the code and obj the text, and the Handler receives them on its own thread.
     */
    public void sendHandler(Handler handler, int respCode, String message) {
        Message msg = new Message();
        msg.what = respCode;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    public void sendHandler(Handler handler, int respCode, int rcode) {
        Message msg = new Message();
        msg.what = respCode;
        // Without a context, obj holds the resource id as digits, so id 42 becomes "42"; with a
        // context it holds the resolved string.
        if (mContext == null)
            msg.obj = rcode + "";
        else
            msg.obj = mContext.getString(rcode);
        handler.sendMessage(msg);
    }

    public void saveMessage(Context context, int msg) {
    }

    public void printMessage() {
    }

    /**
     * Needs an instance built with a context; the confirm button has no action beyond the dialog
     * closing.
     */
    public void alertDialog(String msg) {
        new AlertDialog.Builder(mContext)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    public void alertDialog(int msg) {
        new AlertDialog.Builder(mContext)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
}
