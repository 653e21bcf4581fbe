/*
 * Builds a message dialog from the same layout as AlertDialog but takes resource ids: builder
 * inflates and sizes it, setMsg and setPositiveButton fill it, and setButton is the one place a
 * button is shown and wired. The static show runs the whole sequence itself, reaching the private
 * views directly.
 */
package com.lanmerix.soft.common.utils.loadingDialog;

import android.app.Activity;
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
 * Message dialog taking resource ids. Call builder() first; it creates the views the setters use.
 * A button click runs its listener and closes the dialog. The static show builds and shows a
 * two-button dialog in one call.
 */
public class MAlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private Display display;

    public MAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Confirm and cancel buttons; a null title shows none. Only the buttons close it.
     */
    public static void show(Activity activity, String title, String msg,
                            View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        // builder must run first, because the fields used below are set there.
        MAlertDialog alertDialog = new MAlertDialog(activity).builder();
        if (title != null) {
            alertDialog.txt_title.setVisibility(View.VISIBLE);
            alertDialog.txt_title.setText(title);
        }
        alertDialog.txt_msg.setText(msg);
        // Confirm and cancel labels come from the activity's string resources; both listeners must
        // be non-null, as setButton calls them on click.
        alertDialog.setButton(alertDialog.btn_pos, activity.getString(R.string.confirm), positiveListener);
        alertDialog.setButton(alertDialog.btn_neg, activity.getString(R.string.cancel), negativeListener);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public MAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        LinearLayout lLayout_bg = view.findViewById(R.id.lLayout_bg);
        txt_title = view.findViewById(R.id.txt_title);
        txt_msg = view.findViewById(R.id.txt_msg);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_pos = view.findViewById(R.id.btn_pos);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // With a 720-pixel-wide display the panel becomes 612 pixels wide, 85 percent with the
        // fraction dropped.
        dialog.setContentView(view);
        // 85% of the screen width
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public MAlertDialog setMsg(int msgId) {
        // msgId is a string resource id, which setText resolves itself.
        txt_msg.setText(msgId);
        return this;
    }

    public MAlertDialog setPositiveButton(int textId, View.OnClickListener listener) {
        // Only the positive button has an instance setter; the negative one is set up only by the
        // static show.
        setButton(btn_pos, context.getString(textId), listener);
        return this;
    }

    public void setCancelable(boolean cancel) {
        // Requires builder, like every method here that touches dialog.
        dialog.setCancelable(cancel);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Shared by the static show and setPositiveButton so both buttons behave alike: the caller's
     * action runs first, then the dialog closes.
     */
    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }
}
