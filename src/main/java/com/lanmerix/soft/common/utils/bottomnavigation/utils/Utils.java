/*
 * Static Android helpers that read the screen width in pixels, resolve a color from a theme
 * attribute and convert dp to pixels, each using the Context it is given.
 */
package com.lanmerix.soft.common.utils.bottomnavigation.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public class Utils {
    private Utils() {
    }

    /**
     * 获取屏幕的宽度
     *
     * @param context 上下文
     * @return 返回屏幕的宽度
     */
    @SuppressLint("NewApi")
    public static int getScreenWidth(Context context) {
        // From API 13 the width comes from the default display through Display.getSize; older
        // versions fall back to the resource display metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return size.x;
        } else {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
    }

    /**
     * 该函数用于获取某一属性中的颜色，TypedValue是一个通用的用于存储值的容器，在这里是存储一个属性颜色
     */
    public static int fetchContextColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{attr});
        // Index 0 is the single attribute requested, and 0 is the fallback when it does not
        // resolve to a color.
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    public static int dp2px(Context context , float dpValue){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: 16 dp at density 2.0 gives 32.0, so 32; 1 dp at density 1.5 gives 1.5, which
        // rounds to 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , dpValue , dm));
    }
}
