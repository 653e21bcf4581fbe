/*
 * Builds a confirmation dialog from a shared layout: builder inflates it, wires the title, message
 * and both buttons, and sizes the panel; the setters then fill text and make each button visible
 * with its listener, and show displays it.
 */
package com.lanmerix.soft.common.utils.loadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmerix.soft.common.R;

/**
 * Title, message and up to two buttons. Call builder() first; it creates the views the setters
 * use. A button click runs its listener and closes the dialog.
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private Display display;

    public AlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Read once; builder uses its width to size the panel.
        display = windowManager.getDefaultDisplay();
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        LinearLayout lLayout_bg = view.findViewById(R.id.lLayout_bg);
        txt_title = view.findViewById(R.id.txt_title);
        txt_msg = view.findViewById(R.id.txt_msg);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_pos = view.findViewById(R.id.btn_pos);

        // The same dialog style as the action sheet is reused.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // setContentView runs before the panel is resized below; with a 1080-pixel-wide display
        // the panel becomes 918 pixels wide, the int cast dropping any fraction.
        dialog.setContentView(view);
        // 85% of the screen width
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setTitle(String title) {
        // The title stays as the layout sets it until this call makes it visible.
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        // Only the setters here make a button visible, so a dialog shows just the buttons that
        // were set.
        btn_pos.setVisibility(View.VISIBLE);
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dismissal and must not be null; the dialog closes
                // once it returns.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        btn_neg.setVisibility(View.VISIBLE);
        btn_neg.setText(text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        // Needs builder to have run, since dialog is created there.
        dialog.show();
    }
}
