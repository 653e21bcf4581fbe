/*
 * Builds and shows a bottom-aligned action sheet whose rows can be custom views, bitmaps or
 * name/value text pairs. Callers construct it and call builder() first, which inflates the layout
 * and creates the Dialog. Setters that touch the title, the cancel text or the dialog read those
 * fields, so they would hit nulls without builder(). The add methods only queue items in three
 * lists. show() then clears the content layout and builds rows from the lists in a fixed order:
 * views first, then images, then text rows. Text size and title presence are therefore read at
 * show() time, and each row reports its 1-based position within its own list.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanmerix.soft.route_new.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CountryPagerDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    /**
     * Container that receives every generated row; it is emptied on each show().
     */
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    /**
     * Set by either setTitle overload; it decides which background drawables text rows get.
     */
    private boolean showTitle = false;
    /**
     * Queued text rows; null until the first addSheetItem call.
     */
    private List<SheetItem> sheetItemList;
    /**
     * Queued image rows; null until the first addSheetItem_img call.
     */
    private List<SheetItem_img> sheetItemList_img;
    /**
     * Queued custom-view rows; null until the first addSheetItem_view call.
     */
    private List<SheetItem_view> sheetItemList_view;
    private Display display;
    /**
     * Text size in sp, read for every text row when show() builds it; setTextSize also applies it
     * at once to the title and cancel views.
     */
    private int textSize=13;
    /**
     * Queued image row; color is passed to setBackgroundResource, so it is a resource id, not an
     * ARGB value.
     */
    public class SheetItem_img {
        int imgId;
        Bitmap bitmap;
        int color;
        OnSheetItemClickListener itemClickListener;

        public SheetItem_img(int imgId, Bitmap bitmap, int color, OnSheetItemClickListener itemClickListener) {
            this.imgId = imgId;
            this.bitmap = bitmap;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }
    /**
     * Queued caller-supplied view; viewClickListener receives both clicks and a one-time onInit
     * after the view is attached.
     */
    public class SheetItem_view {
        int viewId;
        View view;
        int color;
        OnSheetViewClickListener viewClickListener;

        public SheetItem_view(int viewId, View view, int color, OnSheetViewClickListener viewClickListener) {
            this.viewId = viewId;
            this.view = view;
            this.color = color;
            this.viewClickListener = viewClickListener;
        }
    }

    /**
     * Queued text row: name is shown on the left, value on the right, and a null color falls back
     * to Blue.
     */
    public class SheetItem {
        String name;
        String value;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        public SheetItem(String name,String value,SheetItemColor color,
                         OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.value = value;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * The default display is kept so builder() can size the sheet to the screen width.
     */
    public CountryPagerDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public CountryPagerDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_country_pager, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        // 获取自定义Dialog布局中的控件
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        // Cancel only dismisses; no item listener is told.
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Anchoring at the left and bottom with zero offsets, together with the full-width
        // minimum, pins the sheet across the bottom of the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }
    /**
     * Title and cancel change immediately, while rows use the stored size when show() runs, so
     * this may be called before or after adding items.
     */
    public CountryPagerDialog setTextSize(int size){
        textSize=size;
        txt_title.setTextSize(size);
        txt_cancel.setTextSize(size);
        return this;
    }

    /**
     * Unlike the resource-id overload, this one keeps the title's current size; a setTextSize call
     * before or after sets it.
     */
    public CountryPagerDialog setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    /**
     * Also reapplies the stored textSize, so calling setTextSize later still overrides it.
     */
    public CountryPagerDialog setTitle(int strId) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(strId);
        txt_title.setTextSize(textSize);
        return this;
    }
    public CountryPagerDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }
    public CountryPagerDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }
    /**
     * Queues only; the ImageView is created in show().
     */
    public CountryPagerDialog addSheetItem_img(int imgId, Bitmap bitmap, int color,
                                               OnSheetItemClickListener listener) {
        if (sheetItemList_img == null) {
            sheetItemList_img = new ArrayList<SheetItem_img>();
        }
        sheetItemList_img.add(new SheetItem_img(imgId, bitmap, color, listener));
        return this;
    }

    public CountryPagerDialog addSheetItem_view(int viewId, View view, int color,
                                                OnSheetViewClickListener listener) {
        if (sheetItemList_view == null) {
            sheetItemList_view = new ArrayList<SheetItem_view>();
        }
        sheetItemList_view.add(new SheetItem_view(viewId, view, color, listener));
        return this;
    }

    /**
     * Queues a single text row; show() builds it.
     */
    public CountryPagerDialog addSheetItem(String strItem, String value,SheetItemColor color,
                                           OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        sheetItemList.add(new SheetItem(strItem,value, color, listener));
        return this;
    }

    public CountryPagerDialog addSheetItem(ArrayList<Map<String,String>> mapList,SheetItemColor color,
                                           OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        // Each map becomes one row from its "name" and "value" keys; all rows share the same color
        // and listener.
        for (Map<String, String> map : mapList) {
            sheetItemList.add(new SheetItem(map.get("name"),map.get("value"), color, listener));
        }
        return this;
    }
    /**
     * Attaches each queued view at full width. Clicks report the 1-based position but leave the
     * dialog open.
     */
    private void setSheetItems_view() {
        if (sheetItemList_view == null || sheetItemList_view.size() <= 0) {
            return;
        }
        int size = sheetItemList_view.size();
        for (int i = 1; i <= size; i++) {
            final int index = i;
            SheetItem_view item = sheetItemList_view.get(i - 1);
            View view = item.view;
            final   OnSheetViewClickListener listener = item.viewClickListener;
            final LinearLayout parent_LinearLayout = lLayout_content;
            parent_LinearLayout.addView(view);
            Resources mResources = context.getResources();
            float base = mResources.getDimension(R.dimen.y35);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(index);
                }
            });
            // Called after addView and after the layout params and click listener are set, so the
            // listener sees the view already in the layout.
            listener.onInit(view);
        }
    }
    /**
     * One full-width ImageView per queued bitmap. Clicks report the 1-based position but do not
     * dismiss.
     */
    private void setSheetItems_img() {
        if (sheetItemList_img == null || sheetItemList_img.size() <= 0) {
            return;
        }
        int size = sheetItemList_img.size();

        for (int i = 1; i <= size; i++) {
            final int index = i;
            SheetItem_img item = sheetItemList_img.get(i - 1);
            int id = item.imgId;
            Bitmap bitmap = item.bitmap;
            final OnSheetItemClickListener listener = item.itemClickListener;
            ImageView img = new ImageView(context);
            img.setImageBitmap(bitmap);
            final LinearLayout parent_LinearLayout = lLayout_content;
            parent_LinearLayout.addView(img);
            img.setBackgroundResource(item.color);
            Resources mResources = context.getResources();
            float base = mResources.getDimension(R.dimen.y35);
            img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(index);
                }
            });
        }
    }
    /**
     * Builds one RelativeLayout per text item: the name fills the width and the value overlays its
     * right edge. Tapping a row reports its 1-based position and then dismisses the dialog.
     */
    private void setSheetItems() {
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }
        int size = sheetItemList.size();
        if (size >= 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content
                    .getLayoutParams();
        }
        for (int i = 1; i <= size; i++) {
            final int index = i;
            SheetItem item = sheetItemList.get(i - 1);
            String strItem = item.name;
            SheetItemColor color = item.color;
            final    OnSheetItemClickListener listener = item.itemClickListener;
            RelativeLayout relativeLayout = new RelativeLayout(context);
            // params_rl positions the value inside the row; params_rl2 sizes the row within the
            // LinearLayout.
            RelativeLayout.LayoutParams params_rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams params_rl2 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeLayout.setLayoutParams(params_rl2);
            TextView txt_value = new TextView(context);
            txt_value.setText(item.value);
            txt_value.setTextSize(textSize);
            txt_value.setGravity(Gravity.CENTER);
            // Padding is in pixels: 50 on the value's right and, further down, 50 on the name's
            // left keep the text clear of the edges.
            txt_value.setPadding(0, 0, 50, 0);
            params_rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params_rl.addRule(RelativeLayout.CENTER_VERTICAL);
            txt_value.setLayoutParams(params_rl);
            TextView txt_name = new TextView(context);
            txt_name.setText(strItem);
            txt_name.setTextSize(textSize);
            txt_name.setGravity(Gravity.CENTER);

            // The background follows the row's position and whether a title sits above. For
            // example, 3 rows without a title get top, middle, bottom; with a title they get
            // middle, middle, bottom. A single row gets bottom with a title and single without.
            if (size == 1) {
                if (showTitle) {
                    txt_name.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                } else {
                    txt_name.setBackgroundResource(R.drawable.actionsheet_single_selector);
                }
            } else {
                if (showTitle) {
                    if (i >= 1 && i < size) {
                        txt_name.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        txt_name.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }
                } else {
                    if (i == 1) {
                        txt_name.setBackgroundResource(R.drawable.actionsheet_top_selector);
                    } else if (i < size) {
                        txt_name.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        txt_name.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }
                }
            }
            // A null color falls back to Blue; the enum's hex string is parsed each time.
            if (color == null) {
                txt_name.setTextColor(Color.parseColor(SheetItemColor.Blue
                        .getName()));
            } else {
                txt_name.setTextColor(Color.parseColor(color.getName()));
            }
            Resources mResources = context.getResources();
            float base = mResources.getDimension(R.dimen.y35);
            txt_name.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The minimum height comes from the y35 dimension, so short names still give rows of a
            // uniform height.
            txt_name.setMinHeight((int) base);
            txt_name.setGravity(Gravity.CENTER_VERTICAL);
            txt_name.setPadding(50, 0, 0, 0);
            relativeLayout.addView(txt_name);
            relativeLayout.addView(txt_value);
            relativeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so it can still read dialog state.
                    listener.onClick(index);
                    dialog.dismiss();
                }
            });
            lLayout_content.addView(relativeLayout);

        }
    }
    /**
     * Must follow builder(); rows are rebuilt from the queued lists on every call.
     */
    public void show() {
        // Rows of an earlier show() go first, or they would be added to the layout again.
        lLayout_content.removeAllViews();
        setSheetItems_view();
        setSheetItems_img();
        setSheetItems();
        dialog.show();
    }
    /**
     * Each constant holds a hex color for Color.parseColor. setName changes the shared constant,
     * which affects every dialog that uses that color afterwards.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E"), Gray("#969696");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
    /**
     * onInit runs once per show() for each view, right after it is attached; onClick gets the
     * view's 1-based position.
     */
    public interface OnSheetViewClickListener {
        void onClick(int which);

        void onInit(View view);
    }
    /**
     * which is 1-based within the text or image list it came from.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
    String resultMsg = "页面返回值";

    /**
     * Returns the same field whatever whichButton is.
     */
    public String getMsg(int whichButton) {
        return resultMsg;
    }
    /**
     * Sizes the given dialog's window to the full display in pixels; it does not touch this
     * sheet's own dialog unless that dialog is passed in.
     */
    public void setDialogMatchParent(Dialog dialog) {
        //首先要去设置dialog的大小充满全屏
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float intrinsicdensity = dm.density;
        int densityDpi = dm.densityDpi;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = width;
        attributes.height = height;
        dialog.getWindow().setAttributes(attributes);
    }
    /**
     * @param width  宽度 dp
     * @param height 高度 dp
     */

    public void setDialogWidthAndHeight(Dialog dialog, int width, int height) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int defaultwidth = dm.widthPixels;
        int defaultheight = dm.heightPixels;
        float intrinsicdensity = dm.density;
        int densityDpi = dm.densityDpi;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Converts dp to pixels as dp × densityDpi / 160 with integer division. For example, 300
        // dp at 420 dpi gives 126000 / 160 = 787 px, the .5 being dropped.
        attributes.width = width * densityDpi / 160;
        attributes.height = height * densityDpi / 160;
        dialog.getWindow().setAttributes(attributes);
    }
}
