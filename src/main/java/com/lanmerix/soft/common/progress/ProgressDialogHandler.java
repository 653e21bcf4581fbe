/*
 * Turns SHOW_PROGRESS_DIALOG and DISMISS_PROGRESS_DIALOG messages into showing and dismissing one
 * ProgressDialog held in pd. Because the implicit Handler constructor binds to the Looper of the
 * constructing thread, messages posted from any thread run the dialog work there. A show creates
 * and displays a dialog only when pd is null, and a dismiss clears pd, so repeated shows do
 * nothing until a dismiss arrives.
 */
package com.lanmerix.soft.common.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ProgressDialogHandler extends Handler {

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private ProgressDialog pd;

    private Context context;
    private boolean cancelable;
    private ProgressCancelListener mProgressCancelListener;
    private WeakReference<Context> contextWeakReference;

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener, boolean cancelable) {
        contextWeakReference = new WeakReference<Context>(context);
        this.context = contextWeakReference.get();
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
    }

    private void initProgressDialog(){
        if (pd == null) {
            // Only reached when no dialog exists; a cancelable dialog forwards the user's cancel
            // to mProgressCancelListener, which must then be non-null.
            pd = new ProgressDialog(context);
            pd.setCancelable(cancelable);

            if (cancelable) {
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        mProgressCancelListener.onCancelProgress();
                    }
                });
            }

            if (!pd.isShowing()) {
                pd.show();
            }
        }
    }

    private void dismissProgressDialog(){
        if (pd != null) {
            pd.dismiss();
            // Clearing pd lets the next show message build a fresh dialog.
            pd = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                initProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }
}
