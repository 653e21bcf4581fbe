/*
 * Builds a bottom-anchored action-sheet dialog from three item lists: custom views, images and
 * text rows, each with a click listener. Callers run builder() first, because it inflates the
 * layout and creates the Dialog that the title, text size and cancel setters touch. They then add
 * items and call show(), which rebuilds the rows, opens the dialog and scrolls toward the row that
 * matches the default value. A static busy flag, set by show() and cleared by a timer thread or a
 * row click, makes show() return early while it is set. In language mode a row click saves the
 * picked language, relabels the rows and shows the dialog again instead of dismissing it.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.utils.LanguagePager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectBlockDialog {
    private Context mContext;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    /**
     * Set by either setTitle; setSheetItems reads it to pick row backgrounds, and with a title
     * shown no row gets the top-rounded shape.
     */
    private boolean showTitle = false;
    private List<SheetItem> sheetItemList;
    private List<SheetItem_img> sheetItemList_img;
    private List<SheetItem_view> sheetItemList_view;
    private Display display;
    /**
     * Pixel size for the title, the cancel text and every text-row view; it stays 13 until
     * setTextSize replaces it with a dimension resource.
     */
    private float textSize = 13;
    /**
     * 1-based index of the last text row whose select value equals default_value; show() scrolls
     * so that this row sits about three rows below the top. If no row matches on a later show(),
     * the earlier value stays.
     */
    int defaultY = 0;
    /**
     * Holds the last row built by setSheetItems, whose height show() reads.
     */
    private RelativeLayout defaultLayout = null;
    /**
     * When true, setSheetItems stretches the scroll view to the display height.
     */
    private boolean fullcreen = false;
    /**
     * Compared with each text row's select value to place the check mark, so an empty value marks
     * no row. changeAppLanguage overwrites it with the picked language.
     */
    String default_value = "";
    private ImageView back_iv;
    /**
     * Switches row clicks and both back paths into language mode; see backCheck and
     * changeAppLanguage.
     */
    private boolean isConfigLanguage = false;
    String resultMsg = "页面返回值";

    /**
     * Keeps the context and its default display, whose width and height size the content in
     * builder() and setSheetItems().
     */
    public SelectBlockDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before any method that touches the views or the dialog, because those fields are
     * null until it runs. Inflates the layout, wires the back arrow, the cancel text and the
     * hardware back key, and places the window.
     */
    public SelectBlockDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.view_select_block, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        // Gets the same text as txt_title; setTitle hides txt_title again, so this view is the
        // heading the user sees.
        tvAppTitle= (TextView) view.findViewById(R.id.tv_title);
        back_iv = (ImageView) view.findViewById(R.id.back_iv);

        // The back arrow and the back key both run backCheck before they dismiss, so language mode
        // reports and posts its event on either path. The cancel text dismisses without it.
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //两种情况：语言配置和普通list
                backCheck();
                dialog.dismiss();
            }
        });

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with x and y at 0 pins the sheet to the bottom edge of the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        //点击返回键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A repeat count of 0 ignores auto-repeated back events; returning false leaves
                // the event to the dialog's own key handling as well.
                if (keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
                    //两种情况：语言配置和普通list
                    backCheck();
                    dialog.dismiss();
                }
                return false;
            }
        });

        return this;
    }

    /**
     * pTextSize is a dimension resource id, not a size. The stored value is that resource's size
     * in pixels, applied now to the title and cancel text and later to text rows when show()
     * builds them.
     */
    public SelectBlockDialog setTextSize(int pTextSize) {
        textSize = pTextSize;
        textSize = mContext.getResources().getDimension(pTextSize);
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        txt_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return this;
    }

    TextView tvAppTitle;
    /**
     * Marks showTitle so that row backgrounds allow for a heading. The text goes to both title
     * views, then txt_title is hidden, leaving only tvAppTitle visible.
     */
    public SelectBlockDialog setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        tvAppTitle.setText(title);
        txt_title.setVisibility(View.GONE);
        return this;
    }


    /**
     * Same as the String form, but the text comes from a string resource id.
     */
    public SelectBlockDialog setTitle(int titleId) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(titleId);
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvAppTitle.setText(titleId);
        txt_title.setVisibility(View.GONE);
        return this;
    }

    public SelectBlockDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);

        return this;
    }

    public SelectBlockDialog setCanceledOnTouchOutside(boolean cancel) {

        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Appends an image item. The list is created on first use and is never cleared, so items carry
     * over to later show() calls. Here color is a background resource id, not a color value.
     */
    public SelectBlockDialog addSheetItem_img(int imgId, Bitmap bitmap, int color,
                                          OnSheetItemClickListener listener) {
        if (sheetItemList_img == null) {
            sheetItemList_img = new ArrayList<SheetItem_img>();
        }
        sheetItemList_img.add(new SheetItem_img(imgId, bitmap, color, listener));
        return this;
    }

    /**
     * The caller's View is attached to the content layout on each show(); show() clears that
     * layout first, so the view is not attached twice.
     */
    public SelectBlockDialog addSheetItem_view(int viewId, View view, int color,
                                               OnSheetViewClickListener listener) {
        if (sheetItemList_view == null) {
            sheetItemList_view = new ArrayList<SheetItem_view>();
        }
        sheetItemList_view.add(new SheetItem_view(viewId, view, color, listener));
        return this;
    }

    /**
     * Adds one text row with an empty select value; such a row can never get the check mark. name
     * is the left label and valueItem is the right-aligned text.
     */
    public SelectBlockDialog addSheetItem(String strItem, String valueItem, SheetItemColor color,
                                      OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        sheetItemList.add(new SheetItem(strItem, valueItem, color, listener));
        return this;
    }

    private ArrayList<Map<String,String>> strItems;
    /**
     * Replaces any earlier text rows with one row per map, reading the keys name, value and
     * select. A map with an empty or missing select takes the other constructor, which leaves
     * select as an empty string, so that row is never marked.
     */
    public SelectBlockDialog addSheetItem(ArrayList<Map<String,String>> strItems, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        this.strItems = strItems;
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }else{
            sheetItemList.clear();
        }

        for (Map<String, String> item : strItems) {
            if(TextUtils.isEmpty(item.get("select"))){
                sheetItemList.add(new SheetItem(item.get("name"), item.get("value"), color, listener));
            }else{
                sheetItemList.add(new SheetItem(item.get("name"), item.get("value"), item.get("select"), color, listener));
            }
        }
        return this;
    }

    /** 添加自定义视图条目 */
    private void setSheetItems_view() {
        if (sheetItemList_view == null || sheetItemList_view.size() <= 0) {
            return;
        }

        int size = sheetItemList_view.size();

        // 循环添加条目
        for (int i = 1; i <= size; i++) {
            // 视图
            final SheetItem_view item_view = sheetItemList_view.get(i - 1);
            // i is 1-based, so the click listener of the first view item receives 1.
            final View view = item_view.view;
            final OnSheetViewClickListener listener = item_view.viewClickListener;
         
            // Each view item is attached directly, then forced to full width and wrapped height,
            // which replaces any layout params the caller set.
            lLayout_content.addView(view);

            float myScale_y = mContext.getResources().getDimension(R.dimen.y35);

            view.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(index);
 
                }
            });
            
            // onInit runs after the click listener is set and again on every show(), so the caller
            // can refill the view each time.
            listener.onInit(view);
        }
    }

    /** 添加图片条目 */
    private void setSheetItems_img() {
        if (sheetItemList_img == null || sheetItemList_img.size() <= 0) {
            return;
        }

        int size = sheetItemList_img.size();

        // 循环添加条目
        for (int i = 1; i <= size; i++) {
            // 视图
            final SheetItem_img item_img = sheetItemList_img.get(i - 1);
            final int imgId = item_img.imgId;
            final Bitmap bitmap_ico = item_img.bitmap;
            final OnSheetItemClickListener listener = item_img.itemClickListener;
            ImageView icoItem = new ImageView(mContext);
            icoItem.setImageBitmap(bitmap_ico);
            lLayout_content.addView(icoItem);

            // The item's color field is passed as a background resource id.
            icoItem.setBackgroundResource(item_img.color);

            float myScale_y = mContext.getResources().getDimension(R.dimen.y35);

            icoItem.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // The listener receives the 1-based position among the image items.
            final int index = i;
            icoItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(index);
                }
            });
        }
    }

    /** 设置strs */
    private void setSheetItems() {
        // Returns before clearing when there are no text rows, so the view and image rows that
        // show() added stay visible.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }

        // Clearing here drops the view and image rows that show() added just before, so when text
        // rows exist only they appear.
        lLayout_content.removeAllViews();


        int size = sheetItemList.size();

        if (size >= 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content
                    .getLayoutParams();
        }

        if(isFullcreen())
        {
            // The cast requires the scroll view's params to be LinearLayout params; the height
            // becomes the full display height in pixels.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content
                    .getLayoutParams();
            params.height = display.getHeight();
            sLayout_content.setLayoutParams(params);
        }

        // 循环添加条目
        for (int i = 1; i <= size; i++) {
            // Each row is a RelativeLayout holding the left label, the right-aligned value text
            // and a check badge placed 139 px left of the right edge. The badge stays invisible
            // unless the row matches default_value.
            SheetItem sheetItem = sheetItemList.get(i - 1);
            final String strItem = sheetItem.name;
            final SheetItemColor color = sheetItem.color;
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;
            RelativeLayout rowLayout = new RelativeLayout(mContext);
            rowLayout.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView textview = new TextView(mContext);
            textview.setText(sheetItem.value);
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textview.setGravity(Gravity.CENTER);
            textview.setPadding(0, 0, 50, 0);
            RelativeLayout.LayoutParams lp_tv = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp_tv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp_tv.addRule(RelativeLayout.CENTER_VERTICAL);
            textview.setLayoutParams(lp_tv);


            TextView btn = new TextView(mContext);
            btn.setText(strItem);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            btn.setGravity(Gravity.CENTER);

            TextView defaultBtn = new TextView(mContext);
            defaultBtn.setText("√");
            defaultBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            defaultBtn.setGravity(Gravity.CENTER);
            defaultBtn.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bgred_corner));
            defaultBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            defaultBtn.setPadding(15,0,15,0);
            RelativeLayout.LayoutParams lp_btn = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp_btn.addRule(RelativeLayout.CENTER_VERTICAL);
            lp_btn.setMargins(0,0,139,0);
            defaultBtn.setLayoutParams(lp_btn);
            defaultBtn.setVisibility(View.INVISIBLE);

            // 背景图片
            if (size == 1) {
                // A single row gets the bottom shape under a title and the single shape without
                // one. With several rows and a title, every row but the last gets the middle shape
                // and the last gets the bottom shape. Without a title the first row gets the top
                // shape; for example, 3 rows give top, middle, bottom.
                if (showTitle) {
                    btn.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                } else {
                    btn.setBackgroundResource(R.drawable.actionsheet_single_selector);
                }
            } else {
                if (showTitle) {
                    if (i >= 1 && i < size) {
                        btn.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        btn.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }
                } else {
                    if (i == 1) {
                        btn.setBackgroundResource(R.drawable.actionsheet_top_selector);
                    } else if (i < size) {
                        btn.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        btn.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }
                }
            }

            // 字体颜色
            if (color == null) {
                // A null color falls back to Blue; each enum name is a hex color string parsed
                // here.
                btn.setTextColor(Color.parseColor(SheetItemColor.Blue
                        .getName()));
            } else {
                btn.setTextColor(Color.parseColor(color.getName()));
            }


            // An empty default_value matches nothing. Otherwise every row whose select equals it
            // shows the check, and defaultY keeps the index of the last such row.
            if(!TextUtils.isEmpty(default_value)&&default_value.equals(sheetItem.select))
            {
                defaultBtn.setVisibility(View.VISIBLE);
                defaultY=i;
            }

           // Overwritten on each pass, so after the loop it holds the last row.
           defaultLayout=rowLayout;

            // 高度
            float myScale_y = mContext.getResources().getDimension(
                    R.dimen.y35);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            btn.setLayoutParams(params);
            // The minimum row height comes from the y35 dimension resource, already in pixels from
            // getDimension.
            btn.setMinHeight((int) myScale_y);
            btn.setGravity(Gravity.CENTER_VERTICAL);
            btn.setPadding(50,0,0,0);

            rowLayout.addView(btn);
            rowLayout.addView(textview);
            rowLayout.addView(defaultBtn);

            final int index = i;
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // In language mode the click stores this row's listener for backCheck, then
                    // saves the language and rebuilds the dialog without closing it. Otherwise the
                    // listener gets the 1-based index and the dialog closes.
                    if(isConfigLanguage()){
                        SelectBlockDialog.this.mListener=listener;
                        changeAppLanguage(sheetItem.select);
                    }
                    else{
                        listener.onClick(index);
                        dialog.dismiss();
                    }

                    // Runs after the click's own work, so it frees the next show() but does not
                    // affect the show() already made inside changeAppLanguage.
                    setBusy(false);

                }
            });

            lLayout_content.addView(rowLayout);
        }
    }

    /**
     * Returns at once without showing anything while the busy flag is set.
     */
    public void show() {
        if(checkBusy())
        {
            return;
        }
        // Rows of an earlier show() go first, or a view item would be added to the layout again.
        // Order matters: setSheetItems() clears the content layout when text items exist, so in
        // that case only its rows remain.
        lLayout_content.removeAllViews();
        setSheetItems_view();
        setSheetItems_img();
        setSheetItems();
        dialog.show();


        // 滚动到默认选中项附近
        sLayout_content.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Posted 1 ms after dialog.show() on the scroll view's queue. Takes the scroll
                // view's first child as the row container and scrolls by the summed height of its
                // first defaultY-3 children. Example: with defaultY 5, children 0 and 1 are
                // summed, so rows 3 and 4 stay visible above row 5. With defaultY at 3 or less
                // nothing is summed and the view scrolls to 0.
                int mHeight = 0;

                if(defaultLayout!=null)
                {
                    mHeight=defaultLayout.getHeight();
                }

                int baseY = 0;

                int childCount = defaultY;

                LinearLayout lLayout_content2= (LinearLayout)sLayout_content.getChildAt(0);

                int i=0;

                for(;i<defaultY-3;i++)
                {
                    View child = lLayout_content2.getChildAt(i);
                    baseY+=child.getHeight();
                }

                sLayout_content.scrollTo(0,baseY);
            }
        },1);
    }

    /**
     * Returns resultMsg whatever id is passed.
     */
    public String getMsg(int id){
        return resultMsg;
    }

    /**
     * Sets the given dialog's window to the pixel width and height of the default display; only
     * those two metrics are applied.
     */
    public void setDialogMatchParent(Dialog dialog) {
        WindowManager wManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;         //屏幕宽度（像素）
        int height = outMetrics.heightPixels;     //屏幕高度（像素）
        float density = outMetrics.density;         //屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = outMetrics.densityDpi;     //屏幕密度dpi（120 / 160 / 240）

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = width;
        lp.height = height;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * width and height are in dp and become pixels as dp * densityDpi / 160 in integer math.
     * Example: 300 dp at 480 dpi gives 300 * 480 / 160 = 900 px.
     */
    public void setDialogWidthAndHeight(Dialog dialog, int width, int height) {

        WindowManager wManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        int width_ = outMetrics.widthPixels;         //屏幕宽度（像素）
        int height_ = outMetrics.heightPixels;     //屏幕高度（像素）
        float density = outMetrics.density;         //屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = outMetrics.densityDpi;     //屏幕密度dpi（120 / 160 / 240）

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = densityDpi*width/160;
        lp.height = densityDpi*height/160;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Each constant's name is a hex color string that setSheetItems passes to Color.parseColor.
     * Enum constants are shared, so setName changes the color for every dialog.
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
     * select is the key matched against default_value and, in language mode, the value saved as
     * the app language. As a non-static inner class, each item keeps a reference to its dialog.
     */
    public class SheetItem {
        String name,value;
        String select="";
        SheetItemColor color;
        OnSheetItemClickListener itemClickListener;

        public SheetItem(String name,String value

                , SheetItemColor color,

                         OnSheetItemClickListener itemClickListener) {

            this.name = name;

            this.value = value;

            this.color = color;

            this.itemClickListener = itemClickListener;

        }

        public SheetItem(String name, String value, String select, SheetItemColor color, OnSheetItemClickListener itemClickListener) {

            this.name = name;

            this.value = value;

            this.select = select;

            this.color = color;

            this.itemClickListener = itemClickListener;

        }

    }

    public class SheetItem_img {
        int imgId;
        Bitmap bitmap;
        int color;
        OnSheetItemClickListener itemClickListener;

        public SheetItem_img(int imgId, Bitmap bitmap,int color,
                             OnSheetItemClickListener itemClickListener) {
            this.imgId = imgId;
            this.bitmap = bitmap;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }

    }

    public class SheetItem_view {
        int viewId;
        View view;
        int color;
        OnSheetViewClickListener viewClickListener;

        public SheetItem_view(int viewId, View view,int color,
                              OnSheetViewClickListener viewClickListener) {
            this.viewId = viewId;
            this.view = view;
            this.color = color;
            this.viewClickListener = viewClickListener;
        }

    }

    /**
     * which is 1-based within the item's own list.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * onInit receives the caller's view on each show(), after it has been attached and given its
     * click listener.
     */
    public interface OnSheetViewClickListener {
        void onClick(int which);
        void onInit(View view);
    }

    public boolean isFullcreen() {
        return fullcreen;
    }

    /**
     * Read only when show() builds text rows, so it must be set before show().
     */
    public SelectBlockDialog setFullcreen(boolean fullcreen) {
        this.fullcreen = fullcreen;

        return this;
    }

    /**
     * Compared with each text row's select value on show(); picking a language in language mode
     * overwrites it.
     */
    public SelectBlockDialog setDefault(String def) {
        this.default_value = def;
        return this;
    }

    /**
     * Static and so shared by all instances: while it is set, show() on any SelectBlockDialog
     * returns early.
     */
    static boolean busy=false;

    // 防止短时间内重复弹出，1秒后自动解除
    private boolean checkBusy() {

        // Every call starts a thread that clears the flag after 1000 ms, even when the call itself
        // is refused. The first call sets busy and returns false; another call while busy is set
        // returns true.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                setBusy(false);
            }
        }).start();

        if(busy)
        {
            return true;
        }

        setBusy(true);

        return false;
    }

    /**
     * Static, so row clicks and the timer threads all reset the one shared flag.
     */
    public static void setBusy(boolean busy) {
        SelectBlockDialog.busy = busy;
    }

    //事件
    OnSheetItemClickListener mListener;
    /**
     * Acts only in language mode. It reports 1 to the listener of the last picked language, if
     * there is one, then posts MessageEvent(CHANGEAPPLANGUAGE).
     */
    public void backCheck(){
        // mListener is set only by a row click in language mode, so backing out before any pick
        // posts the event with no callback.
        if(isConfigLanguage()){
            if(mListener!=null){
                mListener.onClick(1);
            }

            EventBus.getDefault().post(new MessageEvent(MessageEvent.CHANGEAPPLANGUAGE));
        }
    }

    public boolean isConfigLanguage() {
        return isConfigLanguage;
    }

    public SelectBlockDialog setConfigLanguage(boolean configLanguage) {
        isConfigLanguage = configLanguage;
        return this;
    }

    /**
     * Does nothing below Lollipop. Otherwise it writes val under param_appLang, applies it through
     * LanguagePager, makes val the default, relabels the text rows from the sp_appLang array,
     * resets the title from the reloaded resources and calls show() to rebuild the rows.
     */
    public void changeAppLanguage(String val){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Prefs.with(mContext).write("param_appLang",val);
            new LanguagePager(mContext).changeAppLanguage(mContext,false);
            default_value = val;
            String[] appLangs=mContext.getResources().getStringArray(R.array.sp_appLang);
            // Rows take array entries by position, and sheetItemList needs at least
            // appLangs.length rows or get(i) throws.
            for(int i=0;i<appLangs.length;i++){
                sheetItemList.get(i).name=appLangs[i];
            }

            setTitle(mContext.getResources().getString(R.string.choose)+" "+mContext.getResources().getString(R.string.menu_language));
            // This show() is subject to the busy flag, so the rebuild is skipped while the flag is
            // still set.
            show();
        }
    }
}
