/*
 * Builds a password-entry dialog from its own layout. builder() inflates and sizes it, chained
 * setters fill the title, label and field and wire the buttons, and show() displays it. The
 * entered password is read with getMsg. A button's listener can still call getMsg because the
 * dismiss comes after the listener.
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
 * Asks for a device password: a title, an optional "Password" label, a hidden-text field and
 * two buttons. builder() must be called before the setters; each button runs its listener and
 * then closes the dialog.
 */
public class EditPasswordDialog {
    private Context context;
    /**
     * Null until builder(), so every setter and show() needs that call first.
     */
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_label;
    private EditText et_password;
    private Button btn_neg;
    private Button btn_pos;

    public EditPasswordDialog(Context context) {
        this.context = context;
    }

    public EditPasswordDialog builder() {
        // With no parent the root's layout size is ignored, and setLayout below sizes the window
        // instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_password, null);
        txt_title = view.findViewById(R.id.txt_title);
        txt_label = view.findViewById(R.id.txt_label);
        et_password = view.findViewById(R.id.et_password);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_pos = view.findViewById(R.id.btn_pos);

        dialog = new Dialog(context);
        // Must come before setContentView, because Android refuses window features once content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // 85% of the screen width.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        // For example, a screen 720 pixels wide gives a 612-pixel dialog.
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public EditPasswordDialog setTitle(int resId) {
        // resId is a string resource; an unknown id throws Resources.NotFoundException.
        txt_title.setText(resId);
        return this;
    }

    public EditPasswordDialog setMsg(String msg) {
        et_password.setText(msg);
        return this;
    }

    /**
     * Shows or hides the label above the field.
     */
    public EditPasswordDialog setLable_visible(boolean visible) {
        // GONE also frees the space the label took in the layout.
        txt_label.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * The password now in the field.
     */
    public String getMsg() {
        return et_password.getText().toString();
    }

    public EditPasswordDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener throws here, and the dialog stays open.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public EditPasswordDialog setNegativeButton(String text, final View.OnClickListener listener) {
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
