/*
 * Builds a text-input dialog from a layout, sized to part of the screen width. Callers fill and
 * wire it through chained setters before show(). Each button's listener runs before the dismiss,
 * so the listener can still read the entered text through getMsg.
 */
package com.lanmerix.soft.route_new.utils.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmerix.soft.route_new.R;

/**
 * A dialog with a title, one text field and two buttons. builder() must be called before the
 * setters; each button runs its listener and then closes the dialog.
 */
public class AlertEditDialog {
    private Context context;
    /**
     * All view fields stay null until builder() runs, so setters called before it throw
     * NullPointerException.
     */
    private Dialog dialog;
    private TextView txt_title;
    private EditText et_msg;
    private Button btn_neg;
    private Button btn_pos;

    public AlertEditDialog(Context context) {
        this.context = context;
    }

    public AlertEditDialog builder() {
        // Inflated with no parent, so the root's own layout size is ignored and the window size
        // set below applies instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_edit_dialog, null);
        txt_title = view.findViewById(R.id.txt_title);
        et_msg = view.findViewById(R.id.et_msg);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_pos = view.findViewById(R.id.btn_pos);

        dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // 85% of the screen width.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        // For example, a screen 1080 pixels wide gives a 918-pixel dialog; the cast drops any
        // fraction.
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public AlertEditDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public AlertEditDialog setMsg(String msg) {
        et_msg.setText(msg);
        return this;
    }

    /**
     * The text now in the field.
     */
    public String getMsg() {
        return et_msg.getText().toString();
    }

    public AlertEditDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must not be null, or the click throws before the dialog closes.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertEditDialog setNegativeButton(String text, final View.OnClickListener listener) {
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
        dialog.show();
    }
}
