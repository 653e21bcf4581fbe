package com.lanmerix.soft.route_new.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * The height of the display in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
