/*
 * Turns the system's close-dialogs broadcast into an EventBus message, but only when its reason
 * extra says the home key was pressed.
 */
package com.lanmerix.soft.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered by BaseActivity for android.intent.action.CLOSE_SYSTEM_DIALOGS. Only the reason
 * "homekey" (the home key) is passed on, as MessageEvent(HOMEKEY).
 */
public class HomeKeyReceiver extends BroadcastReceiver {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // The constant is on the left so a missing reason, which reads as null, simply fails
            // the test; other reasons are dropped.
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.HOMEKEY));
            }
        }
    }
}
