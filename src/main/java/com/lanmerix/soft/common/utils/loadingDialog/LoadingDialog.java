/*
 * Builds a progress dialog from a layout with a message line; createDialog sets the content view
 * and finds the text view that setMessage later fills or hides.
 */
package com.lanmerix.soft.common.utils.loadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanmerix.soft.common.R;

/**
 * A spinner with an optional line of text under it. Build it with createDialog.
 */
public class LoadingDialog extends Dialog {
    private TextView tvMessage;

    /**
     * Private, so every instance comes through createDialog and has its content and text view set.
     */
    private LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoadingDialog createDialog(Context context) {
        LoadingDialog loadingDialog = new LoadingDialog(context, R.style.ActionSheetDialogStyle);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.tvMessage = loadingDialog.findViewById(R.id.loading_msg_tv);
        return loadingDialog;
    }

    /**
     * A null message hides the text line.
     */
    public void setMessage(String message) {
        if (message == null) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
            tvMessage.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(int msgId) {
        // Resolves the resource to text first; the string overload then shows it.
        setMessage(getContext().getResources().getString(msgId));
    }
}
