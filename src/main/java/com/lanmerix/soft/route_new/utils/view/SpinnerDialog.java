/*
 * Wraps a platform Dialog holding a title, a Spinner over the items array and two buttons, all
 * taken from view_spinner_dialog. builder() inflates that layout, fills the spinner and creates
 * the dialog. The chained setters then change those views, and show() displays the result. The
 * caller reads the choice through getMsg(), which works both before and after a button closes the
 * dialog.
 */
package com.lanmerix.soft.route_new.utils.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanmerix.soft.route_new.R;

/**
 * A dialog with a title, a drop-down of the given items and two buttons. builder() must be
 * called before the setters; each button runs its listener and then closes the dialog.
 */
public class SpinnerDialog {
    /**
     * Used for inflating the layout, for the adapter and for the Dialog. The spinner lists items
     * in array order.
     */
    private Context context;
    private String[] items;
    private Dialog dialog;
    /**
     * The view fields stay null until builder() runs.
     */
    private TextView txt_title;
    private Spinner sp_items;
    private Button btn_neg;
    private Button btn_pos;

    public SpinnerDialog(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    public SpinnerDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_spinner_dialog, null);
        txt_title = view.findViewById(R.id.txt_title);
        sp_items = view.findViewById(R.id.sp_items);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_pos = view.findViewById(R.id.btn_pos);

        // simple_spinner_item draws the closed spinner, and simple_spinner_dropdown_item draws
        // each row of the open list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_items.setAdapter(adapter);

        dialog = new Dialog(context);
        // A window feature has to be requested before setContentView, so this order must stay. It
        // drops the platform title bar, because txt_title shows the title instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // 85% of the screen width.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        // On a display 1080 pixels wide, the width is (int)(1080 × 0.85) = 918 pixels, and the
        // height wraps the content.
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public SpinnerDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public SpinnerDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * The item now selected; the first one until the user picks another.
     */
    public String getMsg() {
        // The cast holds because the adapter was built only from the Strings in items.
        return (String) sp_items.getSelectedItem();
    }

    public SpinnerDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first, and the dialog closes after it returns,
                // whatever the listener did.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public SpinnerDialog setNegativeButton(String text, final View.OnClickListener listener) {
        btn_neg.setText(text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the positive button: the listener runs, then the dialog is
                // dismissed.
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
