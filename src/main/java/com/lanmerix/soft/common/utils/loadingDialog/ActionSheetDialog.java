/*
 * Builds a full-width sheet pinned to the bottom of the screen, listing text rows and then image
 * rows above a cancel line. builder inflates the layout and creates the dialog; setTitle,
 * setCancelable and the addSheetItem calls then fill in the title and collect items in lists; show
 * turns the collected items into views, with backgrounds chosen by position and by whether a title
 * is set, before showing. Clicking a row calls its listener with the row's number and dismisses
 * the sheet; cancel only dismisses.
 */
package com.lanmerix.soft.common.utils.loadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmerix.soft.common.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bottom sheet list dialog. Call builder() first, because every setter and show() uses the views
 * and dialog it creates. Text rows come first, then image rows; a click reports the 1-based
 * position within its kind and closes the sheet.
 */
public class ActionSheetDialog {
    private Context mContext;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private boolean showTitle = false;
    private List<SheetItem> sheetItemList;
    private List<SheetItem_img> sheetItemList_img;
    /**
     * Screen display, read once at construction for the width applied in builder.
     */
    private Display display;

    public ActionSheetDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ActionSheetDialog builder() {
        // Inflated with no parent, so the root's own layout attributes are not applied; the
        // minimum width below sets the size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_action_sheet, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        lLayout_content = view.findViewById(R.id.lLayout_content);
        txt_title = view.findViewById(R.id.txt_title);
        txt_cancel = view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet; no item listener runs.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Anchored at the bottom left with zero offsets, so together with the screen-wide minimum
        // width the sheet spans the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        // showTitle changes the background picked for the first rows, so setTitle has to come
        // before show.
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog setTitle(int titleId) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(titleId);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * One text row per map, showing its "name".
     */
    public ActionSheetDialog addSheetItem(List<? extends Map<String, ?>> strItems, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        for (Map<String, ?> item : strItems) {
            // String.valueOf turns a map with no "name" entry into the text "null" instead of
            // failing.
            sheetItemList.add(new SheetItem(String.valueOf(item.get("name")), color, listener));
        }
        return this;
    }

    /**
     * An image row showing the bitmap on the colour resource color; imgId is not drawn.
     */
    public ActionSheetDialog addSheetItem_img(int imgId, Bitmap bitmap, int color,
                                              OnSheetItemClickListener listener) {
        if (sheetItemList_img == null) {
            sheetItemList_img = new ArrayList<SheetItem_img>();
        }
        sheetItemList_img.add(new SheetItem_img(bitmap, color, listener));
        return this;
    }

    private void setSheetItems() {
        if (sheetItemList == null) {
            return;
        }
        int size = sheetItemList.size();
        // getDimension returns pixels for this screen; each row is at least that tall.
        float minHeight = mContext.getResources().getDimension(R.dimen.y35);
        // Counts from 1 so i is both the 1-based number passed to the listener and the value
        // compared with size to find the last row.
        for (int i = 1; i <= size; i++) {
            SheetItem sheetItem = sheetItemList.get(i - 1);
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;
            TextView textView = new TextView(mContext);
            textView.setText(sheetItem.name);
            textView.setGravity(Gravity.CENTER);
            textView.setMinHeight((int) minHeight);

            // 背景图片
            if (size == 1) {
                // With one row it is the bottom piece under a title, or a standalone piece;
                // otherwise the first row is the top piece unless a title sits above it, and the
                // rest are middle pieces up to a bottom piece. Example with three rows and no
                // title: top, middle, bottom; with a title: middle, middle, bottom.
                textView.setBackgroundResource(showTitle ? R.drawable.actionsheet_bottom_selector
                        : R.drawable.actionsheet_single_selector);
            } else if (i == 1 && !showTitle) {
                textView.setBackgroundResource(R.drawable.actionsheet_top_selector);
            } else if (i < size) {
                textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
            } else {
                textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
            }

            // 字体颜色
            textView.setTextColor(Color.parseColor(sheetItem.color.getName()));

            // Full width and as tall as the text, at least the minimum height set above.
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // A final copy of i for the click listener, so each row reports its own number.
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(index);
                    dialog.dismiss();
                }
            });
            // Rows are appended after whatever the layout's content already holds.
            lLayout_content.addView(textView);
        }
    }

    private void setSheetItems_img() {
        if (sheetItemList_img == null) {
            return;
        }
        int size = sheetItemList_img.size();
        // Image rows are numbered from 1 as well, separately from the text rows, so the first
        // image row and the first text row both report 1.
        for (int i = 1; i <= size; i++) {
            SheetItem_img item_img = sheetItemList_img.get(i - 1);
            final OnSheetItemClickListener listener = item_img.itemClickListener;
            ImageView icoItem = new ImageView(mContext);
            icoItem.setImageBitmap(item_img.bitmap);
            // color is used as a drawable or colour resource id, drawn behind the bitmap.
            icoItem.setBackgroundResource(item_img.color);
            icoItem.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            final int index = i;
            icoItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(index);
                    dialog.dismiss();
                }
            });
            lLayout_content.addView(icoItem);
        }
    }

    public void show() {
        // Text rows are added first, so they sit above the image rows.
        setSheetItems();
        setSheetItems_img();
        dialog.show();
    }

    /**
     * The string is a hex color for Color.parseColor.
     */
    public enum SheetItemColor {
        /**
         * Gray is the only colour offered.
         */
        Gray("#969696");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Holds one text row's data until show builds its view.
     */
    private class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener itemClickListener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    private class SheetItem_img {
        Bitmap bitmap;
        int color;
        OnSheetItemClickListener itemClickListener;

        SheetItem_img(Bitmap bitmap, int color, OnSheetItemClickListener itemClickListener) {
            this.bitmap = bitmap;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * which is the 1-based position of the clicked item.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
